/*
 * Asks a remote endpoint for a device identifier. The async generateDeviceId builds a
 * SecurityVerification from the context and the optional AppParam fields, turns it into JSON, and
 * posts it on a newly started thread to the base url joined with a fixed path. The reply is parsed
 * as RSBaseData<DeviceBean>. When it has data, a DeviceId stamped with the current time and the
 * Server type goes to the callback; a failed request or an unusable reply reports null. A static
 * timestamp shared by all instances drops calls that arrive within 3000 ms of the last accepted
 * one, and the callback is not invoked for them.
 */
package com.mirito.deviceid2.lib.generaters;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mirito.deviceid2.lib.IDeviceIdGenerater;
import com.mirito.deviceid2.lib.bean.AppParam;
import com.mirito.deviceid2.lib.bean.DeviceId;
import com.mirito.deviceid2.lib.bean.SecurityVerification;
import com.mirito.deviceid2.lib.bean.base.DeviceBean;
import com.mirito.deviceid2.lib.bean.base.RSBaseData;
import com.mirito.deviceid2.lib.tools.GsonTools;
import com.mirito.deviceid2.lib.tools.net.ICallBack;
import com.mirito.deviceid2.lib.tools.net.RequestUtil;

import java.io.IOException;

import okhttp3.Call;

public class ServerGenerater implements IDeviceIdGenerater {
    private AppParam appParam;
    /**
     * Appended to the base url, with a slash added only when the url lacks a trailing one.
     */
    private static final String API_PATH = "Device/SecurityVerification";
    /**
     * Base address of the service; when it is null the worker thread ends before posting and
     * without calling the callback.
     */
    public String url;

    public ServerGenerater(String url, AppParam appParam) {
        this.url = url;
        this.appParam = appParam;
    }

    @Override
    public DeviceId generateDeviceId(Context context) {
        // Starts the same asynchronous request with a callback that ignores its result, then
        // returns null at once without waiting.
        generateDeviceId(context, new IDeviceIDResult() {
            @Override
            public void onResult(DeviceId deviceId) {

            }
        });
        return null;
    }

    /**
     * Static, so the 3-second window spans every instance, not just this one.
     */
    private static long lastTime;

    @Override
    public void generateDeviceId(final Context context, final IDeviceIDResult iDeviceIDResult) {
        long currentTime = System.currentTimeMillis();
        // ignore requests made within 3 seconds of the previous one
        if (currentTime - lastTime < 3000) {
            return;
        }
        // Only accepted calls move the timestamp. For example, calls at 0 ms and 3500 ms both run,
        // while a call at 2000 ms is dropped because 2000 - 0 < 3000.
        lastTime = System.currentTimeMillis();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String tn = Thread.currentThread().getName();

                // Each AppParam value becomes null when appParam itself is null.
                SecurityVerification securityVerification =
                        new SecurityVerification(context,
                                appParam == null ? null : appParam.getOldDeviceId(),
                                appParam == null ? null : appParam.getClientId(),
                                appParam == null ? null : appParam.getAppCode(),
                                appParam == null ? null : appParam.getAppVersion()
                        );

                String json = GsonTools.objectToJson(securityVerification);

                if (url == null) {
                    return;
                }
                // Both "base" and "base/" become "base/Device/SecurityVerification".
                String api_url = url.endsWith("/") ? url + API_PATH : url + "/" + API_PATH;

                RequestUtil.post(api_url, json, new ICallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String tn = Thread.currentThread().getName();
                        if (iDeviceIDResult != null) {
                            iDeviceIDResult.onResult(null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, String response) throws IOException {
                        String tn = Thread.currentThread().getName();
                        try {
                            // Any parse error or bad cast is caught below and falls through to the
                            // null result.
                            RSBaseData<DeviceBean> rsBaseData = (RSBaseData<DeviceBean>) GsonTools.jsonToBean(response,
                                    new TypeToken<RSBaseData<DeviceBean>>() {
                                    }.getType());
                            if (rsBaseData != null && rsBaseData.data != null) {
                                DeviceId deviceId = new DeviceId();
                                deviceId.setTime(System.currentTimeMillis());
                                deviceId.setDeviceId(rsBaseData.data.deviceId);
                                deviceId.setType(Type.Server.type);
                                // Runs after time, id and type are set, so the description is
                                // built from the filled object.
                                deviceId.setDesc(deviceId.toString());
                                if (iDeviceIDResult != null) {
                                    iDeviceIDResult.onResult(deviceId);
                                }
                                // Returning here skips the null report below.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached when the reply has no data or parsing threw.
                        if (iDeviceIDResult != null) {
                            iDeviceIDResult.onResult(null);
                        }
                    }
                });

            }
        });
        thread.start();
    }

}
