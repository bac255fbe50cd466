package com.mirito.core.GDmap.call;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import java.util.List;

/**
 * Outcome of a POI search: the page found (with its size), or the search's error code and text.
 */
public interface SearchPoiCallback {
    void onPoiSearchedSuccess(PoiResult poiResult, int total, List<PoiItem> poiItemList);

    void onError(PoiResult poiResult, int resultCode, String errorMsg);
}
