package com.mirito.deviceid2.lib.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A generated device id: the id proper (UUID form), the generator type code and when it was made.
 * getId() is deviceId + type (36 + 2 characters); toString() is the stored form that
 * DeviceId(String) reads back.
 */
public class DeviceId {
    private long time;
    private String deviceId;
    private String type;
    private String desc;

    public DeviceId() {
    }

    public DeviceId(String stored) {
        try {
            JSONObject o = new JSONObject(stored);
            time = o.optLong("time");
            deviceId = o.optString("deviceId", null);
            type = o.optString("type", null);
            desc = o.optString("desc", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return deviceId == null || type == null ? null : deviceId + type;
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("time", time).put("deviceId", deviceId).put("type", type)
                    .put("desc", desc).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
