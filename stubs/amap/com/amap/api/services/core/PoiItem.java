// Stand-in for the AMap search SDK (com.amap.api.services): a point of interest.
package com.amap.api.services.core;

public class PoiItem {
    private final String id, title, snippet;
    private final LatLonPoint point;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    private String cityName, provinceName, adName;

    /** Where the POI lies: city, province and district names. */
    public PoiItem setRegion(String provinceName, String cityName, String adName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        return this;
    }

    public String getPoiId() { return id; }
    public String getCityName() { return cityName; }
    public String getProvinceName() { return provinceName; }
    public String getAdName() { return adName; }
    public LatLonPoint getLatLonPoint() { return point; }
    public String getSnippet() { return snippet; }
    public String getTitle() { return title; }
    @Override public String toString() { return title; }
}
