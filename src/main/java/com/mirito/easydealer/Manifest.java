/*
 * Holds the app's custom permission names as string constants in the nested permission class, for
 * code that checks or declares them.
 */
package com.mirito.easydealer;

/**
 * All permission names start with the application id com.mirito.dealer, not with this class's
 * package name.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mirito.dealer.permission.C2D_MESSAGE";

    /**
     * Unlike the other names, this one has a push segment before permission.
     */
    public static final String MESSAGE = "com.mirito.dealer.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.mirito.dealer.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.mirito.dealer.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.mirito.dealer.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.mirito.dealer.permission.PUSH_WRITE_PROVIDER";

    public static final String XGPUSH_RECEIVE = "com.mirito.dealer.permission.XGPUSH_RECEIVE";
  }
}
