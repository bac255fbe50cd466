/*
 * Routes push setup, tag and alias changes and incoming broadcasts to the shared DefaultPush
 * instance, through one lazily created singleton. Each tag or alias method wraps its argument in a
 * fresh TagAliasBean, sets the bean's action to mark an add or a remove, and passes the bean with
 * the context to the matching DefaultPush method. Apart from the singleton itself, this class
 * keeps no state, so its results depend only on DefaultPush.
 */
package com.mirito.push.manager;

import android.content.Context;
import android.content.Intent;

import com.mirito.push.DefaultPush;
import com.mirito.push.IPushReceiver;
import com.mirito.push.bean.TagAliasBean;

import java.util.Set;

public class YJPPushManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static YJPPushManager instance;

    /**
     * The second null check runs inside the class lock, so two threads that both saw null cannot
     * each construct an instance. Calls after the first one skip the lock.
     */
    public static YJPPushManager getInstance() {
        if (instance == null) {
            synchronized (YJPPushManager.class) {
                if (instance == null) {
                    instance = new YJPPushManager();
                }
            }
        }
        return instance;
    }


    /**
     * This form passes no page-opening flag, so DefaultPush's two-argument overload decides how
     * that case is handled.
     */
    public void instantiation(Context context, IPushReceiver pushReceiver) {
        DefaultPush.getInstance().instantiation(context, pushReceiver);
    }

    public void instantiation(Context context, IPushReceiver pushReceiver, boolean isOpenGo2Page) {
        DefaultPush.getInstance().instantiation(context, pushReceiver, isOpenGo2Page);
    }

    /**
     * 注册设备标签
     *
     * @param context
     * @param tags
     */
    public void registerTag(Context context, Set<String> tags) {
        // Each call builds a new bean, so no action or tags from an earlier call carry over. Only
        // action and tags are set here, and alias is left unset.
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = TagAliasBean.ActionEnum.添加Tag;
        tagAliasBean.tags = tags;
        DefaultPush.getInstance().registerTag(context, tagAliasBean);
    }

    /**
     * 取消注册tag
     *
     * @param context
     * @param tags
     */
    public void unregisterTag(Context context, Set<String> tags) {
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = TagAliasBean.ActionEnum.移除Tag;
        tagAliasBean.tags = tags;
        DefaultPush.getInstance().unregisterTag(context, tagAliasBean);
    }


    /**
     * 注册设备别名
     *
     * @param context
     * @param alias
     */
    public void registerAlias(Context context, String alias) {
        // Only action and alias are set here, and tags are left unset on this new bean.
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = TagAliasBean.ActionEnum.添加Alias;
        tagAliasBean.alias = alias;
        DefaultPush.getInstance().registerAlias(context, tagAliasBean);
    }

    /**
     * 取消注册alias
     *
     * @param context
     * @param alias
     */
    public void unregisterAlias(Context context, String alias) {
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = TagAliasBean.ActionEnum.移除Alias;
        tagAliasBean.alias = alias;
        DefaultPush.getInstance().unregisterAlias(context, tagAliasBean);
    }


    /**
     * JpushReceiver calls this for every broadcast. The intent is forwarded without being
     * inspected or filtered.
     */
    public void onReceive(Context context, Intent intent) {
        DefaultPush.getInstance().receiver(context, intent);
    }


    /**
     * 获取推送服务实现
     */
    public DefaultPush getDefaultPush() {
        // Returns the same shared instance that every method in this class forwards to.
        return DefaultPush.getInstance();
    }
}
