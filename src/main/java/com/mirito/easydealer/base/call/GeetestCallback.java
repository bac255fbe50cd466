/*
 * Geetest verification callback: one method for initialisation, and one receiving challenge, gt
 * and validate.
 */
package com.mirito.easydealer.base.call;

/**
 * 极验回调
 */

public interface GeetestCallback {


    void onInitGeetest();

    void onCheckTwiceGeetest(String challenge, String gt, String validate);
}
