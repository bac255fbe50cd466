package com.mirito.easydealer.base.bean.vo;

/**
 * A location a mini-program was given (JS location), kept by AppManager: location is "longitude,latitude".
 */
public class MockLocationInfoVO {
    private String province;
    private String city;
    private String area;
    private String address;
    private String location;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
