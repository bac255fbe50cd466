/*
 * Binds five views of the main screen from the container and provides an instance method that
 * ranks two dot-separated version strings as -1, 0 or 1. That method uses the same algorithm as
 * MPaaSListVH's static helper. It reads no fields, yet it can only be called on a MainVH instance.
 */
package com.mirito.easydealer.ui.vh;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.util.Utils;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;

public class MainVH extends BasicViewHolder {

    public ImageView iv_icon;
    public YJPTextView tv_open;
    public YJPTextView tv_version;
    public Space space;
    public TextView tv_close;

    public MainVH(ViewGroup contentView) {
        super(contentView);

        // Each lookup casts to the class declared on its field. The YJPTextView casts require
        // those layout elements to be that class or a subclass.
        iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);
        tv_open = (YJPTextView) contentView.findViewById(R.id.tv_open);
        tv_version = (YJPTextView) contentView.findViewById(R.id.tv_version);
        space = (Space) contentView.findViewById(R.id.space);
        tv_close = (TextView) contentView.findViewById(R.id.tv_close);
    }

    @Override
    protected int initLayoutId() {
        // Main screen layout handed to the base class.
        return R.layout.activity_main;
    }

    /**
     * 版本比较
     */
    public int versionCompare(String version1, String version2) {
        // Equal strings return 0 at once, so 1.0 against 1.0 never reaches the split; version1
        // must not be null.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        // If every shared segment ties, diff ends at 0 and the segment counts decide the result.
        int diff = 0;
        int maxOrMin = 0;
        // 循环判断每位的大小
        while (index < minLen
                && (diff = Utils.strToInt(version1Array[index])
                - Utils.strToInt(version2Array[index])) == 0) {
            index++;
        }
        // Segments compare as numbers through Utils.strToInt, so 2.10 vs 2.9 returns 1 rather than
        // following character order.
        if (diff > 0) {//1.1.100 > 1.1.10         1>2
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        if (version1Array.length > version2Array.length) {
            maxOrMin = 1;
        } else if (version1Array.length < version2Array.length) {
            maxOrMin = 2;
        }

        // Extra segments count only when positive. For example, 3.0.0 vs 3 scans 0 and 0 and
        // returns 0, while 3.0.1 vs 3 returns 1.
        if (1 == maxOrMin) {
            int size = version2Array.length;
            while (size < version1Array.length) {
                if (Integer.valueOf(version1Array[size]) > 0) {
                    return 1;
                }
                size++;
            }
        } else {
            // Also reached when the segment counts are equal; the loop then does nothing and 0 is
            // returned.
            int size = version1Array.length;
            while (size < version2Array.length) {
                if (Integer.valueOf(version2Array[size]) > 0) {
                    return -1;
                }
                size++;
            }
        }
        return 0;
    }
}
