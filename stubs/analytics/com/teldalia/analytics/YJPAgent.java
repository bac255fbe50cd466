package com.teldalia.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-house analytics SDK (a tracking service, not rebuilt): it keeps the page and
 * custom events it is given in memory and sends nothing.
 */
public class YJPAgent {
    static final List<Object> events = new ArrayList<>();
    static JSONObject superProperties;

    public interface IResult {
        void onSuccess(String result);
    }

    public interface IRequest {
        void get(String url, IResult result);
    }

    public static void init(Context context, String appKey, boolean debug, ConfigBean config, IRequest request) {
    }

    /** The remote configuration is not fetched: there is no analytics server. */
    public static void configFromSever(IRequest request) {
    }

    public static void onPageStart(PageBaseArg<?> arg) {
        events.add(arg);
    }

    public static void onPageEnd(PageBaseArg<?> arg) {
        events.add(arg);
    }

    public static void onEvent(EvenBaseArg arg) {
        events.add(arg);
    }

    public static void registerSuperProperties(JSONObject properties) {
        superProperties = properties;
    }
}
