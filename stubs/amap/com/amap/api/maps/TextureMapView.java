// Stand-in for the AMap map SDK (com.amap.api.maps): texture-backed map view.
package com.amap.api.maps;

import android.content.Context;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) { super(context); }
}
