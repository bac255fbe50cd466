/*
 * Builds request-signing headers and keeps a cached offset between the device clock and a server
 * clock. checkUnixTimeSync fetches server seconds from each configured base URL in turn and caches
 * the offset through NetworkAuthenticationSPUtils, and loadUnixTimeAsyn runs that fetch on a new
 * thread. The getAuthenticationHeader overloads read that offset to build a seconds timestamp.
 * They then sign the timestamp, a random nonce, the HTTP method, the path from getApiName and, for
 * non-GET requests, a SHA-1 digest of the body, using SignUtils.hmacSha1. The static strategy,
 * baseUrl and shared OkHttpClient are process-wide state, and strategy must be the same when the
 * offset is cached and when it is read.
 */
package com.mirito.networkauthentication;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求安全校验管理工具handler
 */
public class NetworkAuthenticationManager {

    /**
     * Created lazily by getOkHttpClient and reused by every server-time request.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Wall-clock millis of the last launch from loadUnixTimeAsyn; it starts at 0, so the first
     * call always launches.
     */
    private static long mDelayedTime;
    /**
     * One shared generator supplies every nonce.
     */
    private static final SecureRandom mRandom = new SecureRandom();
    public static String[] BASE_URL_ONLINE = {"https://uatime1.example/unix-time/", "https://uatime2.example/unix-time/"};
    public static String[] BASE_URL_RELEASE = {"http://172.16.1.56:8181/"};
    /**
     * Active base list read by checkUnixTimeSync; it starts as the same array object as
     * BASE_URL_ONLINE, so element changes to that array show here until setBaseUrl replaces it.
     */
    private static String[] baseUrl = BASE_URL_ONLINE;
    /**
     * Picks the clock the offset is measured against: SYSTEM_TIEM uses System.currentTimeMillis
     * and any other value uses SystemClock.elapsedRealtime, and a cached offset is only valid
     * against the clock in use when it was stored.
     */
    public static Strategy strategy = Strategy.SYSTEM_TIEM;


    /**
     * 懒加载，获取 OKHttpClient 对象
     */
    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                // 30 s write, connect and read timeouts, no automatic retry after a connection
                // failure, and a pool keeping up to 5 idle connections for 100 s.
                mOkHttpClient = new OkHttpClient.Builder()
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false)
                        .connectionPool(new ConnectionPool(5, 100L, TimeUnit.SECONDS))
                        .build();
            }
        }
        return mOkHttpClient;
    }

    /**
     * 网络安全验证的生成方法 Bytes
     *
     * @throws Exception
     */
    public static Map<String, String> getAuthenticationHeader(
            String method,
            String url,
            byte[] data,
            String uid)
            throws Exception {
        // method and url must be non-null; the nonce is a decimal string from 0 to 99999998 with
        // no zero padding.
        Map<String, String> requestHeaderMap = new HashMap<>();

        //随机数
        String nonce = String.valueOf(mRandom.nextInt(99999999));
        // An offset of 0 is read as never synced.
        long unixTimeDiff = NetworkAuthenticationSPUtils.getInstance().getLong(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_DIFF.name);

        //获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // Raw device millis sent next to the signed seconds; this header is not part of the
        // signature.
        requestHeaderMap.put("telCurrentTimeMillis",String.valueOf(currentTimeMillis));
        String timestamp = "";
        // Example: a sync that cached 10 (server 1000 s, device 990 s) followed by a device time
        // of 995000 ms gives "1005"; with no sync, the same time gives "995".
        if (unixTimeDiff == 0) {
            //时间差等于0，没有获取到服务器时间，使用手机时间
            timestamp = String.valueOf(currentTimeMillis / 1000);
        } else {
            if (Strategy.SYSTEM_TIEM == strategy) {
                timestamp = String.valueOf(unixTimeDiff + currentTimeMillis / 1000);
            } else {
                timestamp = String.valueOf(unixTimeDiff + SystemClock.elapsedRealtime() / 1000);
            }
        }

        //获取http方法
        boolean isGet = NetworkMethod.GET.getValue().equals(method.toUpperCase());
        //sha1摘要请求体
        String sha1 = "";
        String apiName = ""; //处理为/user此格式，舍去?后的内容
        // Both branches compute the same path; only non-GET requests add the body digest, so a GET
        // body is never signed.
        if (isGet) {
            //GET处理
            apiName = getApiName(method, url);
        } else {
            //非GET处理，附加请求体摘要
            apiName = getApiName(method, url);
            // A null or empty body leaves sha1 empty, and a digest failure is printed and also
            // leaves it empty, so the request is signed as bodyless.
            if (data != null && data.length != 0) {
                try {
                    sha1 = SignUtils.sha1(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The method is upper-cased, so "post" and "POST" sign alike; a POST to path /user with
        // body digest D gives "POST/userD".
        String signString = method.toUpperCase() + apiName + sha1;
        //组装数据合成加密前数据
        String waitSignData = timestamp + nonce + signString;
        //使用HmacSha1加密
        String authorizationSign = null;
        // The key is uid, or the timestamp string when uid is null or empty; the message is
        // timestamp + nonce + signString, e.g. "1005" + "42" + "POST/userD".
        authorizationSign = SignUtils.hmacSha1(TextUtils.isEmpty(uid) ? timestamp : uid, waitSignData);

        //将数据放入Header

        requestHeaderMap.put("x-sign-nonce", nonce);
        requestHeaderMap.put("x-sign-version", "1.0");
        requestHeaderMap.put("x-sign-timestamp", timestamp);
        requestHeaderMap.put("x-sign", authorizationSign);

        // A new map per call, holding five entries.
        return requestHeaderMap;
    }

    /**
     * 网络安全验证的生成方法
     *
     * @throws Exception
     */
    public static Map<String, String> getAuthenticationHeader(
            String method,
            String url,
            String data,
            String uid)
            throws Exception {
        // Same steps as the byte[] overload, but the body arrives as a String.
        Map<String, String> requestHeaderMap = new HashMap<>();

        //随机数
        String nonce = String.valueOf(mRandom.nextInt(99999999));
        long unixTimeDiff = NetworkAuthenticationSPUtils.getInstance().getLong(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_DIFF.name);

        //获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        requestHeaderMap.put("telCurrentTimeMillis",String.valueOf(currentTimeMillis));
        String timestamp = "";
        if (unixTimeDiff == 0) {
            //时间差等于0，没有获取到服务器时间，使用手机时间
            timestamp = String.valueOf(currentTimeMillis / 1000);
        } else {
            if (Strategy.SYSTEM_TIEM == strategy) {
                timestamp = String.valueOf(unixTimeDiff + currentTimeMillis / 1000);
            } else {
                timestamp = String.valueOf(unixTimeDiff + SystemClock.elapsedRealtime() / 1000);
            }
        }

        //获取http方法
        boolean isGet = NetworkMethod.GET.getValue().equals(method.toUpperCase());
        //sha1摘要请求体
        String sha1 = "";
        String apiName = ""; //处理为/user此格式，舍去?后的内容
        if (isGet) {
            //GET处理
            apiName = getApiName(method, url);
        } else {
            //非GET处理，附加请求体摘要
            apiName = getApiName(method, url);
            if (data != null && data.length() != 0) {
                try {
                    // The body is UTF-8 encoded first, so the digest matches the byte[] overload
                    // given the same UTF-8 bytes.
                    sha1 = SignUtils.sha1(data.getBytes(Charset.forName("UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String signString = method.toUpperCase() + apiName + sha1;
        //组装数据合成加密前数据
        String waitSignData = timestamp + nonce + signString;
        //使用HmacSha1加密
        String authorizationSign = null;
        authorizationSign = SignUtils.hmacSha1(TextUtils.isEmpty(uid) ? timestamp : uid, waitSignData);

        //将数据放入Header

        requestHeaderMap.put("x-sign-nonce", nonce);
        requestHeaderMap.put("x-sign-version", "1.0");
        requestHeaderMap.put("x-sign-timestamp", timestamp);
        requestHeaderMap.put("x-sign", authorizationSign);

        return requestHeaderMap;
    }

    /**
     * 网络安全验证的生成方法，使用固定时间戳
     *
     * @throws Exception
     */
    public static Map<String, String> getAuthenticationHeaderTestError(
            String method,
            String url,
            String data,
            String uid)
            throws Exception {
        // Skips the cached offset and the telCurrentTimeMillis header and signs with a fixed
        // timestamp, so only the nonce varies between calls; with an empty uid, that fixed string
        // is also the key.
        Map<String, String> requestHeaderMap = new HashMap<>();

        //随机数
        String nonce = String.valueOf(mRandom.nextInt(99999999));

        //固定时间戳
        String timestamp = "18279319231";


        //获取http方法
        boolean isGet = NetworkMethod.GET.getValue().equals(method.toUpperCase());
        //sha1摘要请求体
        String sha1 = "";
        String apiName = ""; //处理为/user此格式，舍去?后的内容
        if (isGet) {
            //GET处理
            apiName = getApiName(method, url);
        } else {
            //非GET处理，附加请求体摘要
            apiName = getApiName(method, url);
            if (data != null && data.length() != 0) {
                try {
                    sha1 = SignUtils.sha1(data.getBytes(Charset.forName("UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String signString = method.toUpperCase() + apiName + sha1;
        //组装数据合成加密前数据
        String waitSignData = timestamp + nonce + signString;
        //使用HmacSha1加密
        String authorizationSign = null;
        authorizationSign = SignUtils.hmacSha1(TextUtils.isEmpty(uid) ? timestamp : uid, waitSignData);

        //将数据放入Header

        requestHeaderMap.put("x-sign-nonce", nonce);
        requestHeaderMap.put("x-sign-version", "1.0");
        requestHeaderMap.put("x-sign-timestamp", timestamp);
        requestHeaderMap.put("x-sign", authorizationSign);


        return requestHeaderMap;
    }

    private static String getApiName(String method, String url) {
        // 获取完整API并对到接口名命名规定格式
        if (NetworkMethod.GET.getValue().equals(method.toUpperCase()) && url.indexOf("?") != -1) {//处理get方法
            // replaceAll removes these lowercase prefixes anywhere in url, not only at the start.
            String apiAll = url.replaceAll("https://", "").replaceAll("http://", "");
            if (apiAll.indexOf("/") == -1) {
                return "/";
            }
            String apiName = apiAll.substring(apiAll.indexOf("/"));
            if (apiName.indexOf("?") == -1){//判断是否有?
                return apiName;
            }else {
                return apiName.substring(0, apiName.indexOf("?"));
            }
        } else if (url.indexOf("?") != -1) {
            String apiAll = url.replaceAll("https://", "").replaceAll("http://", "");
            if (apiAll.indexOf("/") == -1) {
                return "/";
            }
            String apiName = apiAll.substring(apiAll.indexOf("/"));
            if (apiName.indexOf("?") == -1){
                return apiName;
            }else {
                return apiName.substring(0, apiName.indexOf("?"));
            }
        }else {
            String apiAll = url.replaceAll("https://", "").replaceAll("http://", "");
            if (apiAll.indexOf("/") == -1) {
                return "/";
            }
            // There is no "?" in url, so the path is returned whole.
            return apiAll.substring(apiAll.indexOf("/"));
        }
    }

    /**
     * 同步网络请求获取服务器时间差
     */
    public static boolean checkUnixTimeSync() {
        // Returns false without any request when the base list is null or empty.
        if (!checkBaseUrl()) {
            return false;
        }
        // Tries each base in order and stops at the first that yields a non-zero unixTime; the
        // call blocks, so it must run off the Android main thread, as loadUnixTimeAsyn does.
        for (String baseUrl : getBaseUrl()) {
            // Bases are joined by plain concatenation, so each must end with "/" for "unix-time"
            // to become its own path segment.
            Request request = new Request.Builder()
                    .url(baseUrl + "unix-time")
                    .get()
                    .build();
            Call call = getOkHttpClient().newCall(request);
            try {
                //同步请求
                Response response = call.execute();
                JSONObject jsonObject = new JSONObject(response.body().string());
                // unixTime is treated as seconds; a missing or 0 value falls through to the next
                // base.
                long unixTime = jsonObject.optLong("unixTime", 0);
                if (unixTime != 0) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();//开机到现在的时间
                    long currentTimeMillis = System.currentTimeMillis();//当前时间
                    // Offset = server seconds minus the chosen local clock's seconds, e.g. 1000 -
                    // 990000/1000 = 10.
                    long diff = unixTime - (strategy == Strategy.STARTING_UP_TIME ? elapsedRealtime : currentTimeMillis) / 1000;

                    //缓存机器时间和服务器时间差值
                    NetworkAuthenticationSPUtils.getInstance().putLong(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_DIFF.name, diff);
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("获取服务器时间后的时间计算").append("\n");
                    stringBuffer.append("elapsedRealtime=" + elapsedRealtime).append("\n");
                    stringBuffer.append("currentTimeMillis=" + currentTimeMillis).append("\n");
                    stringBuffer.append("diff=" + diff).append("\n");
                    stringBuffer.append("当前模式=" + ((strategy == Strategy.SYSTEM_TIEM) ? "系统时间模式" : "启动时间模式")).append("\n");
                    // Stores a readable record of the values used under UNIX_TIME_REMARKS.
                    NetworkAuthenticationSPUtils.getInstance().putString(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_REMARKS.name, stringBuffer.toString());
                    return true;
                }
            } catch (IOException e) {
                // An I/O or JSON parse failure for this base is printed, and the next base is
                // tried.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reached when every base failed or returned 0; any earlier cached offset is left as it
        // was.
        return false;
    }

    /**
     * 异步获取服务器时间
     */
    public static void loadUnixTimeAsyn() {
        // Starts a thread only if more than 500 ms have passed, in either direction, since the
        // last launch; the result is only cached, not reported.
        if (Math.abs(System.currentTimeMillis() - mDelayedTime) > 500) {
            mDelayedTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkUnixTimeSync();
                }
            }).start();
        }

    }

    /**
     * 配置请求路径
     */
    public static void setBaseUrl(String... base) {
        // Stores the varargs array itself; a call with no arguments gives an empty array, which
        // makes checkUnixTimeSync return false.
        baseUrl = base;
    }

    public static String[] getBaseUrl() {
        return baseUrl;
    }

    /**
     * 检测baseUrl是否合法
     */
    private static boolean checkBaseUrl() {
        // Checks only the array, not its elements.
        return !(getBaseUrl() == null || getBaseUrl().length == 0);
    }
}
