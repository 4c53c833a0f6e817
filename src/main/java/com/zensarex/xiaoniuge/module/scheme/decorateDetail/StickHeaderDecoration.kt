/*
 * Paints one inflated header layout behind every visible RecyclerView child. The constructor reads
 * the theme's list divider and inflates the header once; each onDraw measures and lays it out,
 * then draws that same view at every child's decorated top.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zensarex.business.R

class StickHeaderDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    private val mBounds = Rect()
    private var mDivider: Drawable?
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
    private var view: View? = null

    init {
        // With a null context no attributes are read, so mDivider stays null.
        val a = context?.obtainStyledAttributes(ATTRS)
        mDivider = a?.getDrawable(0)

        view = LayoutInflater.from(context)
            .inflate(R.layout.item_task_header, null)
        view?.findViewById<LinearLayout>(R.id.layout_task_header)?.setOnClickListener {
            Toast.makeText(context, "点击了", Toast.LENGTH_LONG).show()
        }

        a?.recycle()

    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the header width excludes horizontal padding, e.g. width 1080 with 24
        // padding each side gives 1032.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        // Exact width with unspecified height lets the header take its natural height; this
        // repeats on every frame.
        view?.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view?.layout(0, 0, right - left, view?.measuredHeight ?: 0)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // These bounds include margins and decoration insets, so the header sits at the top of
            // the child's whole slot.
            parent.getDecoratedBoundsWithMargins(parent.getChildAt(i), mBounds)
            // Restoring after each translate returns the canvas to the clipped base before the
            // next child.
            canvas.save()
            canvas.translate(left.toFloat(), mBounds.top.toFloat())
            view?.draw(canvas)
            canvas.restore()
        }
        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }
}
