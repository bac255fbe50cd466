/*
 * Binds a list screen's header, scan area, state row and RecyclerView from the container. It also
 * offers a static helper that orders two dot-separated version strings. The comparison walks the
 * shared leading segments numerically. When those all tie, it checks whether the longer string's
 * extra segments hold any positive number.
 */
package com.mirito.easydealer.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;

public class MPaaSListVH extends BasicViewHolder {

    public TextView tv_update;
    public TextView tv_right;
    public RelativeLayout rl_scan;
    public RelativeLayout rl_scan_main;
    public LinearLayout ll_layout_state;
    public RelativeLayout rl_top_view;
    public LinearLayout ll_back;
    public TextView tv_title;
    public View v_header_bottom_line;
    public RecyclerView swipe_target;

    public MPaaSListVH(ViewGroup contentView) {
        super(contentView);

        ll_back = (LinearLayout) contentView.findViewById(R.id.ll_back);
        tv_update = (TextView) contentView.findViewById(R.id.tv_update);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_right = (TextView) contentView.findViewById(R.id.tv_right);
        v_header_bottom_line = contentView.findViewById(R.id.v_header_bottom_line);
        rl_top_view = (RelativeLayout) contentView.findViewById(R.id.rl_top_view);
        rl_scan = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
        rl_scan_main = (RelativeLayout) contentView.findViewById(R.id.rl_scan_main);
        swipe_target = (RecyclerView) contentView.findViewById(R.id.swipe_target);
        ll_layout_state = (LinearLayout) contentView.findViewById(R.id.ll_layout_state);
    }


    /**
     * 版本比较
     */
    public static int versionCompare(String version1, String version2) {
        // Identical strings short-cut to 0; a null version1 throws NullPointerException here.
        if (version1.equals(version2)) {
            return 0;
        }
        // split takes a regex, hence the escaped dot; trailing empty segments are dropped, so 1.2.
        // splits the same as 1.2.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        // diff keeps the last segment difference computed, and the loop stops at the first unequal
        // pair. For example, 1.10 vs 1.9 gives 10 - 9 = 1 at index 1, so the method returns 1.
        int diff = 0;
        int maxOrMin = 0;
        // 循环判断每位的大小
        while (index < minLen
                && (diff = Utils.strToInt(version1Array[index])
                - Utils.strToInt(version2Array[index])) == 0) {
            index++;
        }
        // A non-zero diff decides the result no matter how many segments either string has.
        if (diff > 0) {//1.1.100 > 1.1.10         1>2
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        // Reached only when every shared segment ties. maxOrMin becomes 1 when version1 has more
        // segments, 2 when version2 has more, and stays 0 for equal counts.
        if (version1Array.length > version2Array.length) {
            maxOrMin = 1;
        } else if (version1Array.length < version2Array.length) {
            maxOrMin = 2;
        }

        // Only the extra tail is scanned, parsed with Integer.valueOf. For example, 1.2 vs 1.2.0
        // finds only 0 and returns 0, while 1.2 vs 1.2.3 returns -1 from the else branch.
        if (1 == maxOrMin) {
            int size = version2Array.length;
            while (size < version1Array.length) {
                if (Integer.valueOf(version1Array[size]) > 0) {
                    return 1;
                }
                size++;
            }
        } else {
            // The else branch also covers maxOrMin 0; size then already equals
            // version2Array.length, so the loop is skipped.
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

    @Override
    protected int initLayoutId() {
        // Layout resource reported to the base class for this list screen.
        return R.layout.entrance_activity_mpaas_list;
    }
}
