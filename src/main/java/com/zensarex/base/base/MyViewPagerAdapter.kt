/*
 * PagerAdapter with a fixed page count whose pages are built on demand by a listener, with each
 * returned View serving as its own page key.
 */
package com.zensarex.base.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class MyViewPagerAdapter<T>(private val size: Int, private val listener:OnCreateViewListener) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = listener.createView(position)
        container.addView(view)
        return view
    }

    /**
     * 防止Adapter刷新不了的情况
     */
    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping the existing ones.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    interface OnCreateViewListener{
        fun createView(position: Int):View
    }
}
