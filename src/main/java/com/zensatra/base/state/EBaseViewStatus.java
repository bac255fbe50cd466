package com.zensatra.base.state;

/** The state a screen shows: loading, its content, or an error. */
public enum EBaseViewStatus {
    LOADING, SUCCESS, ERROR
}
