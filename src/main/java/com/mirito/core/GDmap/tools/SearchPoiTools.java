/*
 * Carries the fixed settings of one POI search, built once and then read by
 * DefaultSearchPoiController.startSearchPoi for type, range and page size. The Builder starts from
 * defaults, so a search built with only a controller looks for any type within 1000 metres, 20 per
 * page, with markers shown. All fields are final, so a changed search needs a new build.
 */
package com.mirito.core.GDmap.tools;

import com.mirito.core.GDmap.controller.DefaultSearchPoiController;

/**
 * Settings of a POI search around a point: the controller that runs it, the POI type, the radius in
 * metres, the page size and whether the found POIs are marked on the map.
 */
public class SearchPoiTools {
    /**
     * The tools do not attach themselves to this controller; it must still be given them through
     * initialization or setSearchPoiTools.
     */
    private final DefaultSearchPoiController searchPoiController;
    private final String poiType;
    private final boolean showPoiMarker;
    private final int range, pageSize;

    private SearchPoiTools(Builder builder) {
        searchPoiController = builder.searchPoiController;
        poiType = builder.poiType;
        showPoiMarker = builder.showPoiMarker;
        range = builder.range;
        pageSize = builder.pageSize;
    }

    public DefaultSearchPoiController getSearchPoiController() { return searchPoiController; }
    public String getPoiType() { return poiType; }
    public boolean isShowPoiMarker() { return showPoiMarker; }
    public int getRange() { return range; }
    public int getPageSize() { return pageSize; }

    public static final class Builder {
        private final DefaultSearchPoiController searchPoiController;
        private String poiType = "";
        private boolean showPoiMarker = true;
        /**
         * range is a radius in metres and pageSize the count per page sent to the query.
         */
        private int range = 1000, pageSize = 20;

        public Builder(DefaultSearchPoiController searchPoiController) {
            this.searchPoiController = searchPoiController;
        }

        public Builder poiType(String poiType) { this.poiType = poiType; return this; }
        public Builder showPoiMarker(boolean showPoiMarker) { this.showPoiMarker = showPoiMarker; return this; }
        public Builder range(int range) { this.range = range; return this; }
        public Builder pageSize(int pageSize) { this.pageSize = pageSize; return this; }

        /**
         * Each call makes a new object from the current builder values, so one builder can produce
         * several variants.
         */
        public SearchPoiTools build() {
            return new SearchPoiTools(this);
        }
    }
}
