/*
 * Nearby client or terminal record, with public fields that callers set and read directly.
 * getNearbyClientVO converts an AMap PoiItem into one of these, marked as an unregistered
 * customer. toString prints the fields for logging, except companyName, district and poiUid.
 */
package com.mirito.easydealer.base.bean.vo;

import com.amap.api.services.core.PoiItem;

/**
 * 附近客户vo
 */
public class NearbyClientVO {

    public int bizUserDisplayClass;

    public String bizUserDisplayClassName;

    public int brokerId;

    public String city;

    public String companyName;

    public String county;

    public String detailAddress;

    public double distance;

    public String district;

    public double latitude;

    public double longitude;

    public String mobileNo;

    public String trueName;

    public String province;

    public int terminalId;

    public String terminalName;

    public String poiUid;

    /**
     * 附近终端的类型，默认为0，未注册客户，1为已注册BD名下客户，2为非BD名下客户，3为附近仓库
     */
    public int nearTerminalType;


    /**
     * 高德poi对象转换为附近客户对象
     */
    public static NearbyClientVO getNearbyClientVO(PoiItem poiItem) {
        // A null POI, or one without coordinates, returns an object with every field at its
        // default. In that case bizUserDisplayClass stays 0 rather than the -1 given to a
        // converted POI, and latitude and longitude are 0.
        NearbyClientVO nearbyClientVO = new NearbyClientVO();
        if (poiItem == null || poiItem.getLatLonPoint() == null) {
            return nearbyClientVO;
        }
        // -1 plus the unregistered label marks a POI that matched no known client;
        // nearTerminalType 0 is the documented unregistered type.
        nearbyClientVO.bizUserDisplayClass = -1;
        nearbyClientVO.bizUserDisplayClassName = "未注册";
        // The name comes from the POI's toString() text and the address from its snippet.
        // distance, ids, phone and region fields stay at their defaults.
        nearbyClientVO.terminalName = poiItem.toString();
        nearbyClientVO.detailAddress = poiItem.getSnippet();
        nearbyClientVO.latitude = poiItem.getLatLonPoint().getLatitude();
        nearbyClientVO.longitude = poiItem.getLatLonPoint().getLongitude();
        nearbyClientVO.nearTerminalType = 0;
        return nearbyClientVO;
    }


    @Override
    public String toString() {
        return "NearbyClientVO{" +
                "bizUserDisplayClass=" + bizUserDisplayClass +
                ", bizUserDisplayClassName='" + bizUserDisplayClassName + '\'' +
                ", brokerId=" + brokerId +
                ", city='" + city + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", county='" + county + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", distance=" + distance +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", mobileNo='" + mobileNo + '\'' +
                ", province='" + province + '\'' +
                ", trueName='" + trueName + '\'' +
                ", terminalId=" + terminalId +
                ", nearTerminalType=" + nearTerminalType +
                '}';
    }
}
