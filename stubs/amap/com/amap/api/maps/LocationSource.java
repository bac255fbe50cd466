// Stand-in for the AMap map SDK (com.amap.api.maps): source of the my-location layer.
package com.amap.api.maps;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
