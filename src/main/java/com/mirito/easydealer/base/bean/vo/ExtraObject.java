/*
 * Serializable holder for the extra parameters passed when an Intent opens an Activity: H5
 * options, icon and red-dot rules, Android/iOS routing paths and embedded applet details, all kept
 * as strings. The h5Option, applet_extra and android_extra fields hold JSON text. Each has a
 * getter ending in Map that parses it with a new Gson instance. An empty map comes back when the
 * field is null or empty. The remaining members read and write single fields; path_source_type can
 * also be set from an int, which is stored as its decimal text.
 */
package com.mirito.easydealer.base.bean.vo;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Intent跳转Activity额外参数
 */

public class ExtraObject implements Serializable {
    /***
     * H5打开参数Bean
     */
    private String h5Option;
    /****
     * 图标右上角展示，0：不展示，1：文字，2：图片
     ****/
    private String childIcon;
    /**** 红点的逻辑规则，mmsVue取user_guide对应字段
     * 0：无红点，1：有红点，2：需显示数字红点
     *****/
    private String redDotOption;
    /***
     * 额外参数，details对象映射，多个args用逗号分隔，
     * 比如：{"router":"invoiceApplyHistory","args":"applyId","title":"单据详情","storeType":"1"}
     * 可以解析为{"invoiceApplyHistory",{"applyId"},"单据详情","1"}
     *******/
    private String additionalParams;

    /** 小程序RN跳转额外参数
     * { “pagePath”: e 页面路径, “userTicket”: userTicket用户凭证 , mchId: '商家编号', buildFlag:生产-false、测试-true }
     */
    private String applet_extra;

    /** Android原生跳转额外参数 */
    private String android_extra;


    /*** vue跳转Android页面说明 ****/
    // Android 路由地址
    private String path_android;
    // 途径类型。1-主菜单、2-超连接、3-直接打开APP、4-调用接口
    private String path_source_type;
    // iOS 路由地址
    private String path_ios;


    /** 嵌入小程序的appId */
    private String applet_id;
    /** 嵌入小程序的source */
    private String applet_source;
    /** 嵌入小程序的path */
    private String applet_path;
    /** 打开小程序路由, Mms、Saas、商家名称 */
    private String main_entrance;

    /**
     * Parses h5Option as a JSON object. Passing map.getClass() (HashMap) gives Gson no value
     * types, so numbers come back as Double and nested objects as maps. TextUtils.isEmpty covers
     * both null and "", and either one yields the fresh empty map. Malformed JSON is rethrown as
     * an unchecked RuntimeException, so callers get a crash rather than an empty map.
     */
    public Map<String, Object> getH5OptionMap() {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(h5Option)) {
            return map;
        }
        try {
            return new Gson().fromJson(h5Option, map.getClass());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getH5Option() {
        return h5Option;
    }

    public void setH5Option(String h5Option) {
        this.h5Option = h5Option;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public String getRedDotOption() {
        return redDotOption;
    }

    public void setRedDotOption(String redDotOption) {
        this.redDotOption = redDotOption;
    }

    public String getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(String additionalParams) {
        this.additionalParams = additionalParams;
    }

    public String getApplet_extra() {
        return applet_extra;
    }

    public void setApplet_extra(String applet_extra) {
        this.applet_extra = applet_extra;
    }

    /**
     * Same parsing as getH5OptionMap, applied to applet_extra. Keys such as pagePath and mchId
     * come back as strings, and a JSON boolean buildFlag comes back as Boolean.
     */
    public Map<String, Object> getApplet_extraMap() {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(applet_extra)) {
            return map;
        }
        try {
            return new Gson().fromJson(applet_extra, map.getClass());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getAndroid_extra() { 
        return android_extra;
    }

    public void setAndroid_extra(String android_extra) {
        this.android_extra = android_extra;
    }

    /**
     * Same parsing rule for android_extra: empty or null gives an empty map, and bad JSON throws a
     * RuntimeException.
     */
    public Map<String, Object> getAndroid_extraMap() {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(android_extra)) {
            return map;
        }
        try {
            return new Gson().fromJson(android_extra, map.getClass());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getPath_android() {
        return path_android;
    }

    public void setPath_android(String path_android) {
        this.path_android = path_android;
    }

    public String getPath_ios() {
        return path_ios;
    }

    public void setPath_ios(String path_ios) {
        this.path_ios = path_ios;
    }

    public String getPath_source_type() {
        return path_source_type;
    }

    public void setPath_source_type(String path_source_type) {
        this.path_source_type = path_source_type;
    }

    /**
     * Int overload for callers holding the route type as a number. Concatenating with "" stores 2
     * as "2", so getPath_source_type returns the same text the String setter would.
     */
    public void setPath_source_type(int path_source_type) {
        this.path_source_type = path_source_type +"";
    }

    public String getApplet_id() {
        return applet_id;
    }

    public void setApplet_id(String applet_id) {
        this.applet_id = applet_id;
    }

    public String getApplet_source() {
        return applet_source;
    }

    public void setApplet_source(String applet_source) {
        this.applet_source = applet_source;
    }

    public String getApplet_path() {
        return applet_path;
    }

    public void setApplet_path(String applet_path) {
        this.applet_path = applet_path;
    }

    public String getMain_entrance() {
        return main_entrance;
    }

    public void setMain_entrance(String main_entrance) {
        this.main_entrance = main_entrance;
    }
}
