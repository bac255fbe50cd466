package com.mirito.push.bean;

import java.util.Set;

/**
 * One tag or alias operation: what to do, and the tags or the alias it applies to.
 */
public class TagAliasBean {
    public enum ActionEnum {添加Tag, 移除Tag, 添加Alias, 移除Alias}

    public ActionEnum action;
    public Set<String> tags;
    public String alias;
}
