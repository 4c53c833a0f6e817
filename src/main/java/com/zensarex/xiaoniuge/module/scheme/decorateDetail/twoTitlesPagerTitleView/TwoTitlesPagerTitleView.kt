/*
 * A two-line tab title for a MagicIndicator navigator that recolors both lines of text together as
 * the pager moves. The constructor inflates the layout into this frame. Each callback then looks
 * up the top and bottom TextViews by id and gives both the same color. While swiping, onLeave
 * fades from the selected color to the normal one and onEnter fades the other way, both by the
 * given percent; onSelected and onDeselected jump straight to the end colors.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.twoTitlesPagerTitleView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zensarex.business.R
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TwoTitlesPagerTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView {

    /**
     * Both colors are read inside each callback, so a change here shows on the next scroll or
     * selection event.
     */
    var mNormalColor = Color.parseColor("#333333")
    var mSelectedColor = Color.parseColor("#d8364a")

    init {
        View.inflate(context, R.layout.two_title_pager_title_view, this)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tv_top).setTextColor(mSelectedColor)
        findViewById<TextView>(R.id.tv_bottom).setTextColor(mSelectedColor)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // At leavePercent 0 the title keeps mSelectedColor, and at 1 it reaches mNormalColor, with
        // each ARGB channel interpolated in between.
        val color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor)
        findViewById<TextView>(R.id.tv_top).setTextColor(color)
        findViewById<TextView>(R.id.tv_bottom).setTextColor(color)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        val color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor)
        findViewById<TextView>(R.id.tv_top).setTextColor(color)
        findViewById<TextView>(R.id.tv_bottom).setTextColor(color)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tv_top).setTextColor(mNormalColor)
        findViewById<TextView>(R.id.tv_bottom).setTextColor(mNormalColor)

    }

    fun setText(topTitle: String, bottomTitle: String) {
        findViewById<TextView>(R.id.tv_top).text = topTitle
        findViewById<TextView>(R.id.tv_bottom).text = bottomTitle
    }

}
