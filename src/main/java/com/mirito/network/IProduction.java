package com.mirito.network;

/**
 * Tells whether the production environment is in use (hosts then go through host replacement).
 */
public interface IProduction {
    boolean isProduction();
}
