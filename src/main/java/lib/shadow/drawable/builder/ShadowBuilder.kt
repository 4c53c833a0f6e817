/*
 * Collects shadow settings through chained setters that each return the same builder. Fields can
 * be read from outside but set only through these calls. The defaults give a white rectangle with
 * a transparent shadow that has no blur and no offset.
 */
package lib.shadow.drawable.builder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * The look of a shadowed background: fill color, shadow color, blur radius and offset (px), and
 * the shape as GradientDrawable's shape constants (RECTANGLE 0, OVAL 1).
 */
class ShadowBuilder {
    var backgroundColor: Int = Color.WHITE
        private set
    var shadowColor: Int = Color.TRANSPARENT
        private set
    /**
     * In ShadowHelper's drawable, the blur radius also sets the inset on every side.
     */
    var shadowRadius: Float = 0f
        private set
    var shadowOffsetX: Int = 0
        private set
    var shadowOffsetY: Int = 0
        private set
    var shape: Int = GradientDrawable.RECTANGLE
        private set

    fun backgroundColor(color: Int) = apply { backgroundColor = color }

    fun shadowColor(color: Int) = apply { shadowColor = color }

    fun shadowRadius(radius: Float) = apply { shadowRadius = radius }

    fun shadowOffsetX(offset: Int) = apply { shadowOffsetX = offset }

    fun shadowOffsetY(offset: Int) = apply { shadowOffsetY = offset }

    fun shape(shape: Int) = apply { this.shape = shape }
}
