/*
 * Pager adapter for guide pages. The init block inflates one view per GuideItem up front and keeps
 * them in mViewList. The pager then attaches and detaches those same views by position. The page
 * count comes from mViewList, so changes to datas after construction are not reflected.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.personal.bean.ui.GuideItem

class GuideAdapter(
    var datas: ArrayList<GuideItem>
) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == obj
    }


    /**
     * This must stay declared above the init block, because Kotlin runs initializers in order and
     * the init block adds to this list.
     */
    var mViewList: ArrayList<View> = ArrayList()

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mViewList[position])
        return mViewList[position]
    }

    init {
        datas.forEachIndexed { _, guideItem ->
            val mView = LayoutInflater.from(App.instance)
                .inflate(R.layout.activity_guide_item_layout, null) as LinearLayout

            mView.findViewById<TextView>(R.id.tv_guide_title).text = guideItem.title
            mView.findViewById<TextView>(R.id.tv_guide_sub_title).text = guideItem.subTitle

            // Pages with a null icon leave the image view untouched.
            guideItem.icon?.let {
                mView.findViewById<ImageView>(R.id.img_guide_icon)
                    .setImageResource(it)
            }

            mViewList.add(mView)
        }
    }
}
