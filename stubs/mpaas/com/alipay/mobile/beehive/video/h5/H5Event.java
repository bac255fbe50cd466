// Stand-in for the mPaaS beehive video H5Event (HOST): a player event (0 state, 1 time, 2 full screen, -1 error ...).
package com.alipay.mobile.beehive.video.h5;

public class H5Event {
    public int event;
    public int code;
    public String desc;
    public Object extra;

    public H5Event(int event, int code, String desc, Object extra) {
        this.event = event;
        this.code = code;
        this.desc = desc;
        this.extra = extra;
    }

    public static class TimeStruct {
        public long curTime;
        public long curPlayTime;
        public long duration;
    }
}
