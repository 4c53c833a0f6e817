/*
 * Replaces a view's background with a drawable that fills an inset rectangle or oval with the
 * builder's color and draws the paint's shadow layer around it. Color and shadow are copied into
 * the paint once. Shape, radius and offsets are read from the builder again on every draw.
 */
package lib.shadow.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import lib.shadow.drawable.builder.ShadowBuilder
import kotlin.math.abs

/**
 * Gives a view a background that draws its shape with a blurred, offset shadow around it.
 */
object ShadowHelper {

    fun setShadow(view: View, builder: ShadowBuilder) {
        // The shadow layer is only drawn in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.background = ShadowDrawable(builder)
    }

    private class ShadowDrawable(private val builder: ShadowBuilder) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = builder.backgroundColor
            setShadowLayer(builder.shadowRadius, builder.shadowOffsetX.toFloat(),
                builder.shadowOffsetY.toFloat(), builder.shadowColor)
        }

        override fun draw(canvas: Canvas) {
            // The shape is inset so the blur and offset stay inside the bounds.
            val b = bounds
            val r = builder.shadowRadius
            // Each side is inset by the blur radius plus the absolute offset on that axis. For
            // example, radius 8 and offsetY 4 on a 100 px tall view leave 100 - 2*(8+4) = 76 px of
            // height.
            val rect = RectF(
                b.left + r + abs(builder.shadowOffsetX), b.top + r + abs(builder.shadowOffsetY),
                b.right - r - abs(builder.shadowOffsetX), b.bottom - r - abs(builder.shadowOffsetY)
            )
            // Any shape value other than OVAL, including RECTANGLE, draws a plain rectangle.
            if (builder.shape == GradientDrawable.OVAL) canvas.drawOval(rect, paint) else canvas.drawRect(rect, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Suppress("DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
