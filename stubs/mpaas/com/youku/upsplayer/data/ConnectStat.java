// Stand-in for the Youku UPS player ConnectStat (HOST, mPaaS beehive video).
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

public class ConnectStat {
    public String url;
    public int response_code;
    public boolean connect_success;
    public String errMsg;
    public long connect_time;
    public long read_time;
    public Map<String, List<String>> header;
}
