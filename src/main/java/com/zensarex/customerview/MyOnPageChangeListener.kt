/*
 * Implements all three ViewPager page callbacks as no-ops, so a subclass overrides only the ones
 * it needs.
 */
package com.zensarex.customerview

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager页面切换监听，只需覆写用到的回调
 */
open class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}
}
