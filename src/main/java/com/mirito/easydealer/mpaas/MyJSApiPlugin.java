/*
 * Bridges JavaScript calls from H5 container pages to native Android code and answers them through
 * the page's bridge context. onPrepare registers two custom actions: tinyToNative and
 * recordHttpLog. A tinyToNative event carries an inner action name and an inner param object, and
 * a long equals chain dispatches on that name. The branches read or write AppConfig cache entries,
 * start network requests, launch activities, or close sessions and pages. Most replies are JSON
 * objects with success, msg and data, where data is often a serialized JSON string. clearCache and
 * switchMerchant both continue into getPermission, which writes the user and permission caches
 * that the userInfo and userPermission actions later read.
 */
package com.mirito.easydealer.mpaas;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.amap.api.location.AMapLocation;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.component.developmode.config.model.LogModel;
import com.mirito.core.GDmap.call.LocationCallback;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.bean.result.RSUFileRequest;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.config.UFileConfig;
import com.mirito.core.basic.util.Base64Utils;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.app.App;
import com.mirito.easydealer.base.bean.param.RefreshTokenDTO;
import com.mirito.easydealer.base.bean.param.RequestBaseDTO;
import com.mirito.easydealer.base.bean.result.RSAppInfo;
import com.mirito.easydealer.base.bean.result.RSLogin;
import com.mirito.easydealer.base.bean.vo.MockLocationInfoVO;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.dialog.AppUpdateDialog;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.manager.AppletsConfig;
import com.mirito.easydealer.base.manager.ErrorUploadManager;
import com.mirito.easydealer.base.manager.IdentificationSignManager;
import com.mirito.easydealer.base.manager.LocationAppletsManager;
import com.mirito.easydealer.base.manager.MPaaSManager;
import com.mirito.easydealer.base.manager.MacManager;
import com.mirito.easydealer.base.model.param.WebDataParam;
import com.mirito.easydealer.base.mpaas.mPaaSBundle;
import com.mirito.easydealer.base.rx.DefaultObserver;
import com.mirito.easydealer.base.ui.activity.DefaultWebViewActivity;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.base.util.FileUtils;
import com.mirito.easydealer.bean.param.AppInfoDTO;
import com.mirito.easydealer.bean.result.RSPermission;
import com.mirito.easydealer.bean.result.RSUserInfo;
import com.mirito.easydealer.model.AppSettingModel;
import com.mirito.easydealer.mpaas.impl.FileUploadImpl;
import com.mirito.easydealer.mpaas.impl.SaveImageImageImpl;
import com.mirito.easydealer.mpaas.impl.SearchPoiImpl;
import com.mirito.easydealer.mpaas.impl.ShareDoubleImageImpl;
import com.mirito.easydealer.mpaas.impl.ThirdPartyMapImpl;
import com.mirito.easydealer.mpaas.provider.MPH5OnKeyDownProviderImpl;
import com.mirito.easydealer.ui.activity.BindAccountActivity;
import com.mirito.easydealer.ui.activity.LoginActivity;
import com.mirito.network.AbstractResponse;
import com.mirito.network.model.ResponseModel;
import com.mirito.network.request.IRequest;
import com.teldalia.lib.hotfix.util.SampleApplicationContext;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Most string constants are inner action names that are compared case-sensitively with equals.
 * TINY_TO_NATIVE and RECORD_HTTP_LOG are instead matched case-insensitively against the container
 * event's own action.
 */
public class MyJSApiPlugin extends H5SimplePlugin {
    /**
     * The values from here on are the strings that page code puts in the inner action field; the
     * two exceptions are the ones registered in onPrepare.
     */
    public static final String USER_INFO = "userInfo";
    public static final String USER_PERMISSION = "userPermission";
    public static final String APP_SETTING = "appSetting";
    public static final String DISTINGUISH_AVATAR = "distinguish_avatar";
    public static final String ADD_BACK_LISTENER = "addBackListener";
    public static final String SELECT_FILE_UPLOAD = "selectFileUpload";
    public static final String FILE_UPLOAD = "fileUpload";
    public static final String LOCATION = "location";
    public static final String LOCATION_CONTACTS = "locationContacts";
    public static final String CLOSE_LOCATION = "closeLocation";
    public static final String THIRD_PARTY_MAP = "thirdPartyMap";
    public static final String JUMPACTIVITY = "jumpActivity";
    public static final String CLOSE_CURRENT_PAGE = "closePage";
    public static final String TINY_TO_NATIVE = "tinyToNative";
    public static final String APPLETS_TO_APP = "appletsToApp";
    public static final String SEND_SMS = "sendSMS";
    public static final String APPLETS_TO_VUE_APP = "appletsToVueApp";
    public static final String APPLETS_TO_APPLETS = "appletsToApplets";
    public static final String UA_CONFIG = "ua_config";
    public static final String UA_TOKEN_CONFIG = "ua_token_config";
    public static final String SWITCH_MERCHANT = "switchMerchant";
    public static final String LOGOUT = "logout";
    public static final String WXUNBIND = "wxUnbind";
    public static final String EXIT = "exit";
    public static final String NATIVE_INFO = "nativeInfo";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String TOKEN_EXPIRED = "tokenExpired";
    public static boolean isNewLocation = true;
    public static final String CLEAR_CACHE = "clearCache";
    public static final String UPDATE_USERINFO = "updateUserInfo";
    public static final String TINY_LOG = "tinyLog";
    public static final String CLOSE_APPLET = "closeApplet";
    public static final String OCR_ID_CARD = "ocrIdCard";
    public static final String CHECK_FACE = "checkFace";
    public static final String WECHATSHARE = "wechatShare";
    public static final String RUN_APP_LIST = "runAppList";
    public static final String CHECK_UPDATE = "checkUpdate";
    public static final String ENTRY_IDENTIFICATION = "entry_Identification";
    public static final String CHECK_PACKAGE_NAME = "checkPackageName";
    public static final String DOWNLOAD_AND_VIEW_FILES = "downloadAndViewFiles";
    public static final String TO_BASE_64 = "toBase64";
    public static final String SAVE_IMAGE = "saveImage";
    public static final String SHARE_IMAGE = "shareImage";
    public static final String OA_USER_INFO = "oaUserInfo";
    public static final String CRM_USER_INFO = "crmUserInfo";
    public static final String ERP_USER_INFO = "erpUserInfo";
    public static final String MENU_PERMISSION = "menuPermission";
    public static final String RECORD_HTTP_LOG = "recordHttpLog";
    public static final String SEARCH_POI = "searchPoi";
    public static final String TO_PROTOCOL = "toProtocol";
    public static final String TO_PRIVACY = "toPrivacy";
    /**
     * RESULT_ACTION and RESULT_PARAM are JSON keys rather than actions. The key "param" is read at
     * two levels: first from the event parameters by getBridgeResult, then again from that result
     * to get the per-action arguments.
     */
    public static final String RESULT_ACTION = "action";
    public static final String RESULT_PARAM = "param";

    /**
     * This field is not final, and the back handler checks whether the top page URL contains this
     * marker. Reassigning it changes which pages get to intercept back presses.
     */
    public static String APP_BACK = "APPBACK";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(TINY_TO_NATIVE);
        filter.addAction(RECORD_HTTP_LOG);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (TINY_TO_NATIVE.equalsIgnoreCase(action)) {
            // getBridgeResult returns the event parameters' "param" object, so the code below
            // reads bridge.action and bridge.param. For example, the event parameters
            // {"param":{"action":"nativeInfo"}} select the NATIVE_INFO branch.
            JSONObject bridge = getBridgeResult(event, context);
            // The action passes through Utils.noNull before the chain below calls equals on it,
            // and the comparisons are case-sensitive. "NativeInfo" therefore matches no branch and
            // falls through to return true.
            String action_result = Utils.noNull(bridge.getString(RESULT_ACTION));
            Log.i("tiny_log", "action : " + action_result);
            Log.i("tiny_log", "bridge : " + bridge.toString());
            // In debug applet mode, every dispatched action name is shown as a short toast on the
            // application context.
            if (AppletsConfig.isDebug) {
                Toast.makeText(AppManager.getInstance().getContext(), "action=" + action_result, Toast.LENGTH_SHORT).show();
            }

            // The cached value is returned exactly as stored, as a string. Page code therefore has
            // to parse data again to get an object.
            if (action_result.equals(OA_USER_INFO)) {
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("msg", "");
                config.put("data", AppConfig.getInstance().getString(AppConfig.CacheName.OA_USER_DATA.name));
                context.sendBridgeResult(config);
            } else if (action_result.equals(USER_INFO)) {
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("msg", "");
                config.put("data", AppConfig.getInstance().getString(AppConfig.CacheName.OA_USER_DATA.name));
                context.sendBridgeResult(config);
            } else if (action_result.equals(USER_PERMISSION)) {
                Log.e("userPermission", " : " + AppConfig.getInstance().getString(AppConfig.CacheName.PERMISSION_DATA.name));
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("msg", "");
                config.put("data", AppConfig.getInstance().getString(AppConfig.CacheName.PERMISSION_DATA.name));
                context.sendBridgeResult(config);
            } else if (action_result.equals(ADD_BACK_LISTENER)) {
                // param.page is required. Calling getString on a missing param object would throw
                // before anything is registered. The reply carries an empty data value and no msg
                // key.
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String page = param.getString("page");
                MPH5OnKeyDownProviderImpl.registerH5BackListener(page);
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("data", "");
                context.sendBridgeResult(config);
            } else if (action_result.equals(TINY_LOG)) {
                JSONObject log = bridge.getJSONObject(RESULT_PARAM);
            } else if (action_result.equals(NATIVE_INFO)) {
                // versionCode is turned into a string by concatenation, while versionName and
                // patchCode are passed through as stored. The map is serialized, so data is a JSON
                // string such as {"versionName":"2.1.0","versionCode":"210","patchCode":...} and
                // page code must parse it.
                Map<Object, Object> map = new HashMap<>();
                map.put("versionName", AppManager.getInstance().getVERSION_NAME());
                map.put("versionCode", "" + AppManager.getInstance().getVERSION_CODE());
                map.put("patchCode", AppManager.getInstance().getPATCH_CODE());
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("data", JsonUtils.string(map));
                context.sendBridgeResult(config);
            } else if (action_result.equals(CHECK_UPDATE)) {
                // Posts an AppInfoDTO wrapped in RequestBaseDTO to the version endpoint and
                // compares the server's version string, parsed with Utils.strToInt, against the
                // installed version code.
                RequestBaseDTO requestBaseDTO = new RequestBaseDTO(new AppInfoDTO());
                IRequest.post(context.getActivity(), ApiConstants.MMS.版本升级.getUrl(), requestBaseDTO).execute(new AbstractResponse<RSBase<RSAppInfo>>() {
                    @Override
                    public void onSuccess(RSBase<RSAppInfo> response) {
                        // If the response is not a success or has no data, neither a dialog nor a
                        // bridge reply is produced on this path.
                        if (response.isSuccess() && response.getData() != null) {
                            int versionCode = AppManager.getInstance().getVERSION_CODE();
                            int serverCode = Utils.strToInt(response.getData().getVersion());
                            // The comparison is strict. With a local code of 210, a server version
                            // of "211" opens the update dialog, while "210" or "209" replies with
                            // data "210" or "209".
                            if (serverCode > versionCode) {
                                AppUpdateDialog dialog = new AppUpdateDialog(context.getActivity());
                                // The dialog callback only defers to the base close; the page
                                // receives no bridge reply when the dialog is shown.
                                dialog.setData(response.getData()).setCallback(new Callback<String>() {
                                    @Override
                                    public void ok(String string) {

                                    }

                                    @Override
                                    public void close() {
                                        super.close();
                                    }
                                }).show();
                            } else {
                                // The reply carries the server's parsed version number as a
                                // string, for example "209". It tells the page that no newer build
                                // exists.
                                JSONObject config = new JSONObject();
                                config.put("success", true);
                                config.put("data", "" + serverCode);
                                context.sendBridgeResult(config);
                            }
                        }

                    }

                    @Override
                    public void onFailed(Exception e) {
                        JSONObject config = new JSONObject();
                        config.put("success", false);
                        config.put("msg", e.getMessage());
                        context.sendBridgeResult(config);
                    }
                });
            } else if (action_result.equals(TO_PROTOCOL)) {
                // Opens the user agreement in DefaultWebViewActivity. The WebDataParam travels
                // under the "web_data" extra with paste disabled, and no bridge reply is sent.
                WebDataParam param = new WebDataParam();
                param.setTitle("用户协议");
                param.setPaste(false);
                param.setWebUrl("http://h5.example/userAgreement/index.html");
                Intent intent = new Intent(AppManager.getInstance().getContext(), DefaultWebViewActivity.class);
                intent.putExtra("web_data", param);
                context.getActivity().startActivity(intent);
            } else if (action_result.equals(TO_PRIVACY)) {
                // Same launch path as TO_PROTOCOL, but with the privacy policy title and address.
                WebDataParam param = new WebDataParam();
                param.setTitle("隐私政策");
                param.setPaste(false);
                param.setWebUrl("http://h5.example/app/privacyPolicy.html");
                Intent intent = new Intent(AppManager.getInstance().getContext(), DefaultWebViewActivity.class);
                intent.putExtra("web_data", param);
                context.getActivity().startActivity(intent);
            } else if (action_result.equals(CRM_USER_INFO)) {
            } else if (action_result.equals(ERP_USER_INFO)) {
            } else if (action_result.equals(ENTRY_IDENTIFICATION)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);

            } else if (action_result.equals(OCR_ID_CARD)) {
                // Seven string fields are forwarded as-is to IdentificationSignManager.ocrIdCard.
                // With fastjson, any field missing from param is passed as null.
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                IdentificationSignManager manager = new IdentificationSignManager();
                manager.ocrIdCard(context.getActivity(), param.getString("orderNo"), param.getString("appId")
                        , param.getString("openApiAppVersion"), param.getString("nonce")
                        , param.getString("userId"), param.getString("signature")
                        , param.getString("watermark")
                        , new IdentificationSignManager.Callback() {
                            @Override
                            public void onResult(String result) {
                                // The OCR result string is returned unchanged as data.
                                JSONObject config = new JSONObject();
                                config.put("success", true);
                                config.put("msg", "");
                                config.put("data", result);
                                context.sendBridgeResult(config);
                            }

                            @Override
                            public void onError(String error) {
                                // The manager's error text becomes msg, and the reply has no data
                                // key.
                                JSONObject config = new JSONObject();
                                config.put("success", false);
                                config.put("msg", error);
                                context.sendBridgeResult(config);
                            }
                        });
            } else if (action_result.equals(CHECK_FACE)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);

            } else if (action_result.equals(THIRD_PARTY_MAP)) {
                // Coordinates arrive as strings and go through Utils.strToDouble before the
                // third-party map hand-off. The page receives no reply.
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String latitude = param.getString("latitude");
                String longitude = param.getString("longitude");
                String address = param.getString("address");
                ThirdPartyMapImpl.goThirdParty(context.getActivity(), Utils.strToDouble(latitude)
                        , Utils.strToDouble(longitude), address);
            } else if (action_result.equals(APP_SETTING)) {
                // The version is sent as the numeric version code in string form, not as the
                // version name.
                AppSettingModel model = new AppSettingModel();
                model.setDeviceId(AppManager.getInstance().getDeviceId());
                model.setAppCode(Constants.APP_CODE);
                model.setAppVersion(String.valueOf(AppManager.getInstance().getVERSION_CODE()));
                try {
                    // Wi-Fi and MAC lookups share one try block. If the SSID lookup throws, the
                    // MAC is not set either, but the reply is still sent with whatever fields were
                    // already filled in. Android's WifiInfo.getSSID returns the name wrapped in
                    // double quotes when it can be decoded.
                    WifiManager wifiManager = (WifiManager) AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    model.setWifi(wifiManager.getConnectionInfo().getSSID());
                    model.setMac(MacManager.getMac(AppManager.getInstance().getContext()));
                } catch (Exception ex) {

                }

                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("msg", "");
                config.put("data", JsonUtils.string(model));
                context.sendBridgeResult(config);
            } else if (action_result.equals(FILE_UPLOAD)) {
                // fastjson's getIntValue and getBooleanValue return 0 and false for missing keys.
                // Omitting these fields therefore means compressSize 0 and a public URL.
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String path = param.getString("path");
                int compressSize = param.getIntValue("compressSize");
                String bucketName = param.getString("bucketName");
                boolean isPrivate = param.getBooleanValue("isPrivate");
                String watermark = param.getString("watermark");
                String url = param.getString("url");
                // The upload host is written to the shared UFileConfig instance before the upload
                // starts. It therefore also applies to any later upload that reads that config.
                UFileConfig.getInstance().setUrl(url);
                // _onNext receives one result and builds the whole reply from it. Both the
                // uploaded file and the original file are removed before the reply is sent.
                FileUploadImpl.upload(context.getActivity(), path, compressSize, bucketName, new DefaultObserver<RSUFileRequest>(context.getActivity()) {
                    @Override
                    public void _onNext(RSUFileRequest result) {
                        JSONObject config = new JSONObject();
                        Map<Object, Object> obj = new HashMap<>();
                        // Success needs both a successful result and a non-null UFile request,
                        // because the image URL is read from that request.
                        if (result.isSuccess() && result.getmUFileRequest() != null) {
                            obj.put("path", result.getPath());
                            // Private buckets get a URL with a signature, and public ones get the
                            // plain file URL.
                            if (isPrivate) {
                                obj.put("imgUrl", result.getmUFileRequest().getUrlWithSignature());
                            } else {
                                obj.put("imgUrl", result.getmUFileRequest().getFileUrl());
                            }
                            obj.put("name", result.getName());
                            // For a result path of /cache/img/photo.jpg, fileExtNam is "jpg". The
                            // variable fileSize actually holds the last segment, "photo.jpg", and
                            // fileName becomes "photo". With no dot in the path, lastIndexOf
                            // returns -1 and fileExtNam becomes the whole path.
                            String fileExtNam = result.getPath().substring(result.getPath().lastIndexOf(".") + 1);
                            String fileSize = result.getPath().substring(result.getPath().lastIndexOf("/") + 1);
                            String fileName = fileSize.replace("." + fileExtNam, "");
                            obj.put("fileExtNam", fileExtNam);
                            obj.put("fileName", fileName);
                            // The size is read from disk here, before the files are deleted
                            // further down. Moving the deletion above this line would make
                            // length() report 0.
                            obj.put("fileSize", String.valueOf(FileUtils.getFileSize(new File(result.getPath()).length())));
                            config.put("success", true);
                            config.put("data", JsonUtils.string(obj));
                        } else {
                            // When a UFile request exists, its error is reported to
                            // ErrorUploadManager and also returned as msg. Otherwise msg is the
                            // plain upload-failure text.
                            config.put("success", false);
                            if (result.getmUFileRequest() != null) {
                                ErrorUploadManager.uploadInterfaceUFileWARN(result.getmUFileRequest().getError());
                                config.put("msg", result.getmUFileRequest().getError());
                            } else {
                                config.put("msg", result.getmUFileRequest() != null ? "图片上传失败：" + result.getmUFileRequest().getError() : "图片上传失败");
                            }
                        }
                        // Remove both the compressed upload file and the original
                        if (!Utils.isEmpty(result.getPath()) && new File(result.getPath()).exists()) {
                            // This runs whether or not the upload succeeded, so the page never
                            // gets a local path that is still usable after the reply.
                            new File(result.getPath()).delete();
                        }
                        if (!Utils.isEmpty(path) && new File(path).exists()) {
                            new File(path).delete();
                        }
                        context.sendBridgeResult(config);
                    }

                });
            } else if (action_result.equals(SELECT_FILE_UPLOAD)) {


            } else if (action_result.equals(LOCATION)) {
                // The callback is installed on the shared LocationAppletsManager before location()
                // starts. It captures this call's bridge context, so every fix, error or cancel is
                // answered to the page that asked.
                LocationAppletsManager.getInstance().setCallback(new LocationCallback() {
                    @Override
                    public void onSuccess(AMapLocation aMapLocation) {
                        // Latitude and longitude are converted to strings. The map is serialized,
                        // so data is a JSON string rather than an object.
                        Map<Object, Object> map = new HashMap<>();
                        map.put("address", aMapLocation.getAddress());
                        map.put("latitude", String.valueOf(aMapLocation.getLatitude()));
                        map.put("longitude", String.valueOf(aMapLocation.getLongitude()));
                        map.put("city", aMapLocation.getCity());
                        map.put("cityCode", aMapLocation.getCityCode());
                        map.put("province", aMapLocation.getProvince());
                        map.put("district", aMapLocation.getDistrict());
                        map.put("street", aMapLocation.getStreet());

                        JSONObject config = new JSONObject();
                        config.put("success", true);
                        config.put("data", JsonUtils.string(map));
                        // The mock record stores location as "longitude,latitude", for example
                        // "120.15,30.28". That is the reverse of the separate fields sent to the
                        // page. A record is appended to AppManager's list on every successful fix.
                        MockLocationInfoVO model = new MockLocationInfoVO();
                        model.setAddress(aMapLocation.getAddress());
                        model.setArea(aMapLocation.getDistrict());
                        model.setCity(aMapLocation.getCity());
                        model.setLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                        model.setProvince(aMapLocation.getProvince());

                        AppManager.getInstance().getMockLocationInfo().add(model);

                        // Send failures are swallowed so that an exception from the bridge does
                        // not propagate out of the location callback.
                        try {
                            context.sendBridgeResult(config);
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onError(AMapLocation aMapLocation) {
                        super.onError(aMapLocation);
                        // The message combines the SDK's error code and error text after a fixed
                        // prefix, for example prefix + "12: " + info.
                        String msg = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                        JSONObject config = new JSONObject();
                        config.put("success", false);
                        config.put("msg", msg);
                        try {
                            context.sendBridgeResult(config);
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // A cancelled location request also replies with success false, using a
                        // fixed message.
                        JSONObject config = new JSONObject();
                        config.put("success", false);
                        config.put("msg", "定位失败，您取消了定位");
                        try {
                            context.sendBridgeResult(config);
                        } catch (Exception ex) {

                        }
                    }
                }).location();
            } else if (action_result.equals(CLOSE_LOCATION)) {
                // The manager is destroyed before the reply is sent. Any later LOCATION call must
                // set a callback again, which that branch always does.
                LocationAppletsManager.getInstance().destroy();
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("msg", "定位已经关闭");
                try {
                    context.sendBridgeResult(config);
                } catch (Exception ex) {

                }
            } else if (action_result.equals(CLOSE_CURRENT_PAGE)) {
                // The page that is closed is the top page of the top session, which is not
                // necessarily the caller's page. No reply is sent.
                H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                H5Session session = h5Service.getTopSession();
                H5Page page = session.getTopPage();
                page.exitPage();
            } else if (action_result.equals(APPLETS_TO_APP)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                // appPath is used as a class name within the caller activity's package. Every key
                // in param becomes a string extra, including appPath itself, and null values
                // become "". For example, {"appPath":"a.B","id":5} starts a.B with the extras
                // appPath="a.B" and id="5".
                String appPath = param.getString("appPath");
                Set<String> keySet = param.getInnerMap().keySet();
                Intent intent = new Intent();
                intent.setClassName(context.getActivity(), appPath);

                for (String key : keySet) {
                    Object value = param.getInnerMap().get(key);
                    intent.putExtra(key, value == null ? "" : value.toString());
                }
                context.getActivity().startActivity(intent);
            } else if (action_result.equals(JUMPACTIVITY)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                // Without android_path the branch returns immediately and sends no reply. The raw
                // android_json string is always attached under "applets_Intent_flag", even when it
                // is empty.
                String act = param.getString("android_path");
                String json = param.getString("android_json");

                if (Utils.isEmpty(act)) {
                    return true;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getActivity(), act);
                intent.putExtra("applets_Intent_flag", json);
                if (!Utils.isEmpty(json)) {
                    // Numeric values become int extras, everything else is passed as a string
                    Map<String, Object> map = JsonUtils.object(json, Map.class);
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (map.get(key) instanceof Integer) {
                            intent.putExtra(key, (int) map.get(key));
                        } else if (map.get(key) instanceof Double) {
                            // Double values are truncated, not rounded. For example, {"count":3.7}
                            // puts the int extra count=3.
                            intent.putExtra(key, ((Double) map.get(key)).intValue());
                        } else {
                            intent.putExtra(key, map.get(key) == null ? "" : map.get(key).toString());
                        }
                    }
                }
                context.getActivity().startActivity(intent);
            } else if (action_result.equals(SEARCH_POI)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                // The SearchPoiImpl constructor is given the param object and the bridge context,
                // and it does its work from there. No reference to it is kept here.
                new SearchPoiImpl(param, context);
            } else if (action_result.equals(APPLETS_TO_VUE_APP)) {
            } else if (action_result.equals(LOCATION_CONTACTS)) {
            } else if (action_result.equals(SEND_SMS)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String smsBody = param.getString("smsBody");
                // mobileArray is itself a JSON array string, for example
                // "[\"138...\",\"139...\"]", that is parsed into a list and copied into a String
                // array. A missing smsBody is passed through Utils.noNull first.
                List<String> mobileArray = JsonUtils.object(param.getString("mobileArray"), List.class);
                String[] mobile = new String[mobileArray.size()];
                for (int j = 0; j < mobileArray.size(); j++) {
                    mobile[j] = mobileArray.get(j);
                }
                Utils.sendSMS(context.getActivity(), Utils.noNull(smsBody), mobile);
            } else if (action_result.equals(APPLETS_TO_APPLETS)) {

                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String appId = param.getString("appId");
                String source = param.getString("source");
                String pagePath = param.getString("pagePath");
                String pathParam = param.getString("pathParams");

                // Role permission is checked before any session is touched. On refusal, a toast is
                // shown and the branch returns without a bridge reply.
                if (!App.checkUrlPermission(appId, pagePath)) {
                    Toast.makeText(context.getActivity(), "该角色没有权限，请切换到对应角色下进行处理！", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Close an already running instance of the target applet before restarting it
                H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                List<H5Session> sessions = h5Service.getSessions();
                // Only the first session whose launch parameters have a matching appId is exited,
                // and the loop stops there. Sessions with no parameters are skipped.
                for (H5Session session1 : sessions) {
                    if (session1.getParams() != null) {
                        String appVersion = session1.getParams().getString("appId");
                        if (appVersion != null && appVersion.equals(appId)) {
                            session1.exitSession();
                            break;
                        }
                    }
                }
                // startApp is deferred by 300 ms so that the launch runs after the exitSession
                // call above. new Handler() binds to the current thread's Looper, so this branch
                // must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or missing source falls back to "oa". pagePath and pathParams
                        // are passed on unchanged.
                        mPaaSBundle bundle = new mPaaSBundle.Builder(context.getActivity())
                                .queryAppSource(!TextUtils.isEmpty(source) ? source : "oa")
                                .pagePath(pagePath).pathParams(pathParam).build();
                        MPaaSManager.getInstance().getImPaaS().startApp(appId, bundle);
                    }
                }, 300);
            } else if (action_result.equals(CLEAR_CACHE)) {
                // Despite the name, this starts the user-info and permission refresh chain in
                // clearCache, which replies asynchronously.
                clearCache(context);
            } else if (action_result.equals(UPDATE_USERINFO)) {
                // Refreshes only the cached user info. Permissions are not reloaded on this path.
                getUserInfo(context);
            } else if (action_result.equals(SWITCH_MERCHANT)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                // The merchant id is sent to the server, and on success the chain continues into
                // getPermission, which replaces both the user and permission caches.
                String merchantId = param.getString("merchantId");
                switchMerchant(merchantId, context);
            } else if (action_result.equals(TO_BASE_64)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String path = param.getString("path");
                JSONObject config = new JSONObject();
                // success is set to true before encoding. If fileToBase64 throws, for example on a
                // missing or null path, the catch overwrites success with false and adds the
                // exception message.
                try {
                    config.put("success", true);
                    config.put("data", Base64Utils.fileToBase64(new File(path)));
                } catch (Exception ex) {
                    config.put("success", false);
                    config.put("msg", ex.getMessage());
                }
                context.sendBridgeResult(config);
            } else if (action_result.equals(SAVE_IMAGE)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String path = param.getString("url");
                // Both image branches pass the URL and the bridge context to their handler
                // classes; any reply has to come from those classes.
                new SaveImageImageImpl().save(context, path);

            } else if (action_result.equals(SHARE_IMAGE)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                String path = param.getString("url");
                new ShareDoubleImageImpl().share(context, path);

            } else if (action_result.equals(DISTINGUISH_AVATAR)) {

            } else if (action_result.equals(UA_CONFIG)) {
                // A fresh RefreshTokenDTO is serialized, parsed back into a map, and given the API
                // base URL. data is then that map serialized again as a JSON string.
                RefreshTokenDTO dto = new RefreshTokenDTO();
                String json = JsonUtils.string(dto);
                Map<String, Object> obj = JsonUtils.object(json, HashMap.class);
                obj.put("url", ApiConstants.MMS.API.getUrl());
                JSONObject config = new JSONObject();
                config.put("success", true);
                config.put("data", JsonUtils.string(obj));
                context.sendBridgeResult(config);
            } else if (action_result.equals(UA_TOKEN_CONFIG)) {
                // The value is read again inside the try below; this line only logs it.
                Log.e("-----@@@--", AppConfig.getInstance().getLong(AppConfig.CacheName.token_过期时间.name) + "---JS");
                try {
                    RefreshTokenDTO dto = new RefreshTokenDTO();
                    String json = JsonUtils.string(dto);
                    // The reply is nested: data is a JSON string whose dto and tokenConfig fields
                    // are JSON strings themselves. Page code has to parse data, then dto and
                    // tokenConfig separately.
                    Map<String, Object> obj = JsonUtils.object(json, HashMap.class);
                    obj.put("refreshToken", AppConfig.getInstance().getString(AppConfig.CacheName.refreshToken.name));

                    Map<String, Object> paramData = new HashMap<>();
                    paramData.put("dto", JsonUtils.string(obj));
                    paramData.put("url", ApiConstants.MMS.API.getUrl() );
                    paramData.put("token", AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name));

                    Map<String, Object> tokenConfig = new HashMap<>();
                    // expirationTime is an absolute epoch time in milliseconds and expireIn is a
                    // duration in seconds, matching how the REFRESH_TOKEN branch stores them.
                    tokenConfig.put("expirationTime", AppConfig.getInstance().getLong(AppConfig.CacheName.token_过期时间.name));
                    tokenConfig.put("expireIn", AppConfig.getInstance().getLong(AppConfig.CacheName.token_时效.name));
                    paramData.put("tokenConfig", JsonUtils.string(tokenConfig));
                    JSONObject config = new JSONObject();
                    config.put("success", true);
                    config.put("data", JsonUtils.string(paramData));
                    context.sendBridgeResult(config);
                } catch (Exception ex) {
                    Log.e("-----@@@--", String.valueOf(ex.getMessage()));
                }
            } else if (action_result.equals(LOGOUT)) {
                // The top session is exited first. The login flag, both tokens and both timing
                // values are then cleared before LoginActivity starts, so the login screen sees a
                // logged-out state.
                H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                H5Session session = h5Service.getTopSession();
                session.exitSession();

                AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
                AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, null);
                AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
                AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, 0L);
                AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0L);
                Intent intent = new Intent(AppManager.getInstance().getContext(), LoginActivity.class);
                context.getActivity().startActivity(intent);
            } else if (action_result.equals(WXUNBIND)) {
                Intent intent = new Intent(AppManager.getInstance().getContext(), BindAccountActivity.class);
                // Opens the bind screen with result status 3. No bridge reply is sent.
                intent.putExtra(BindAccountActivity.RESULT_STATUS, 3);
                context.getActivity().startActivity(intent);
            } else if (action_result.equals(EXIT)) {
                // After the top session exits, the process is killed one second later from the UI
                // thread's Handler. System.exit(1) runs only if killProcess has not already ended
                // the process.
                H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                H5Session session = h5Service.getTopSession();
                session.exitSession();
                context.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }, 1000);
                    }
                });

            } else if (action_result.equals(REFRESH_TOKEN)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                // param.json must be a serialized RSLogin. An empty string, a parse failure or a
                // null result leaves the cached tokens untouched, and every exception here is
                // swallowed.
                String json = param.getString("json");
                try {
                    if (!Utils.isEmpty(json)) {
                        RSLogin rsLogin = JsonUtils.object(json, RSLogin.class);
                        if (rsLogin != null) {
                            AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, rsLogin.getRefreshToken());
                            AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, rsLogin.getExpireIn());
                            // The expiry is now plus expireIn seconds converted to milliseconds.
                            // For example, expireIn 7200 stores now + 7,200,000 ms, which
                            // UA_TOKEN_CONFIG later returns as expirationTime.
                            long expirationTime = System.currentTimeMillis() + (rsLogin.getExpireIn() * 1000);
                            AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, expirationTime);
                            AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, rsLogin.getToken());

                            // Push the new token to every open applet
                            H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                            // Every session that has a top page receives a nativeToTiny message
                            // with action refreshToken and the original JSON string as data,
                            // including the session that made the request. No sendBridgeResult
                            // reply is made.
                            List<H5Session> sessions = h5Service.getSessions();
                            for (H5Session session : sessions) {
                                if (session.getTopPage() == null) {
                                    continue;
                                }
                                JSONObject data = new JSONObject();
                                data.put("success", true);
                                data.put(RESULT_ACTION, REFRESH_TOKEN);
                                data.put("data", json);
                                session.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", data, new H5CallBack() {
                                    @Override
                                    public void onCallBack(JSONObject jsonObject) {
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            } else if (action_result.equals(TOKEN_EXPIRED)) {
                // AppManager.toLogin is called with false; what that flag changes is decided
                // inside AppManager.
                AppManager.getInstance().toLogin(false);
            } else if (action_result.equals(CLOSE_APPLET)) {
                JSONObject param = bridge.getJSONObject(RESULT_PARAM);
                // The top session is exited, and no reply is sent.
                String appId = param.getString("appId");
                H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                H5Session session = h5Service.getTopSession();
                session.exitSession();
            } else if (action_result.equals(CHECK_PACKAGE_NAME)) {
            } else if (action_result.equals(DOWNLOAD_AND_VIEW_FILES)) {
            } else if (action_result.equals(WECHATSHARE)) {
            } else if (action_result.equals(RUN_APP_LIST)) {
            } else if (action_result.equals(MENU_PERMISSION)) {

            }
            return true;
        } else if (RECORD_HTTP_LOG.equalsIgnoreCase(action)) {
            // Here the log fields sit directly in the event's "param" object, not under a nested
            // action or param. getLongValue gives 0 when requestTime is missing.
            JSONObject param = getBridgeResult(event, context);
            String url = param.getString("url");
            String request = param.getString("param");
            String result = param.getString("result");
            long dateTime = param.getLongValue("requestTime");
            Map<String, String> requestHeader = new HashMap<>();
            // Headers are converted back to a JSON string and parsed into a Map for LogModel.
            // Without a headers object, an empty map is used.
            if (param.getJSONObject("headers") != null) {
                String headers = param.getJSONObject("headers").toString();
                if (!Utils.isEmpty(headers)) {
                    requestHeader = JsonUtils.object(headers, Map.class);
                }
            }
            // The developer-mode log gets an empty string and 0.0 for the two fields this bridge
            // does not supply.
            LogModel logModel = new LogModel(url, request, result, dateTime, "", 0.0, requestHeader);
            DevelopMode.getInstance().addLog(logModel);
            return true;
        } else if ("h5PagePhysicalBack".equalsIgnoreCase(action) || "h5PageBack".equalsIgnoreCase(action)) {
            // Pages marked with APP_BACK handle the back press themselves; others are simply closed
            H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
            H5Session session = h5Service.getTopSession();
            // A page is treated as intercepting when its URL contains APP_BACK or its page info
            // contains the fixed appId/version marker. Intercepting pages get a nativeToTiny
            // message with action interceptBack and are not closed, so their own script must close
            // itself.
            if (Utils.noNull(session.getTopPage().getUrl()).contains(APP_BACK) || Utils.noNull(session.getTopPage().getPageData().getPageInfo()).contains("appId=^version=^")) {
                JSONObject data = new JSONObject();
                data.put("success", true);
                data.put(RESULT_ACTION, "interceptBack");
                Log.e("pptest", "4");
                session.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", data, null);
            } else {
                Log.e("pptest", " 3 exitPage");
                // All other pages are exited directly, without a message to their script.
                session.getTopPage().exitPage();
            }
            return true;
        }
        return true;
    }

    /**
     * This is the second step shared by clearCache and switchMerchant. It runs on the application
     * context, so the request is not tied to the calling activity. Only when both the user info
     * and the permission list are present does it write the user, permission and push-id caches
     * and re-register push account and tags.
     */
    private void getPermission(H5BridgeContext context, RSUserInfo rsUserInfo) {
        IRequest.post(SampleApplicationContext.context, ApiConstants.MMS.用户权限.getUrl(), new RequestBaseDTO(null)).execute(new AbstractResponse<RSBase<List<RSPermission>>>() {
            @Override
            public void onSuccess(RSBase<List<RSPermission>> response) {
                if (response.isSuccess()) {
                    List<RSPermission> rsPermission = response.getData();
                    if (rsPermission != null) {
                        String userInfo = JsonUtils.string(rsUserInfo);
                        String permission = JsonUtils.string(rsPermission);
                        AppConfig.getInstance().putString(AppConfig.CacheName.OA_USER_DATA.name, userInfo);
                        AppConfig.getInstance().putString(AppConfig.CacheName.PERMISSION_DATA.name, permission);
                        AppConfig.getInstance().putString(AppConfig.CacheName.PUSH_ID.name, rsUserInfo.getPushId());
                        AppManager.getInstance().registAccountAndTags();
                        JSONObject json = new JSONObject();
                        // Here userInfo and permission are objects inside the JSON; the reply then
                        // serializes that JSON into data as a string.
                        json.put("userInfo", rsUserInfo);
                        json.put("permission", rsPermission);

                        JSONObject param = new JSONObject();

                        param.put("success", true);
                        param.put("msg", "商家切换成功");
                        param.put("data", JsonUtils.string(json));
                        context.sendBridgeResult(param);
                    } else {
                        // A successful response without a permission list leaves the caches
                        // unchanged and reports a failed switch.
                        JSONObject param = new JSONObject();
                        param.put("success", false);
                        param.put("msg", "切换商家失败");
                        param.put("data", null);
                        context.sendBridgeResult(param);
                    }
                } else {
                    // On a server-side failure the failure text is put in data and msg is empty,
                    // which is the reverse of the null-list case above.
                    JSONObject param = new JSONObject();
                    param.put("success", false);
                    param.put("msg", "");
                    param.put("data", "切换商家失败");
                    context.sendBridgeResult(param);
                }
            }

            @Override
            public void onResponseState(ResponseModel responseModel) {
                super.onResponseState(responseModel);
            }
        });
    }

    /**
     * Unlike clearCache, this request is bound to the page's activity and replaces only
     * OA_USER_DATA. The page receives the same serialized user string that was stored.
     */
    private void getUserInfo(H5BridgeContext context) {
        IRequest.post(context.getActivity(), ApiConstants.MMS.用户信息.getUrl(), new RequestBaseDTO(null)).execute(new AbstractResponse<RSBase<RSUserInfo>>() {
            @Override
            public void onSuccess(RSBase<RSUserInfo> response) {
                if (response.isSuccess()) {
                    RSUserInfo rsUserInfo = response.getData();
                    if (rsUserInfo != null) {
                        String s = JsonUtils.string(rsUserInfo);
                        AppConfig.getInstance().putString(AppConfig.CacheName.OA_USER_DATA.name, s);
                        JSONObject param = new JSONObject();
                        param.put("success", true);
                        param.put("msg", "用户信息更新成功");
                        param.put("data", s);
                        context.sendBridgeResult(param);
                    } else {
                        JSONObject param = new JSONObject();
                        param.put("success", false);
                        param.put("msg", "用户信息更新失败");
                        param.put("data", null);
                        context.sendBridgeResult(param);
                    }
                } else {
                    JSONObject param = new JSONObject();
                    param.put("success", false);
                    param.put("msg", "用户信息更新失败");
                    param.put("data", null);
                    context.sendBridgeResult(param);
                }
            }

            @Override
            public void onResponseState(ResponseModel responseModel) {
                super.onResponseState(responseModel);
            }
        });
    }

    /**
     * Nothing is deleted here. The user info is fetched again and handed to getPermission, so a
     * successful clearCache reply carries the same merchant-switch message and
     * userInfo-plus-permission data as switchMerchant.
     */
    private void clearCache(H5BridgeContext context) {
        IRequest.post(SampleApplicationContext.context, ApiConstants.MMS.用户信息.getUrl(), new RequestBaseDTO(null)).execute(new AbstractResponse<RSBase<RSUserInfo>>() {
            @Override
            public void onSuccess(RSBase<RSUserInfo> response) {
                if (response.isSuccess()) {
                    RSUserInfo rsUserInfo = response.getData();
                    if (rsUserInfo != null) {
                        getPermission(context, rsUserInfo);
                    } else {
                        JSONObject param = new JSONObject();
                        param.put("success", false);
                        param.put("msg", "切换商家失败");
                        param.put("data", null);
                        context.sendBridgeResult(param);
                    }
                } else {
                    // When the server reports failure, its description is returned in data and msg
                    // is empty.
                    JSONObject param = new JSONObject();
                    param.put("success", false);
                    param.put("msg", "");
                    param.put("data", response.getDesc());
                    context.sendBridgeResult(param);
                }
            }

            @Override
            public void onResponseState(ResponseModel responseModel) {
                super.onResponseState(responseModel);
            }
        });
    }

    /**
     * The merchant id is the body of the RequestBaseDTO. The flow then matches clearCache: user
     * info first, then getPermission for the permission list and the cache writes.
     */
    private void switchMerchant(String merchantId, H5BridgeContext context) {
        Log.e("switchMerchant", "merchantId : " + merchantId);
        IRequest.post(SampleApplicationContext.context, ApiConstants.MMS.切换商家.getUrl(), new RequestBaseDTO(merchantId)).execute(new AbstractResponse<RSBase<RSUserInfo>>() {
            @Override
            public void onSuccess(RSBase<RSUserInfo> response) {
                if (response.isSuccess()) {
                    RSUserInfo rsUserInfo = response.getData();
                    if (rsUserInfo != null) {
                        getPermission(context, rsUserInfo);
                    } else {
                        JSONObject param = new JSONObject();
                        param.put("success", false);
                        param.put("msg", "切换商家失败");
                        param.put("data", null);
                        context.sendBridgeResult(param);
                    }
                } else {
                    JSONObject param = new JSONObject();
                    param.put("success", false);
                    param.put("msg", "");
                    param.put("data", response.getDesc());
                    context.sendBridgeResult(param);
                }
            }

            @Override
            public void onResponseState(ResponseModel responseModel) {
                super.onResponseState(responseModel);
            }
        });
    }

    /**
     * The context argument is not read. fastjson returns null when "param" is absent, so callers
     * that immediately use the result need it to be present.
     */
    private JSONObject getBridgeResult(H5Event event, H5BridgeContext context) {
        return event.getParam().getJSONObject(RESULT_PARAM);
    }

}
