/*
 * A horizontal LinearLayout holding five 28dp stars with 4dp side margins. A tap on a star calls
 * setCheck with that star's index, which redraws every star and then calls the callback. The stars
 * list mirrors the child views so that setCheck can reach them.
 */
package com.zensarex.base.widgets.scoreLayout

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zensarex.base.R
import app.util.DensityUtils

/**
 * A row of five stars. Tapping star i lights stars 0..i and reports i; setCheck does the same
 * from code. -1 (or any index outside 0..4) lights none and reports nothing.
 */
class ScoreLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds one callback, and a new one replaces the old; before one is set, changes are only
     * drawn.
     */
    private var callBack: ((Int) -> Unit)? = null

    private val stars = ArrayList<ImageView>()

    init {
        orientation = HORIZONTAL
        initView()
    }

    /**
     * (Re)builds the five stars, none lit.
     */
    fun initView() {
        removeAllViews()
        // Cleared together with the views, so a rebuild leaves no old stars that setCheck would
        // still update.
        stars.clear()
        val size = DensityUtils.dp2px(28f)
        val margin = DensityUtils.dp2px(4f)
        (0 until 5).forEach { i ->
            val star = ImageView(context)
            star.setImageResource(R.drawable.ic_score_star_off)
            star.setOnClickListener { setCheck(i) }
            addView(star, LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
            stars.add(star)
        }
    }

    fun setCheck(index: Int) {
        stars.forEachIndexed { i, star ->
            star.setImageResource(if (i <= index) R.drawable.ic_score_star_on else R.drawable.ic_score_star_off)
        }
        // The callback fires only for 0 to 4, and it fires again when the same star is chosen
        // twice.
        if (index in 0 until stars.size) {
            callBack?.invoke(index)
        }
    }

    fun setOnChangedListener(callBack: (Int) -> Unit) {
        this.callBack = callBack
    }
}
