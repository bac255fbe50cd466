/*
 * Builds one vertical icon-and-title child per entity and pairs tab i with fragments[i].
 * setTabData must run first, because it adds every fragment to the container hidden and then
 * selects tab 0. A click passes the listener's veto before select runs; select recolours every tab
 * and shows only the chosen fragment. Setting currentTab calls select directly and fires no
 * listener callback.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

/** Bottom tab bar: one icon + title per entity; switching tabs shows the tab's fragment in a container. */
class CommonTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * onTabReselect fires for a click on the current tab and onTabSelect after a switch; a false
     * from onBeforeTabSelect suppresses both.
     */
    interface OnBeforeTabSelectListener {
        /** false keeps the current tab. */
        fun onBeforeTabSelect(position: Int): Boolean
        fun onTabSelect(position: Int)
        fun onTabReselect(position: Int)
    }

    private var entities: List<XCustomTabEntity> = emptyList()
    private var fragments: List<Fragment?> = emptyList()
    private var activity: FragmentActivity? = null
    private var containerId = 0
    private var listener: OnBeforeTabSelectListener? = null
    /**
     * -1 means no tab is selected yet, and currentTab then reports 0.
     */
    private var current = -1

    var currentTab: Int
        get() = if (current < 0) 0 else current
        set(value) = select(value)

    init {
        orientation = HORIZONTAL
    }

    /**
     * Previous tabs are dropped and the selection is reset, so calling this again rebuilds the bar
     * from the new lists.
     */
    fun setTabData(tabs: ArrayList<XCustomTabEntity>, fa: FragmentActivity, containerViewId: Int, fragmentList: ArrayList<Fragment>) {
        entities = tabs
        fragments = fragmentList
        activity = fa
        containerId = containerViewId
        current = -1
        removeAllViews()
        val tx = fa.supportFragmentManager.beginTransaction()
        // Null entries are skipped, and fragments that are already added are not added a second
        // time.
        for (f in fragmentList as List<Fragment?>) {
            if (f != null && !f.isAdded) tx.add(containerViewId, f).hide(f)
        }
        tx.commitAllowingStateLoss()
        tabs.forEachIndexed { i, e ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                // A 24 dp square icon, e.g. 72 px at density 3.
                addView(ImageView(context), LayoutParams((24 * resources.displayMetrics.density).toInt(), (24 * resources.displayMetrics.density).toInt()))
                addView(TextView(context).apply { text = e.getTabTitle(); textSize = 11f; gravity = Gravity.CENTER })
                setOnClickListener { onTabClick(i) }
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        select(0)
    }

    fun setOnTabSelectListener(l: OnBeforeTabSelectListener?) {
        listener = l
    }

    private fun onTabClick(position: Int) {
        // Comparing with false lets clicks through when no listener is set.
        if (listener?.onBeforeTabSelect(position) == false) return
        if (position == current) {
            listener?.onTabReselect(position)
        } else {
            select(position)
            listener?.onTabSelect(position)
        }
    }

    private fun select(position: Int) {
        // Out-of-range positions change nothing, and with no tabs every position is out of range.
        if (position < 0 || position >= entities.size) return
        current = position
        for (i in entities.indices) updateTab(i, i == position)
        // Before setTabData there is no activity, so only the tab colours would change.
        val fa = activity ?: return
        val tx = fa.supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, f -> if (f != null) { if (i == position) tx.show(f) else tx.hide(f) } }
        tx.commitAllowingStateLoss()
    }

    private fun updateTab(i: Int, selected: Boolean) {
        // Children that are not tab rows are skipped; the index works because tab i was added as
        // child i.
        val tab = getChildAt(i) as? LinearLayout ?: return
        val e = entities[i]
        val icon = tab.getChildAt(0) as ImageView
        val url = if (selected) e.getTabSelectUrl() else e.getTabUnSelectUrl()
        // A non-empty URL for the current state wins and is loaded with Glide; otherwise the local
        // resource for that state is used.
        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(if (selected) e.getTabSelectedIcon() else e.getTabUnselectedIcon())
        } else {
            Glide.with(icon).load(url).into(icon)
        }
        (tab.getChildAt(1) as TextView).setTextColor(if (selected) Color.parseColor("#E53935") else Color.parseColor("#666666"))
    }
}
