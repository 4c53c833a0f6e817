package com.zensarex.xiaoniuge.module.customMyHome.match

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.util.DensityUtils
import kotlin.math.abs

class CustPagerTransformer: ViewPager.PageTransformer {
    private var viewPager: ViewPager? = null

    private val maxTranslateOffsetX = DensityUtils.dp2px(180F)

    override fun transformPage(view: View, position: Float) {
        if (viewPager == null) {
            // Cached on the first call. This assumes every page's direct parent is the ViewPager,
            // or the cast throws.
            viewPager = view.parent as ViewPager
        }

        val currentPage = viewPager!!
        val left = view.left - currentPage.scrollX
        val center = left + view.measuredWidth / 2
        val offset = center - currentPage.measuredWidth / 2
        val scaledOffset = offset * 0.2f
        // Example: pager width 1000, page centre 500px right of the pager centre, so scaledOffset 100, ratio
        // 0.1, scale 0.9, and a shift of 0.1 of the max offset to the left.
        val ratio = scaledOffset / currentPage.measuredWidth
        val scale = 1 - abs(ratio)
        // Scale drops to zero only at five pager widths away; such pages keep their last
        // transform.
        if (scale > 0F) {
            view.scaleX = scale
            view.scaleY = scale
            view.translationX = -maxTranslateOffsetX * ratio
        }
    }
}
