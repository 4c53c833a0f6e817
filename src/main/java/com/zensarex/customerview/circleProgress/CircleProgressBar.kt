/*
 * Draws a progress ring. setProgress clamps the value and invalidates the view, and onDraw sweeps
 * an arc in proportion to it.
 */
package com.zensarex.customerview.circleProgress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100 (AudioLayout's recording
 * and playback time).
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.parseColor("#4a90e2")
    }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        // A value of 150 becomes 100, and -5 becomes 0.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = paint.strokeWidth / 2
        // The oval is inset by half the stroke width so the 3 dp stroke is not clipped at the
        // view's edges.
        oval.set(half, half, width - half, height - half)
        // The arc starts at -90°, the top; a progress of 25 sweeps 90° to the right-hand side.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, paint)
    }
}
