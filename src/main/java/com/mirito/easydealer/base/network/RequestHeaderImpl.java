/*
 * Builds request headers for the network layer. onHeader adds the cached token, the device id and
 * an extended User-Agent. onHeaderAuthentication adds signature headers computed from the method,
 * URL, parameters and token, and if onHeader ran first, the token it reads is the one onHeader
 * added. getHeader builds a similar signed map without a Request object.
 */
package com.mirito.easydealer.base.network;

import android.os.Build;

import com.yanzhenjie.nohttp.UserAgent;
import com.yanzhenjie.nohttp.rest.Request;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.network.IHeader;
import com.mirito.networkauthentication.NetworkAuthenticationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求头信息生成
 */

public class RequestHeaderImpl implements IHeader {

    @Override
    public <T> void onHeader(Request<T> request, String params) {
        request.addHeader("token", AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name));
        request.addHeader("deviceId", AppManager.getInstance().getDeviceId());
        String oldAgent = request.getHeaders().toRequestHeaders().get("User-Agent");
        // getAgent wraps the existing agent, giving Android/<release>(<maker>,<sdk>,<abi>) <old
        // agent> <app code>/<version code>(<version name>) Device/<device id>.
        String agent = getAgent(oldAgent);
        request.setUserAgent(agent);
    }

    public static String getAgent(String oldAgent) {
        return "Android/" + Build.VERSION.RELEASE + "(" + Build.MANUFACTURER + "," + Build.VERSION.SDK_INT + "," + Build.CPU_ABI + ") " + oldAgent + " " + Constants.APP_CODE + "/" + AppManager.getInstance().getVERSION_CODE() + "(" + AppManager.getInstance().getVERSION_NAME() + ") Device/" + AppManager.getInstance().getDeviceId();
    }

    @Override
    public <T> void onHeaderAuthentication(Request<T> request, String params) {
        // Looks up "token" first and falls back to "Token". If both are empty, both names are
        // removed so no blank token header is sent, and the signature is computed with the empty
        // value.
        String token = request.getHeaders().toRequestHeaders().get("token");
        if (Utils.isEmpty(token)) {
            String tk = request.getHeaders().toRequestHeaders().get("Token");
            if (Utils.isEmpty(tk)) {
                request.getHeaders().remove("token");
                request.getHeaders().remove("Token");
            } else {
                token = tk;
            }
        }

        // 接口验签
        Map<String, String> headers = new HashMap<>();
        try {
            headers = NetworkAuthenticationManager.getAuthenticationHeader(request.getRequestMethod().getValue(), request.url(), params, token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If signing threw, the map is still empty and no signature headers are added; otherwise
        // setHeader replaces any earlier value under the same name.
        for (String key : headers.keySet()) {
            request.setHeader(key, headers.get(key));
        }
    }

    /**
     * 获取验签的请求头信息
     *
     * @param method 请求方式（get、post、put、delete）
     * @param url    请求地址
     * @param param  请求参数
     */
    public static Map<String, String> getHeader(String method, String url, String param) {
        String token = AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name);

        // 接口验签
        Map<String, String> headers = new HashMap<>();
        try {
            headers = NetworkAuthenticationManager.getAuthenticationHeader(method, url, param, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token header is added only when a token is cached. The User-Agent is always set, as
        // (<app code>/<version name>-<version code>-<patch code>) followed by the library's
        // default agent.
        if (!Utils.isEmpty(token)) {
            headers.put("token", token);
        }
        headers.put("User-Agent", "(" + Constants.APP_CODE + "/" + AppManager.getInstance().getVERSION_NAME() + "-" + AppManager.getInstance().getVERSION_CODE() + "-" + AppManager.getInstance().getPATCH_CODE() + ")" + UserAgent.instance());
        return headers;
    }
}
