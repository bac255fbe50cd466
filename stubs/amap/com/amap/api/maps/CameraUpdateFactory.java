// Stand-in for the AMap map SDK (com.amap.api.maps): camera change factory.
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(zoom); }
}
