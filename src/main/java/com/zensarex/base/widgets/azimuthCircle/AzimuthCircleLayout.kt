/*
 * A FrameLayout with its own background drawable and four 44dp arrow text views, placed by gravity
 * at the top, bottom, start and end. Each click runs a lambda that reads the listener field when
 * the tap happens, so the listener can be set or replaced after construction.
 */
package com.zensarex.base.widgets.azimuthCircle

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zensarex.base.R

/**
 * Round direction pad with an up, down, left and right button at the edges of a circle; a tap on
 * a button is reported through DirectClickListener.
 */
class AzimuthCircleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface DirectClickListener {
        fun up()
        fun down()
        fun left()
        fun right()
    }

    /**
     * Null until setOnDirectClickListener is called; the safe calls make taps before that do
     * nothing.
     */
    private var listener: DirectClickListener? = null

    /**
     * Kept only so that setAllBtnClickEnable can reach every button; the order is up, down, left,
     * right.
     */
    private val buttons: List<View>

    init {
        setBackgroundResource(R.drawable.bg_azimuth_circle)
        buttons = listOf(
            addButton("▲", Gravity.TOP or Gravity.CENTER_HORIZONTAL) { listener?.up() },
            addButton("▼", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) { listener?.down() },
            addButton("◀", Gravity.START or Gravity.CENTER_VERTICAL) { listener?.left() },
            addButton("▶", Gravity.END or Gravity.CENTER_VERTICAL) { listener?.right() }
        )
    }

    private fun addButton(arrow: String, gravity: Int, onClick: () -> Unit): View {
        // 44dp in pixels: on a density-2.0 screen this is 88 px; toInt drops any fraction.
        val size = (resources.displayMetrics.density * 44).toInt()
        val button = TextView(context).apply {
            text = arrow
            this.gravity = Gravity.CENTER
            setTextColor(0xffffffff.toInt())
            setOnClickListener { onClick() }
        }
        // The gravity in these LayoutParams is FrameLayout's layout gravity, which pins the square
        // to an edge; the text view's own gravity above only centres the arrow inside the square.
        addView(button, LayoutParams(size, size, gravity))
        return button
    }

    fun setOnDirectClickListener(listener: DirectClickListener) {
        this.listener = listener
    }

    /** Enables or disables all four buttons at once. */
    fun setAllBtnClickEnable(enable: Boolean) {
        buttons.forEach { it.isEnabled = enable }
    }
}
