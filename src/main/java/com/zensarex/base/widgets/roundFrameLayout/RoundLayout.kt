/*
 * Clips itself and its children to a rounded rectangle. An outline provider builds the outline
 * from the current size and radius, and clipToOutline is turned on.
 */
package com.zensarex.base.widgets.roundFrameLayout

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A FrameLayout whose children are clipped to its rounded corners (GroupHeadLayout's avatar grid).
 */
open class RoundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to 4dp in pixels. The provider reads it each time the outline is built, so a new
     * value shows the next time the outline is computed.
     */
    var radius = 4 * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
