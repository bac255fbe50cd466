/*
 * Loading state view that adds nothing to StateAbstract.
 */
package com.mirito.core.basic.state;

public abstract class LoadingState extends StateAbstract {
}
