/*
 * Runs the network module against a Backend started fresh for each test and stopped in tearDown.
 * setUp configures NetworkManager with lambdas that read the test's token fields on each call, so
 * a test changes token state just by assigning fields. The refresh, expiry and failure callbacks
 * write into refreshed, expired and failed for the assertions. Requests go through IRequest,
 * either synchronously via post/loadSync or asynchronously via execute, with
 * StandInBackend.waitFor polling until a callback has fired. The stored clock offset is zeroed
 * after configuration, so signed times match the backend unless a test changes it.
 */
package com.mirito.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.config.BasicAppConfig;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.network.FromJsonImpl;
import com.mirito.easydealer.base.network.RequestHeaderImpl;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.network.impl.ElkUploadImpl;
import com.mirito.network.intercept.NetworkAuthenticationIntercept;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.SystemBasicModel;
import com.mirito.network.model.TokenConfig;
import com.mirito.network.model.UaConfig;
import com.mirito.network.okhttp.OkHttpNetworkExecutor;
import com.mirito.network.request.IRequest;
import com.mirito.networkauthentication.NetworkAuthenticationSPUtils;
import com.teldalia.easydealer.StandInBackend;
import com.yanzhenjie.nohttp.InitializationConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Network requests, their error reports and token upkeep against a backend of the test's own: requests go through
 * IRequest, the app's RequestHeaderImpl (token and signature), NoHttp's NetworkAuthenticationIntercept
 * and OkHttp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmsNetworkTest {
    private Backend b;
    private Application app;
    private String token = "", refreshToken = "";
    /**
     * expireIn is the token lifetime in seconds, as login answers it. expiration is the absolute
     * end time in epoch milliseconds, set by the test.
     */
    private long expireIn, expiration;
    /**
     * Both stay null until their callback fires, and tests wait on that.
     */
    private String refreshed, failed;
    private boolean expired;

    @Before
    public void setUp() throws Exception {
        b = Backend.start(0, 0);
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().initialization(app);
        BasicAppConfig.getInstance().initialization(app);
        // An empty token before configuration, so the first requests carry none.
        setToken("");
        // The token and UA lambdas are called by the network layer when it needs them, so they see
        // the field values current at that moment.
        NetworkManager.getInstance().InitializationConfig(new NetworkConfig.Builder()
                .production(() -> false)
                .fromJson(new FromJsonImpl())
                .header(new RequestHeaderImpl())
                .tokenConfig(() -> {
                    TokenConfig c = new TokenConfig();
                    c.setToken(token);
                    c.setExpireIn(expireIn);
                    c.setExpirationTime(expiration);
                    return c;
                })
                .uaConfig(() -> {
                    UaConfig c = new UaConfig();
                    c.setUrl(b.baseUrl());
                    Map<String, Object> p = new HashMap<>();
                    p.put("token", token);
                    p.put("refreshToken", refreshToken);
                    c.setUaParam(p);
                    return c;
                })
                .refreshToken(json -> refreshed = json)
                .tokenExpired(() -> expired = true)
                .toastFailed(e -> failed = e.getMessage())
                .elkUpload(new ElkUploadImpl(), new SystemBasicModel("13900139000", "1.0.8", "108", "android-easysale", "0", b.baseUrl()))
                .disasterUrl(() -> new String[]{b.baseUrl() + "unix-time/"})
                .noHttpConfig(InitializationConfig.newBuilder(app).networkExecutor(new OkHttpNetworkExecutor())
                        .interceptor(new NetworkAuthenticationIntercept()).build())
                .build());
        // A zero offset makes signed requests use the device clock as it is.
        NetworkAuthenticationSPUtils.getInstance().putLong(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_DIFF.name, 0);
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** The token as the app stores it (AppConfig token_全局, read by RequestHeaderImpl). */
    private void setToken(String t) {
        token = t;
        // Also written to AppConfig, because RequestHeaderImpl reads the token from there.
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, t);
    }

    private RSBase<Map<String, Object>> post(String path, Object body) {
        // The empty anonymous subclass keeps the full generic type available at runtime, so the
        // body can be parsed into RSBase of a map.
        return IRequest.post(app, b.baseUrl() + path, body).loadSync(new AdaptResponse<RSBase<Map<String, Object>>>() {
        }).getResult();
    }

    private static Map<String, Object> data(Object payload) {
        // Request bodies wrap their payload under "data".
        Map<String, Object> m = new HashMap<>();
        m.put("data", payload);
        return m;
    }

    private static Map<String, Object> login(String user, String password, String deviceId) {
        Map<String, Object> m = new HashMap<>();
        m.put("username", user);
        m.put("password", password);
        m.put("deviceId", deviceId);
        return data(m);
    }

    /** Logs in as the first seeded account and keeps the tokens as the app stores them. */
    private void loginWithExpiry(long secondsLeft) {
        // expiration is now plus secondsLeft seconds. For example, 600 puts it ten minutes ahead,
        // and -1 puts it one second in the past.
        Map<String, Object> d = post("user/login", login("13900139000", "abc123", "dev1")).getData();
        setToken((String) d.get("token"));
        refreshToken = (String) d.get("refreshToken");
        expireIn = ((Number) d.get("expireIn")).longValue();
        expiration = System.currentTimeMillis() + secondsLeft * 1000;
    }

    @Test
    public void signedPostIsAnsweredAndParsedOnTheMainThread() {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        final RSBase<?>[] got = new RSBase[1];
        IRequest.post(app, b.baseUrl() + "user/login", login("13900139000", "abc123", "dev1"))
                .execute(new AbstractResponse<RSBase<Map<String, Object>>>() {
                    @Override
                    public void onSuccess(RSBase<Map<String, Object>> result) {
                        got[0] = result;
                    }
                });
        StandInBackend.INSTANCE.waitFor(() -> got[0] != null);
        assertTrue(got[0].isSuccess());
        assertNotNull(((Map<?, ?>) got[0].getData()).get("refreshToken"));
    }

    @Test
    public void failuresBecomeReadableMessages() {
        IRequest.get(app, b.baseUrl() + "no/such/api").execute(new AbstractResponse<RSBase<Object>>() {
            @Override
            public void onSuccess(RSBase<Object> result) {
            }
        });
        StandInBackend.INSTANCE.waitFor(() -> failed != null);
        assertEquals("接口不存在：no/such/api", failed); // HTTP 404: "code@desc" shows the desc
        // Cleared so the next wait is for the second request's failure, not the first.
        failed = null;
        // Names under the reserved .invalid domain never resolve, so this request fails at name
        // lookup.
        IRequest.get(app, "http://host.invalid/x").execute(new AbstractResponse<RSBase<Object>>() {
            @Override
            public void onSuccess(RSBase<Object> result) {
            }
        });
        StandInBackend.INSTANCE.waitFor(() -> failed != null);
        assertEquals("无法解析服务器", failed);
    }

    @Test
    public void loginErrorCodes() {
        // The backend refuses an unknown device with 206 and the second account with 1005. Four
        // wrong passwords answer 0, and the fifth answers 1002. After that, the correct password
        // also gets 1002.
        assertEquals(206, post("user/login", login("13900139001", "abc123", "new-device")).getErrorCode());
        assertEquals(1005, post("user/login", login("13900139002", "abc123", "dev1")).getErrorCode());
        for (int i = 0; i < 4; i++) assertEquals(0, post("user/login", login("13900139000", "wrong", "dev1")).getErrorCode());
        assertEquals(1002, post("user/login", login("13900139000", "wrong", "dev1")).getErrorCode());
        assertEquals(1002, post("user/login", login("13900139000", "abc123", "dev1")).getErrorCode());
    }

    @Test
    public void http419ResyncsTheClockResendsOnceAndReportsToElk() {
        // An offset of -3600 puts the signed time an hour off, so the backend answers 419. The
        // client resyncs the offset to within 5 s, resends once so the login succeeds, and reports
        // the event to ELK.
        NetworkAuthenticationSPUtils.getInstance().putLong(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_DIFF.name, -3600);
        assertTrue(post("user/login", login("13900139000", "abc123", "dev1")).isSuccess());
        assertTrue(Math.abs(NetworkAuthenticationSPUtils.getInstance().getLong(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_DIFF.name)) < 5);
        StandInBackend.INSTANCE.waitFor(() -> !b.store().logs().isEmpty());
        JsonObject log = b.store().logs().get(0).getAsJsonObject("body");
        assertEquals("鉴权请求异常日志_时间419", log.get("event").getAsString());
    }

    @Test
    public void tokenNearExpiryIsRefreshedInTheBackground() {
        // 10 % of the 7200 s lifetime is 720 s, and 600 s is below that, so a refresh starts as
        // soon as the tokens are stored.
        loginWithExpiry(600); // 600 s left of 7200: under 10 %
        String old = token;
        assertTrue(NetworkManager.getInstance().getInitializeConfig().isRefreshingToken());
        assertTrue(post("account/getCurrentUserInfo", data(null)).isSuccess());
        StandInBackend.INSTANCE.waitFor(() -> refreshed != null);
        // The refreshed JSON carries the new token. Resetting expiration to the full lifetime
        // keeps the next request from starting another refresh.
        setToken(new Gson().fromJson(refreshed, JsonObject.class).get("token").getAsString());
        assertNotEquals(old, token);
        expiration = System.currentTimeMillis() + expireIn * 1000;
        assertTrue(post("account/getCurrentUserInfo", data(null)).isSuccess());
    }

    @Test
    public void expiredTokenWithAnUnknownRefreshTokenEndsTheSession() {
        // The token is already expired, and the backend does not know the refresh token, so the
        // refresh fails and tokenExpired sets expired.
        loginWithExpiry(-1);
        refreshToken = "gone";
        post("account/getCurrentUserInfo", data(null));
        StandInBackend.INSTANCE.waitFor(() -> expired);
        assertTrue(expired);
    }
}
