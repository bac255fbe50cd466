/*
 * Uploads error reports. api and exp wrap a failed request or a throwable in an ErrorUploadModel,
 * and elk serializes it and posts it without authentication to the log endpoint plus a fixed path.
 * Reports aimed at the log endpoint itself are skipped, so a failing upload does not report itself
 * again.
 */
package com.mirito.deviceid2.lib.tools;

import com.mirito.deviceid2.lib.bean.ErrorUploadModel;
import com.mirito.deviceid2.lib.tools.net.RequestUtil;

public class ElkPresenter {

    public static void api(String url, String method, String params, Throwable throwable) {
        elk(new ErrorUploadModel(url, method, params, throwable));
    }

    public static void exp(Throwable throwable) {
        elk(new ErrorUploadModel(throwable));
    }

    private static void elk(ErrorUploadModel errorUploadModel) {
        if (errorUploadModel == null) {
            return;
        }
        if (errorUploadModel != null
                && errorUploadModel.url != null
                && errorUploadModel.url.contains(Constants.getUrl_LOG())) {
            return;
        }
        // The limit is 512 * 1024 = 524288 characters of toString output, measured before the JSON
        // is built.
        if (errorUploadModel.toString().length() > 512 * 1024) {//埋点大于512k不上传
            return;
        }

        String json = GsonTools.objectToJson(errorUploadModel);

        String api_url = Constants.getUrl_LOG();
        api_url = api_url.endsWith("/") ?
                api_url + API_PATH : api_url + "/" + API_PATH;
        RequestUtil.postNoAuthen(api_url, json, null);
    }

    private static final String API_PATH = "log/collectSingle";
}
