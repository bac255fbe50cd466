package com.mirito.core.basic.bean.result;

/**
 * The least of an answer: its business code ("401" = signed out).
 */
public class Base {
    public String code;
}
