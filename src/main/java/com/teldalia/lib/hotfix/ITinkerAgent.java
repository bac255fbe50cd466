/*
 * Callback contract reporting named events and errors, each with a Context and parameter map.
 */
package com.teldalia.lib.hotfix;

import android.content.Context;

import java.util.Map;

public interface ITinkerAgent {
    void onEvent(Context context, String event, Map params);

    void onError(Context context, Throwable throwable, Map params);
}
