// Stand-in for the AMap map SDK (com.amap.api.maps): a map marker.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void remove() { }
}
