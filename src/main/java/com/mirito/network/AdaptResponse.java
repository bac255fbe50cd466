package com.mirito.network;

/**
 * Names the answer type of a synchronous request: loadSync(new AdaptResponse<RSBase<X>>() {}).
 */
public abstract class AdaptResponse<T> {
}
