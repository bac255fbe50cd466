// Stand-in for the AMap map SDK (com.amap.api.maps): an empty map view.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) { super(context); }

    public AMap getMap() { return map; }
    public void onCreate(Bundle state) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onSaveInstanceState(Bundle out) { }
    public void onLowMemory() { }
}
