// Stand-in for the Youku UPS player INetworkTask (HOST, mPaaS beehive video).
package com.youku.upsplayer.network;

import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;

public interface INetworkTask {
    GetInfoResult getData(RequestData requestData);
}
