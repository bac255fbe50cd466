// Stand-in for bilibili Boxing's IBoxingCallback: outcome of a raw image load.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
