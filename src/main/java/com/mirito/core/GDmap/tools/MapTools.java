/*
 * Collects map display and location settings into one object that is fixed once built. The nested
 * Builder starts with defaults, and its chained setters override them. build() hands the Builder
 * to the MapTools constructor, which copies every field across once. MapTools has only getters, so
 * later changes to a Builder do not reach an instance already built. Object settings such as the
 * progress bar, callback and tool instances are held by reference, not copied.
 */
package com.mirito.core.GDmap.tools;

import android.widget.ProgressBar;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.mirito.core.GDmap.R;
import com.mirito.core.GDmap.call.LocationCallback;

/**
 * 地图工具类
 *
 */
public class MapTools {
    /**
     * defaultZoom has no Builder default, so it stays 0 unless defaultZoom() is called. No check
     * keeps minZoom at or below maxZoom.
     */
    private int minZoom, maxZoom, locationMarker, defaultZoom;

    private LatLng latLng;

    private LocationType locationType;

    private AMapLocationClientOption.AMapLocationMode locationMode;

    private long interval;

    private ProgressBar progressBar;

    private boolean scrollGesturesEnabled, zoomGesturesEnabled,
            continued, sensorEnable, searchCity;

    private GeocoderTools geocoderTools;

    private LocationCallback locationCallback;

    private SearchPoiTools searchPoiTools;

    public boolean isSearchCity() {
        return searchCity;
    }

    public int getDefaultZoom() {
        return defaultZoom;
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public boolean isContinued() {
        return continued;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public AMapLocationClientOption.AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public long getInterval() {
        return interval;
    }

    public int getLocationMarker() {
        return locationMarker;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public SearchPoiTools getSearchPoiTools() {
        return searchPoiTools;
    }

    public GeocoderTools getGeocoderTools() {
        return geocoderTools;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    /**
     * Public, so it can also be called with a Builder directly. Each field is assigned from the
     * Builder's value at that moment, with no validation or null checks.
     */
    public MapTools(Builder builder) {
        minZoom = builder.minZoom;
        maxZoom = builder.maxZoom;
        locationMode = builder.locationMode;
        interval = builder.interval;
        locationMarker = builder.locationMarker;
        progressBar = builder.progressBar;
        geocoderTools = builder.geocoderTools;
        searchPoiTools = builder.searchPoiTools;
        scrollGesturesEnabled = builder.scrollGesturesEnabled;
        latLng = builder.latLng;
        locationType = builder.locationType;
        continued = builder.continued;
        locationCallback = builder.locationCallback;
        zoomGesturesEnabled = builder.zoomGesturesEnabled;
        defaultZoom = builder.defaultZoom;
        sensorEnable = builder.sensorEnable;
        searchCity = builder.searchCity;
    }

    public static final class Builder {
        /**
         * Defaults are a zoom range of 13 to 19. locationMarker is filled in by the constructor,
         * and defaultZoom starts at 0.
         */
        private int minZoom = 13, maxZoom = 19, locationMarker, defaultZoom;

        /**
         * High accuracy is the default mode unless locationMode() replaces it.
         */
        private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

        /**
         * Stored as a long, but interval() takes an int, which widens on assignment.
         */
        private long interval = 2000;

        private ProgressBar progressBar;

        private GeocoderTools geocoderTools;

        private LatLng latLng;

        private LocationCallback locationCallback;

        /**
         * Scroll gestures, zoom gestures and searchCity are on by default. sensorEnable and
         * continued are off until set.
         */
        private boolean scrollGesturesEnabled = true,
                zoomGesturesEnabled = true, sensorEnable, searchCity = true,
                continued;

        /**
         * CURRENT_LOCATION is used when locationType() is never called.
         */
        private LocationType locationType = LocationType.CURRENT_LOCATION;

        private SearchPoiTools searchPoiTools;

        /**
         * Puts the library's bundled marker drawable in place, so a map always has a marker
         * resource unless locationMarker() overrides it.
         */
        public Builder() {
            locationMarker = R.drawable.gd_map_location_marker;
        }

        /**
         * Each setter stores its value and returns the same Builder so calls can be chained.
         * Calling a setter twice keeps the last value.
         */
        public Builder defaultZoom(int defaultZoom) {
            this.defaultZoom = defaultZoom;
            return this;
        }

        public Builder locationCallback(LocationCallback locationCallback) {
            this.locationCallback = locationCallback;
            return this;
        }

        public Builder continued(boolean continued) {
            this.continued = continued;
            return this;
        }

        public Builder locationType(LocationType locationType) {
            this.locationType = locationType;
            return this;
        }

        public Builder latLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder geocoderTools(GeocoderTools geocoderTools) {
            this.geocoderTools = geocoderTools;
            return this;
        }

        public Builder minZoom(int minZoom) {
            this.minZoom = minZoom;
            return this;
        }

        public Builder maxZoom(int maxZoom) {
            this.maxZoom = maxZoom;
            return this;
        }

        public Builder locationMode(
                AMapLocationClientOption.AMapLocationMode locationMode) {
            this.locationMode = locationMode;
            return this;
        }

        /**
         * Takes an int, so intervals beyond int range cannot be set through the Builder even
         * though the field is long.
         */
        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Expects a drawable resource id and replaces the default marker set in the constructor.
         */
        public Builder locationMarker(int locationMarker) {
            this.locationMarker = locationMarker;
            return this;
        }

        public Builder progressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        public Builder scrollGesturesEnabled(boolean scrollGesturesEnabled) {
            this.scrollGesturesEnabled = scrollGesturesEnabled;
            return this;
        }

        public Builder zoomGesturesEnabled(boolean zoomGesturesEnabled) {
            this.zoomGesturesEnabled = zoomGesturesEnabled;
            return this;
        }

        public Builder searchPoiTools(SearchPoiTools searchPoiTools) {
            this.searchPoiTools = searchPoiTools;
            return this;
        }

        public Builder sensorEnable(boolean sensorEnable) {
            this.sensorEnable = sensorEnable;
            return this;
        }

        public Builder searchCity(boolean searchCity) {
            this.searchCity = searchCity;
            return this;
        }

        /**
         * Every call creates a new MapTools from the current Builder state, so one Builder can
         * produce several instances.
         */
        public MapTools build() {
            return new MapTools(this);
        }
    }
}
