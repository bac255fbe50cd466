/*
 * Turns a SearchPoiTools plus a stored centre point and city code into one asynchronous AMap
 * nearby search and forwards its answer. Call initialization or setSearchPoiTools, then
 * setPoiLocation and setCityCode, then startSearchPoi; onPoiSearched later reports success or
 * error through the callback given at construction. Each start reads the fields as they are at
 * that moment.
 */
package com.mirito.core.GDmap.controller;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirito.core.GDmap.call.SearchPoiCallback;
import com.mirito.core.GDmap.tools.SearchPoiTools;

/**
 * Runs the AMap POI search that its SearchPoiTools describe around the point set last (in the city set
 * last) and reports the first page to the callback; AMap's result code 1000 is success.
 */
public class DefaultSearchPoiController implements PoiSearch.OnPoiSearchListener {
    private final SearchPoiCallback mCallback;
    private Context mContext;
    private SearchPoiTools mSearchPoiTools;
    /**
     * Both stay 0.0 until setPoiLocation runs.
     */
    private double mLatitude, mLongitude;
    /**
     * An empty city code leaves the query without a city.
     */
    private String mCityCode = "";

    public DefaultSearchPoiController(SearchPoiCallback callback) {
        mCallback = callback;
    }

    public void initialization(Context context, SearchPoiTools searchPoiTools, AMap aMap, MapView mapView) {
        mContext = context;
        // A null tools object keeps the one already set.
        if (searchPoiTools != null) {
            mSearchPoiTools = searchPoiTools;
        }
    }

    public void setSearchPoiTools(SearchPoiTools searchPoiTools) {
        mSearchPoiTools = searchPoiTools;
    }

    public void setPoiLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public void startSearchPoi() {
        // The keyword is empty, so the search is by POI type only; mSearchPoiTools must be set by
        // now or this throws.
        PoiSearch.Query query = new PoiSearch.Query("", mSearchPoiTools.getPoiType(), mCityCode);
        query.setPageSize(mSearchPoiTools.getPageSize());
        // Page 0 is the first page, and only that page is requested.
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(mContext, query);
        // The bound is a circle of getRange() metres around the stored point, 1000 m with the
        // builder default.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(mLatitude, mLongitude), mSearchPoiTools.getRange()));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Success needs both code 1000 and a result; total is the number of POIs on this page, not
        // across all pages.
        if (rCode == 1000 && result != null) {
            mCallback.onPoiSearchedSuccess(result, result.getPois().size(), result.getPois());
        } else {
            // The result may be null here, and the code is passed on unchanged.
            mCallback.onError(result, rCode, "搜索失败");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
