package com.mirito.core.basic.base;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the view holders: a subclass binds its fields by findViewById on the view or window it
 * is given (an activity's content, a custom view, a list item, or a dialog's window).
 */
public abstract class BasicViewHolder {
    protected Context mContext;

    public BasicViewHolder(View view) {
        mContext = view.getContext();
    }

    public BasicViewHolder(Window window) {
        mContext = window.getContext();
    }

    protected abstract int initLayoutId();

    /**
     * Creates the holder named by the first type argument of the owner's generic super classes that
     * is a BasicViewHolder, through its constructor taking {@code arg} (a View or a Window).
     */
    @SuppressWarnings("unchecked")
    static <VH> VH create(Object owner, Object arg) {
        Class<?> vh = null;
        for (Class<?> c = owner.getClass(); vh == null && c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (a instanceof Class && BasicViewHolder.class.isAssignableFrom((Class<?>) a)) {
                    vh = (Class<?>) a;
                }
            }
        }
        if (vh == null) {
            return null;
        }
        try {
            for (Constructor<?> c : vh.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 1 && p[0].isInstance(arg)) {
                    return (VH) c.newInstance(arg);
                }
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(vh + " has no constructor for " + arg.getClass());
    }
}
