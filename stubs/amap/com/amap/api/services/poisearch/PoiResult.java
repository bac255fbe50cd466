// Stand-in for the AMap search SDK (com.amap.api.services): POI search result.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois;

    public PoiResult(ArrayList<PoiItem> pois) { this.pois = pois == null ? new ArrayList<>() : pois; }

    public ArrayList<PoiItem> getPois() { return pois; }
}
