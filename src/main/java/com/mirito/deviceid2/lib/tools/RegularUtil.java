/*
 * Accepts an ID string only if its trimmed length is exactly 38 and it holds at least three
 * distinct characters, so a 38-character run of one or two repeated characters is rejected.
 */
package com.mirito.deviceid2.lib.tools;

import com.mirito.deviceid2.lib.bean.DeviceId;

import java.util.HashSet;
import java.util.Set;

public class RegularUtil {

    private static final int LEGAL_LENGTH = 38;
    public static boolean isLegal(String s) {
        try{
            // Length is measured after trimming, but the distinct-character set is built from the
            // untrimmed string.
            if (s != null && s.trim().length() == LEGAL_LENGTH) {
                Set<String> set = new HashSet<>();
                char[] chars = s.toCharArray();
                for (char c : chars) {
                    set.add(String.valueOf(c));
                }
                return set.size() >= 3;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * A null DeviceId is rejected before its ID is checked.
     */
    public static boolean isLegal(DeviceId deviceId) {
        return deviceId != null && isLegal(deviceId.getId());
    }
}
