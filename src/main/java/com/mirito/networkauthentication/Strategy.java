package com.mirito.networkauthentication;

/**
 * Which clock the server time difference is kept against: the wall clock or the time since boot.
 */
public enum Strategy {
    SYSTEM_TIEM, STARTING_UP_TIME
}
