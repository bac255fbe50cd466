/*
 * Opens navigation to a coordinate in an installed external map app. It prefers the
 * com.autonavi.minimap app and uses the com.tencent.map app only when the first is absent. A toast
 * is shown if neither app is installed or the launch fails.
 */
package com.mirito.easydealer.mpaas.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirito.core.basic.util.ToastUtils;
import com.mirito.core.basic.util.Utils;

import java.net.URISyntaxException;

public class ThirdPartyMapImpl {

    public static void goThirdParty(Context context, double latitude, double longitude, String poiName) {
        boolean hasGaodeMap = Utils.checkPackageName(context, "com.autonavi.minimap");
        boolean hasTencentMap = Utils.checkPackageName(context, "com.tencent.map");

        if (!hasGaodeMap && !hasTencentMap) {
            ToastUtils.shortToast(context, "请安装高德地图或者腾讯地图才能正常使用导航功能！");
            return;
        }
        // 高德地图
        if (hasGaodeMap) {
            try {
                // Intent.getIntent parses the URI string and throws URISyntaxException on bad
                // syntax. Only poiName is URL-encoded; the coordinates are appended as Java double
                // strings such as 31.2304.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=&poiname=" + Uri.encode(poiName) + "&lat=" + latitude + "&lon=" + longitude + "&dev=0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                ToastUtils.shortToast(context, "打开地图失败");
            }
            // Because of this return, the second app is tried only when the first isn't installed,
            // not when its launch fails.
            return;
        }

        // 腾讯地图
        if (hasTencentMap) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The route request uses a fixed start label and a 0,0 start coordinate; tocoord
                // is latitude first, then longitude.
                String url = "qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=" + Uri.encode(poiName) + "&tocoord=" + latitude + "," + longitude + "&policy=1&referer=myapp";
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                // This catch takes any exception, including ActivityNotFoundException from
                // startActivity.
                ToastUtils.shortToast(context, "打开地图失败");
            }
        }
    }
}
