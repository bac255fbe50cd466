/*
 * Runs a nearby POI search through the map SDK controller and sends the outcome back to the H5
 * page through the bridge context. The constructor does all the work. It reads the range, page
 * size, type and centre coordinates from the request JSON. It then builds a callback that maps
 * each result into a NearbyClientVO, configures the controller with a new MapView and search
 * tools, and starts the search. On success the page gets {success:true, data:<serialised list>};
 * on error it gets {success:false, msg:"<error>-<code>"}.
 */
package com.mirito.easydealer.mpaas.impl;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.mirito.core.GDmap.call.SearchPoiCallback;
import com.mirito.core.GDmap.controller.DefaultSearchPoiController;
import com.mirito.core.GDmap.tools.SearchPoiTools;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.easydealer.base.bean.vo.NearbyClientVO;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiImpl {

    private DefaultSearchPoiController mPoiController;

    public SearchPoiImpl(JSONObject jsonObject, final H5BridgeContext context) {
        // fastjson's getIntValue and getDoubleValue return 0 for an absent key, so a missing
        // range, pageSize or coordinate becomes 0 instead of throwing.
        int range = jsonObject.getIntValue("range");
        int pageSize = jsonObject.getIntValue("pageSize");
        String poiType = jsonObject.getString("poiType");
        double latitude = jsonObject.getDoubleValue("latitude");
        double longitude = jsonObject.getDoubleValue("longitude");

        mPoiController = new DefaultSearchPoiController(new SearchPoiCallback() {
            @Override
            public void onPoiSearchedSuccess(PoiResult poiResult, int total, List<PoiItem> poiItemList) {
                List<NearbyClientVO> clientList = new ArrayList<>();
                NearbyClientVO nearbyClientVO;
                // The list is built from poiResult.getPois(), not from the poiItemList argument,
                // and total is not used.
                for (PoiItem poiItem : poiResult.getPois()) {
                    nearbyClientVO = new NearbyClientVO();
                    // companyName takes PoiItem.toString(), and district takes the ad name.
                    nearbyClientVO.companyName = poiItem.toString();
                    nearbyClientVO.detailAddress = poiItem.getSnippet();
                    nearbyClientVO.latitude = poiItem.getLatLonPoint().getLatitude();
                    nearbyClientVO.longitude = poiItem.getLatLonPoint().getLongitude();
                    nearbyClientVO.poiUid = poiItem.getPoiId();
                    nearbyClientVO.city = poiItem.getCityName();
                    nearbyClientVO.province = poiItem.getProvinceName();
                    nearbyClientVO.district = poiItem.getAdName();
                    clientList.add(nearbyClientVO);
                }

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("success", true);
                // data holds the list already serialised by JsonUtils.string, not the list object
                // itself.
                jsonObj.put("data", JsonUtils.string(clientList));
                context.sendBridgeResult(jsonObj);
            }

            @Override
            public void onError(PoiResult poiResult, int resultCode, String errorMsg) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("success", false);
                // Example: errorMsg "timeout" with resultCode 1002 produces msg "timeout-1002".
                jsonObj.put("msg", errorMsg + "-" + resultCode);
                context.sendBridgeResult(jsonObj);
            }
        });
        // The centre point is set before the controller is initialised and before the search
        // starts.
        mPoiController.setPoiLocation(latitude, longitude);
        Activity activity = context.getActivity();
        // This MapView is created here and not added to any layout; showPoiMarker(false) below
        // turns off result markers.
        MapView mapView = new MapView(activity);
        mPoiController.initialization(activity, null, null, mapView);
        SearchPoiTools.Builder builder = new SearchPoiTools.Builder(mPoiController);
        builder.poiType(poiType)
                .showPoiMarker(false)
                .range(range)
                .pageSize(pageSize);
        // The built tools are attached before startSearchPoi, which runs the search and later
        // calls one of the two callback methods.
        mPoiController.setSearchPoiTools(builder.build());
        mPoiController.startSearchPoi();
    }
}
