package com.mirito.core.basic.delegate;

/**
 * Common parent of the page delegates.
 */
public abstract class YJPDelegate {
}
