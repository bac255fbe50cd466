/*
 * Push message model with a title, content, target app and store types, a push type, and a list of
 * tags or ids. A nested extras object describes what tapping the message opens: a business id, an
 * optional item type, a skip type, its title and a target url. The SkipType constants are given
 * the same three codes and labels that are noted on the skipType field.
 */
package com.mirito.easydealer.base.bean.result;

import java.io.Serializable;
import java.util.ArrayList;

//推送消息
public class RSNotification implements Serializable{
    private String content;
    private String mallAppType;         //门店类型
    private String pushAPPType;         //要下发到那个APP上
    private String pushType;            //推送类型
    private ArrayList<String> tagOrIdList;
    private String title;
    private RSExtras extras;            //扩展字段类型

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getMallAppType() {
        return mallAppType;
    }

    public void setMallAppType(String mallAppType) {
        this.mallAppType = mallAppType;
    }

    public String getPushAPPType() {
        return pushAPPType;
    }

    public void setPushAPPType(String pushAPPType) {
        this.pushAPPType = pushAPPType;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getTagOrIdList() {
        return tagOrIdList;
    }

    public void setTagOrIdList(ArrayList<String> tagOrIdList) {
        this.tagOrIdList = tagOrIdList;
    }

    public RSExtras getExtras() {
        return extras;
    }

    public void setExtras(RSExtras extras) {
        this.extras = extras;
    }

    /**
     * Must be Serializable too, because Java serialization of an RSNotification that holds extras
     * fails on a field of a non-serializable type.
     */
    public static class RSExtras implements Serializable{
        private String bussiness;//数据唯一ID
        /**
         * itemType and skipType are Integer, not int, so a missing value stays null; unboxing one
         * without a null check throws NullPointerException.
         */
        private Integer itemType;//数据类型，可为空
        private Integer skipType;//1 跳转当前APP页面,2 跳转小程序页面,3 跳出web页面
        private String skipTitle;//跳转类型的标题
        private String targetUrl;//弹页链接

        public String getBussiness() {
            return bussiness;
        }

        public void setBussiness(String bussiness) {
            this.bussiness = bussiness;
        }

        public Integer getItemType() {
            return itemType;
        }

        public void setItemType(Integer itemType) {
            this.itemType = itemType;
        }

        public Integer getSkipType() {
            return skipType;
        }

        public void setSkipType(Integer skipType) {
            this.skipType = skipType;
        }

        public String getSkipTitle() {
            return skipTitle;
        }

        public void setSkipTitle(String skipTitle) {
            this.skipTitle = skipTitle;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    public enum SkipType {

        APP(1, "跳转当前APP页面"),
        WECHAT(2, "跳转小程序页面"),
        WEB(3, "跳出web页面");

        SkipType(int code,String label){

        }
    }
}
