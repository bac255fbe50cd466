package com.teldalia.analytics;

/** Stand-in for the analytics SDK's settings (cache limits). */
public class ConfigBean {
    private int cache_seconds;
    private int cache_amount;

    public void setCache_seconds(int cache_seconds) {
        this.cache_seconds = cache_seconds;
    }

    public void setCache_amount(int cache_amount) {
        this.cache_amount = cache_amount;
    }
}
