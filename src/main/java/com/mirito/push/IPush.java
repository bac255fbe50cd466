package com.mirito.push;

import android.content.Context;
import android.content.Intent;

import com.mirito.push.bean.TagAliasBean;

/**
 * Contract for push setup, adding and removing tags and aliases, and handing received messages to
 * an IPushReceiver.
 */
public interface IPush {

    /**
     * 推送初始化
     *
     * @param context        context
     * @param iPushReceiver
     */
    void instantiation(Context context, IPushReceiver iPushReceiver);

    /**
     * 推送初始化
     *
     * @param context        context
     * @param iPushReceiver
     * @param isDebug
     */
    void instantiation(Context context, IPushReceiver iPushReceiver, boolean isDebug);

    /**
     * 添加标识
     *
     * @param context      context
     * @param tagAliasBean
     */
    void registerTag(Context context, TagAliasBean tagAliasBean);

    /**
     * 移除标识
     *
     * @param context      context
     * @param tagAliasBean
     */
    void unregisterTag(Context context, TagAliasBean tagAliasBean);

    /**
     * 新增标识
     *
     * @param context      context
     * @param tagAliasBean
     */
    void registerAlias(Context context, TagAliasBean tagAliasBean);

    /**
     * 移除标识
     *
     * @param context      context
     * @param tagAliasBean
     */
    void unregisterAlias(Context context, TagAliasBean tagAliasBean);

    /**
     * 数据接受
     *
     * @param context context
     * @param intent  intent
     */
    void receiver(Context context, Intent intent);


}
