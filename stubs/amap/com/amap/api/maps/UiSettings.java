// Stand-in for the AMap map SDK (com.amap.api.maps): map UI switches.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean b) { }
    public void setMyLocationButtonEnabled(boolean b) { }
    public void setLogoBottomMargin(int margin) { }
    public void setScrollGesturesEnabled(boolean b) { }
    public void setZoomGesturesEnabled(boolean b) { }
}
