/*
 * Shows a progress value as two weighted bar segments with a floating text label above them.
 * setProgress splits a total weight of 100 between the start and end views, asks for a relayout,
 * then waits for the next pre-draw to place a fixed-width label centred on the progress point. The
 * label is kept inside the layout's bounds. setVisibility reapplies the stored progress, so the
 * label is placed again whenever visibility changes.
 */
package com.zensarex.base.widgets.seekBarLayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import app.push.AppResources
import app.util.DensityUtils
import kotlin.math.max
import kotlin.math.min

class DecorateSeekBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The start and end weights always add up to this value, so each weight reads as a percentage
     * of the bar.
     */
    private val maxProgress = 100
    private var currentProgress: Int = 0

    init {
        inflate(context, AppResources.LayoutRes.seekbar_layout, this)
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int?) {
        // A null progress is stored and drawn as 0.
        this.currentProgress = progress ?: 0

        val view_start = findViewById<View>(AppResources.IdRes.view_start)
        val layoutParams_start = view_start.layoutParams as LinearLayout.LayoutParams
        layoutParams_start.weight = currentProgress.toFloat()

        val view_end = findViewById<View>(AppResources.IdRes.view_end)
        val layoutParams_end = view_end.layoutParams as LinearLayout.LayoutParams
        layoutParams_end.weight = (maxProgress - currentProgress).toFloat()

        findViewById<LinearLayout>(AppResources.IdRes.layout_color).requestLayout()
        findViewById<TextView>(AppResources.IdRes.tv_progress).requestLayout()
        // The width is only reliable after layout, so the label is placed once, just before the
        // next draw.
        OneShotPreDrawListener.add(this) {
            var totalWidth = width
            val progressTextView: TextView = findViewById<TextView>(AppResources.IdRes.tv_progress)
            // The label text is a fixed prefix followed by the progress and a percent sign.
            progressTextView.text = "\u88c5\u4fee\u8fdb\u5ea6" + currentProgress + "%"
            val minTextViewWidth = DensityUtils.dp2px(80f)
            if (totalWidth < minTextViewWidth) {
                totalWidth = minTextViewWidth
            }

            // Worked example with a 400px width and an 80px label: progress 50 gives 200 - 40 =
            // 160, progress 0 gives -40, and progress 100 gives 360.
            val needX = (currentProgress * totalWidth / 100.0 - minTextViewWidth / 2.0).toInt()
            val layoutParams = FrameLayout.LayoutParams(minTextViewWidth, LayoutParams.WRAP_CONTENT)
            // Clamps the left margin to the range 0..totalWidth-80px, so -40 becomes 0 and 360
            // becomes 320.
            val left = min(max(needX, 0), totalWidth - minTextViewWidth)
            layoutParams.setMargins(left, 0, 0, 0)
            findViewById<TextView>(AppResources.IdRes.tv_progress).layoutParams = layoutParams
            parent.requestLayout()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Re-runs the whole placement with the stored progress.
        setProgress(currentProgress)
    }
}
