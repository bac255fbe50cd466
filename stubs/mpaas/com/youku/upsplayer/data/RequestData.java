// Stand-in for the Youku UPS player RequestData (HOST, mPaaS beehive video).
package com.youku.upsplayer.data;

public class RequestData {
    public String url;
    public String host;
    public String agent;
    public String cookie;
    public int connect_timeout;
}
