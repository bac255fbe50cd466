// Stand-in for the AMap map SDK (com.amap.api.maps): the map controller; draws nothing.
package com.amap.api.maps;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private float minZoom = 3, maxZoom = 20, zoom = 10;

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMinZoomLevel(float z) { minZoom = z; }
    public void setMaxZoomLevel(float z) { maxZoom = z; }
    public void moveCamera(CameraUpdate update) { zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom)); }
    public void setLocationSource(LocationSource source) { locationSource = source; }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) return;
        // The listener given to the source drops every location, where the SDK's map draws each
        // one as the my-location point.
        if (enabled) locationSource.activate(location -> { });
        else locationSource.deactivate();
    }

    public void clear() { }
}
