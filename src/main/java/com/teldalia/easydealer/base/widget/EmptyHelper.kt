/*
 * Swaps a replacement view into the place of a target view inside the target's parent, and back
 * again. display inserts replaceV at the target's index with the target's layout params and then
 * hides the target. hide removes replaceV and shows the target again. handle picks one of the two
 * from displayHandler, and does nothing when it is null.
 */
package com.teldalia.easydealer.base.widget

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class EmptyHelper(var targetV: View, var replaceV: View, var displayHandler: DisplayHandler?) {

    /**
     * 为了查询方便，在设置空数据时有一个ID，规则待定
     */
    val emptyId = 0x1111

    fun handle() {
        if (displayHandler != null) {
            if (displayHandler!!.isDisplay()) {
                display()
            } else {
                hide()
            }
        }
    }

    fun display() {
        // The fixed id lets both methods find the replacement through findViewById, as well as by
        // reference.
        replaceV.id = emptyId

        //宿主父布局必须有，否则返回；否则getLayoutParams()为空
        if (targetV.parent !is ViewGroup) {
            return
        }

        // A replacement already in the same parent is taken out first, so it can be re-added at
        // the target's current index.
        if (replaceV.parent == targetV.parent) {
            (replaceV.parent as ViewGroup).removeView(replaceV)
        }

        //替换视图
        val parent = targetV.parent as ViewGroup
        val index = parent.indexOfChild(targetV)
        replaceV.layoutParams = targetV.layoutParams
        // Guards against adding a second view that carries emptyId.
        if (parent.findViewById<View>(emptyId) == null) {
            parent.addView(replaceV, index)
        }

        if (parent is RelativeLayout) {
            // In a RelativeLayout the target becomes INVISIBLE, so it keeps its layout space; in
            // other parents it becomes GONE.
            targetV.visibility = View.INVISIBLE
        } else {
            targetV.visibility = View.GONE
        }

    }


    fun hide() {
        //宿主父布局必须有，否则返回
        if (targetV.parent !is ViewGroup) {
            return
        }

        //宿主还原
        val parent = targetV.parent as ViewGroup
        val emptyVIndex = parent.indexOfChild(replaceV)
        if (emptyVIndex != -1) {
            parent.removeViewAt(emptyVIndex)
        }

        // A second sweep removes any remaining view with emptyId that the index lookup did not
        // catch.
        if (parent.findViewById<View>(emptyId) != null) {
            parent.removeView(parent.findViewById<View>(emptyId))
        }

        targetV.visibility = View.VISIBLE

    }

    fun getReplaceView(): View {
        return replaceV
    }

}
