// Stand-in for the AMap search SDK (com.amap.api.services), a host SDK: a POI search around a point, answered
// from testPois (set by tests; empty by default): the POIs of the query's type (any, when the type is empty)
// within the bound's radius, nearest first, one page at a time, with result code 1000 on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiSearch {
    /** The POIs the host knows, each with its type. */
    public static final List<Object[]> testPois = new CopyOnWriteArrayList<>();

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, type, city;
        int pageSize = 20, pageNum = 0;
        public Query(String keyword, String type, String city) { this.keyword = keyword; this.type = type; this.city = city; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        public SearchBound(LatLonPoint center, int radiusInMeters) { this.center = center; this.radius = radiusInMeters; }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (Object[] p : testPois) {
            PoiItem item = (PoiItem) p[0];
            if ((query.type == null || query.type.isEmpty() || query.type.equals(p[1])) && (bound == null || distance(item) <= bound.radius)) found.add(item);
        }
        found.sort(Comparator.comparingDouble(this::distance));
        int from = Math.min(found.size(), query.pageNum * query.pageSize), to = Math.min(found.size(), from + query.pageSize);
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onPoiSearched(result, 1000); });
    }

    private double distance(PoiItem item) {
        if (bound == null) return 0;
        float[] d = new float[1];
        Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), d);
        return d[0];
    }
}
