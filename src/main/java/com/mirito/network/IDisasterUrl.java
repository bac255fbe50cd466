package com.mirito.network;

/**
 * Supplies the unix-time base urls used for the signing time resync; null keeps the default ones.
 */
public interface IDisasterUrl {
    String[] getDisasterUrl();
}
