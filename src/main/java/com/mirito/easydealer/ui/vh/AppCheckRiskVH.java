/*
 * Runs the startup checks for the risk check screen and holds that screen's three status views.
 * getCheckAppUpdate, getUserInfo, getAppAndRoleAppPermission and getBasicConfig each build an
 * AppCheckModel with a type and title, make one blocking request inside Observable.create, set
 * state 2 or 1, and emit the model from finally. The Observer hands the model to RxBus as an
 * AppCheckRiskEvent, so results leave through the bus, not through return values. Successful user
 * info, permission and business address responses are also cached in AppConfig. The two
 * handlerBusinessPre overloads turn the address config list into a code-to-value map and normalise
 * it.
 */
package com.mirito.easydealer.ui.vh;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.error.YJPException;
import com.mirito.core.basic.manager.RxBus;
import com.mirito.core.basic.manager.RxManager;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.app.App;
import com.mirito.easydealer.base.bean.param.RequestBaseDTO;
import com.mirito.easydealer.base.bean.param.RequestListBaseDTO;
import com.mirito.easydealer.base.bean.result.RSAppInfo;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.manager.BaseEnumManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.param.ApiUrlDTO;
import com.mirito.easydealer.bean.param.AppInfoDTO;
import com.mirito.easydealer.bean.result.RSConfigInfo;
import com.mirito.easydealer.bean.result.RSPermission;
import com.mirito.easydealer.bean.result.RSUserInfo;
import com.mirito.easydealer.event.AppCheckRiskEvent;
import com.mirito.easydealer.model.AppCheckModel;
import com.mirito.easydealer.view.AppCheckRiskTypeErrorView;
import com.mirito.easydealer.view.AppCheckRiskTypeProcessingView;
import com.mirito.easydealer.view.AppCheckRiskTypeUpdateAppView;
import com.mirito.network.AdaptResponse;
import com.mirito.network.error.ResultError;
import com.mirito.network.model.SyncResult;
import com.mirito.network.request.IRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppCheckRiskVH extends BasicViewHolder {
    /**
     * Public status views, bound in the constructor from ids inside parent.
     */
    public AppCheckRiskTypeErrorView ll_error;
    public AppCheckRiskTypeProcessingView ll_processing;
    public AppCheckRiskTypeUpdateAppView ll_update_app;

    /**
     * Insertion-ordered map from an integer key to a check result. Nothing in this class adds to
     * it; it is exposed both as a public field and through getCheckMaps.
     */
    public Map<Integer, AppCheckModel> mCheckMaps = new LinkedHashMap<>();

    public AppCheckRiskVH(ViewGroup parent) {
        super(parent);
        // The views are looked up in parent itself, so parent must already contain these ids;
        // findViewById returns null for any it lacks.
        ll_processing = parent.findViewById(R.id.ll_processing);
        ll_error = parent.findViewById(R.id.ll_error);
        ll_update_app = parent.findViewById(R.id.ll_update_app);

        mCheckMaps.clear();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_app_check_risk;
    }

    public Map<Integer, AppCheckModel> getCheckMaps() {
        return mCheckMaps;
    }

    /**
     * Reports the 版本检测 check; unlike the others it caches nothing and only passes the response
     * along in the event.
     */
    public void getCheckAppUpdate() {
        RxManager.add(Observable.create(new ObservableOnSubscribe<AppCheckModel>() {
            @Override
            public void subscribe(ObservableEmitter<AppCheckModel> emitter) throws Exception {
                AppCheckModel model = new AppCheckModel();
                // The type tells event consumers which of the four checks this model belongs to.
                model.setType(BaseEnumManager.AppCheckType.版本检测.type);
                model.setTitle("版本检测接口");
                try {
                    // Unlike the other checks, this request passes no context and sends a body
                    // that JsonUtils has already serialised to a JSON string.
                    SyncResult<RSBase<RSAppInfo>> syncResult = IRequest
                            .post(ApiConstants.MMS.版本升级.getUrl(), JsonUtils.string(new RequestBaseDTO<>(new AppInfoDTO())))
                            .loadSync(new AdaptResponse<RSBase<RSAppInfo>>() {
                            });
                    // Any non-null result counts as state 2 here, even when the response's
                    // isSuccess is false; state 1 is used only when there is no result or the
                    // request throws.
                    if (syncResult.getResult() != null) {
                        RSBase<RSAppInfo> data = syncResult.getResult();
                        model.setState(2);
                        model.setResult(data);
                    } else {
                        model.setState(1);
                        model.setResult(new RSBase<RSAppInfo>());
                    }
                } catch (Exception e) {
                    // On failure the model still gets an empty RSBase, so event consumers always
                    // find a non-null result.
                    model.setState(1);
                    model.setResult(new RSBase<RSAppInfo>());
                } finally {
                    // Emitting in finally means each call posts one event, whether the request
                    // succeeded, failed or threw.
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            }
        }), new Observer<AppCheckModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AppCheckModel model) {
                // The model leaves this class only through this bus event; onError and onComplete
                // do nothing.
                RxBus.getInstance().send(new AppCheckRiskEvent(model));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches the signed-in user's profile; besides reporting the check, a successful answer
     * refreshes several cached user values.
     */
    public void getUserInfo() {
        RxManager.add(Observable.create(new ObservableOnSubscribe<AppCheckModel>() {
            @Override
            public void subscribe(ObservableEmitter<AppCheckModel> emitter) throws Exception {
                AppCheckModel model = new AppCheckModel();
                model.setTitle("用户信息");
                model.setType(BaseEnumManager.AppCheckType.用户信息.type);
                try {
                    // Posts with the holder's context and a request body wrapping null.
                    SyncResult<RSBase<RSUserInfo>> syncResult = IRequest
                            .post(mContext, ApiConstants.MMS.用户信息.getUrl(), new RequestBaseDTO<>(null))
                            .loadSync(new AdaptResponse<RSBase<RSUserInfo>>() {
                            });
                    if (syncResult.getResult() != null) {
                        RSBase<RSUserInfo> data = syncResult.getResult();
                        // Success needs both isSuccess and non-null data; only then is anything
                        // cached and App.initYPNS called.
                        if (data.isSuccess() && data.getData() != null) {
                            AppConfig.getInstance().putString(AppConfig.CacheName.OA_USER_DATA.name, JsonUtils.string(data.getData()));
                            // The login account is filled from the profile's mobile number only
                            // when none is stored, so an existing account is never overwritten.
                            if (TextUtils.isEmpty(AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name))) {
                                AppConfig.getInstance().putString(AppConfig.CacheName.loginAccount.name, data.getData().getMobileNo());
                            }
                            // PUSH_ID is written before App.initYPNS is called.
                            AppConfig.getInstance().putString(AppConfig.CacheName.PUSH_ID.name, data.getData().getPushId());
                            Log.e("TPush", "PushId : " + data.getData().getPushId());
                            App.initYPNS();
                            model.setState(2);
                        } else {
                            model.setState(1);
                        }
                        // The response is kept as the result even for state 1, so its fields stay
                        // readable by event consumers.
                        model.setResult(data);
                    } else {
                        model.setResult(new RSBase<RSUserInfo>());
                        model.setState(1);
                    }
                } catch (Exception e) {
                    model.setResult(new RSBase<RSUserInfo>());
                    model.setState(1);
                } finally {
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            }
        }), new Observer<AppCheckModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AppCheckModel model) {
                RxBus.getInstance().send(new AppCheckRiskEvent(model));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches the user's permission list for the 用户权限 check and caches it on success.
     */
    public void getAppAndRoleAppPermission() {
        RxManager.add(Observable.create(new ObservableOnSubscribe<AppCheckModel>() {
            @Override
            public void subscribe(ObservableEmitter<AppCheckModel> emitter) throws Exception {
                AppCheckModel model = new AppCheckModel();
                model.setTitle("用户权限");
                model.setType(BaseEnumManager.AppCheckType.用户权限.type);
                try {
                    SyncResult<RSBase<List<RSPermission>>> syncResult = IRequest
                            .post(mContext, ApiConstants.MMS.用户权限.getUrl(), new RequestBaseDTO<>(null))
                            .loadSync(new AdaptResponse<RSBase<List<RSPermission>>>() {
                            });
                    if (syncResult.getResult() != null) {
                        RSBase<List<RSPermission>> data = syncResult.getResult();
                        // Only a successful response with data replaces the cached permission list
                        // under PERMISSION_DATA; a failed check leaves the earlier cache as it
                        // was.
                        if (data.isSuccess() && data.getData() != null) {
                            AppConfig.getInstance().putString(AppConfig.CacheName.PERMISSION_DATA.name, JsonUtils.string(data.getData()));
                            model.setState(2);
                        } else {
                            model.setState(1);
                        }
                        model.setResult(data);
                    } else {
                        model.setResult(new RSBase<List<RSPermission>>());
                        model.setState(1);
                    }
                } catch (Exception e) {
                    model.setResult(new RSBase<List<RSPermission>>());
                    model.setState(1);
                } finally {
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            }
        }), new Observer<AppCheckModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AppCheckModel model) {
                RxBus.getInstance().send(new AppCheckRiskEvent(model));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds a code-to-value map in which the first entry for a code wins: codes A→"x", A→"y",
     * B→"z" give {A:"x", B:"z"}. A null or empty list gives an empty map, never null.
     */
    public Map<String, String> handlerBusinessPre(ArrayList<RSConfigInfo> list) {
        Map<String, String> businessMap = new HashMap<>();
        if (list != null && !list.isEmpty()) {
            for (RSConfigInfo info : list) {
                if (!businessMap.containsKey(info.getCode())) {
                    businessMap.put(info.getCode(), info.getValue());
                }
            }
        }
        return businessMap;
    }

    /**
     * Returns a new map with empty keys dropped, http values upgraded in production and _PRE
     * entries folded in. A null or empty input is returned as it is, so the result can be null.
     */
    public Map<String, String> handlerBusinessPre(Map<String, String> businessMap) {
        if (businessMap != null && !businessMap.isEmpty()) {
            Map<String, String> businessMapCopy = new HashMap<>();
            for (Map.Entry<String, String> entry : businessMap.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (!businessMapCopy.containsKey(entry.getKey())) {
                    String value = entry.getValue();
                    // In the 生产 system type, a value containing "http" but not "https" has every
                    // "http" replaced, so a value starting "http:" becomes "https:".
                    if (SystemApi.SystemType == SystemApi.ApiSystemType.生产.type && !value.contains("https") && value.contains("http")) {
                        value = value.replace("http", "https");
                    }
                    businessMapCopy.put(entry.getKey(), value);
                }
                // A key containing "_PRE" maps to the text before its first underscore:
                // "ORDER_PRE" and "ORDER_API_PRE" both become "ORDER".
                if (entry.getKey().contains("_PRE")) {
                    String key = entry.getKey().split("_")[0];
                    String value = entry.getValue();
                    // When APP_CODE_PRE equals APP_CODE, the _PRE value replaces the plain key's
                    // value and the _PRE entry is removed. The plain entry is only added while
                    // absent, so the _PRE value wins in either iteration order. Otherwise the _PRE
                    // entry stays under its own key. The folded-in value skips the https rewrite.
                    if (Constants.APP_CODE_PRE.equals(Constants.APP_CODE)) {
                        businessMapCopy.put(key, value);
                        businessMapCopy.remove(entry.getKey());
                    }
                }
            }
            return businessMapCopy;
        }
        return businessMap;
    }

    public void getBasicConfig() {
        RxManager.add(Observable.create(new ObservableOnSubscribe<AppCheckModel>() {
            @Override
            public void subscribe(ObservableEmitter<AppCheckModel> emitter) throws Exception {
                AppCheckModel model = new AppCheckModel();
                model.setTitle("基础配置");
                model.setType(BaseEnumManager.AppCheckType.基础配置.type);
                try {
                    ApiUrlDTO apiUrlDTO = new ApiUrlDTO();
                    // The current environment from ApiUrlDTO.getCurrentEnv goes into the request
                    // parameter.
                    apiUrlDTO.setEnv(ApiUrlDTO.getCurrentEnv());
                    RequestListBaseDTO<ApiUrlDTO> apiUrlDTORequestBaseDTO = new RequestListBaseDTO<>();
                    apiUrlDTORequestBaseDTO.setParam(apiUrlDTO);
                    SyncResult<RSBase<ArrayList<RSConfigInfo>>> syncResult = IRequest
                            .post(mContext, ApiConstants.MMS.取业务基地址配置.getUrl(), apiUrlDTORequestBaseDTO)
                            .loadSync(new AdaptResponse<RSBase<ArrayList<RSConfigInfo>>>() {
                            });
                    RSBase<Boolean> base = new RSBase<Boolean>();
                    if (syncResult.getResult() != null) {
                        RSBase<ArrayList<RSConfigInfo>> data = syncResult.getResult();
                        if (data.isSuccess() && data.getData() != null) {
                            Log.e("-----------", "1 handlerBusinessPre : " + JsonUtils.string(data.getData()));
                            // The cache holds the deduplicated code-to-value map as JSON under the
                            // allBusinessApiList_所有的业务地址 key, while the model keeps the raw list
                            // response.
                            Map<String, String> allBusinessApiList = handlerBusinessPre(data.getData());
                            AppConfig.getInstance().putString(AppConfig.CacheName.allBusinessApiList_所有的业务地址.name, JsonUtils.string(allBusinessApiList));
                            model.setState(2);
                            model.setResult(data);
                            base.setSuccess(true);
                        } else {
                            // A response without success or data gets an empty RSBase as its
                            // result, whereas the user info and permission checks keep the
                            // response.
                            model.setState(1);
                            model.setResult(new RSBase<ArrayList<RSConfigInfo>>());
                            base.setSuccess(false);
                        }
                    } else {
                        model.setResult(new RSBase<ArrayList<RSConfigInfo>>());
                        model.setState(1);
                    }
                } catch (Exception e) {
                    model.setResult(new RSBase<ArrayList<RSConfigInfo>>());
                    model.setState(1);
                    // String.valueOf turns a null message into the text "null" for the log.
                    Log.e("@@@@@@@@", String.valueOf(e.getMessage()));
                } finally {
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            }
        }), new Observer<AppCheckModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AppCheckModel model) {
                RxBus.getInstance().send(new AppCheckRiskEvent(model));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Passes a ResultError through unchanged as an error Observable; any other throwable is
     * replaced by a YJPException with a fixed message, and the original is dropped.
     */
    private <T> Observable<T> getRequestReturnError(Throwable t) {
        if (t instanceof ResultError) {
            return Observable.<T>error(t);
        }
        return Observable.<T>error(new YJPException("登录账号或密码错误"));

    }
}
