/*
 * Shows one titled score row. The inner score_layout reports a chosen index, and that index is
 * stored in selectedIndex. It also sets the result text and its colour and is passed on to the
 * listener. The title comes from the title attribute or from setTitle.
 */
package com.zensarex.base.widgets.scoreLayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zensarex.base.R
import kotlinx.android.synthetic.main.layout_score_title.view.*

class ScoreTitleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var callBack: ((Int) -> Unit)? = null

    var selectedIndex = -1
        private set

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScoreTitleLayout)
        var title: String? = null

        (0 until array.indexCount).forEach { i ->
            when (val index = array.getIndex(i)) {
                R.styleable.ScoreTitleLayout_title -> title = array.getString(index)
            }
        }

        array.recycle()

        inflate(context, R.layout.layout_score_title, this)
        score_layout.initView()
        // Only this listener updates selectedIndex and the result text, so setCheck affects them
        // only through score_layout's change reporting.
        score_layout.setOnChangedListener {
            selectedIndex = it
                tv_result.text = getScoreText(it)
                tv_result.setTextColor(ContextCompat.getColor(context, getScoreTextColor(it)))
            callBack?.invoke(it)
        }

        // A missing attribute gives a blank title rather than null.
        setTitle(title ?: "")
    }

    fun setCheck(i: Int) {
        score_layout.setCheck(i)
    }

    fun setOnChangedListener(callBack: (Int) -> Unit) {
        this.callBack = callBack
    }

    fun setTitle(title: String?) {
        tv_title.text = title
    }

    // Indices 0 to 4 map to fixed labels, and any other value, including -1, gives empty text.
    private fun getScoreText(i: Int): String {
        return when (i) {
            0 -> "很差 -5"
            1 -> "一般 +0"
            2 -> "满意 +3"
            3 -> "超赞 +4"
            4 -> "完美 +5"
            else -> ""
        }
    }

    private fun getScoreTextColor(i: Int): Int {
        return when (i) {
            // Indices 0 and 1 share one colour, and every other value, including -1, uses the
            // other.
            0, 1 -> R.color._2a303d
            else -> R.color._f5a623
        }
    }
}
