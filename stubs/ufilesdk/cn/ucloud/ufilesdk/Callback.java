// Stand-in for the UCloud UFile Android SDK (cn.ucloud.ufilesdk), not served: result callback of an upload.
package cn.ucloud.ufilesdk;

import org.json.JSONObject;

public interface Callback {
    void onSuccess(JSONObject response);
    void onFail(JSONObject error);
    void onProcess(long process);
}
