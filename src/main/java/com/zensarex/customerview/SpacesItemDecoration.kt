/*
 * Adds spacing around RecyclerView items and picks the rule from the layout manager each time
 * offsets are requested.
 */
package com.zensarex.customerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项间距：[space] 像素。横向列表在项与项之间留右边距，纵向列表留下边距；
 * 网格等其他布局在四周各留一半。
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // In a grid, space 20 gives each cell 10 on every side, so neighbouring cells sit 20
        // apart.
        when {
            // GridLayoutManager is a subclass of LinearLayoutManager, so it is excluded here and
            // falls to the half-space branch.
            manager is LinearLayoutManager && manager !is androidx.recyclerview.widget.GridLayoutManager -> {
                if (manager.orientation == RecyclerView.HORIZONTAL) {
                    outRect.right = if (position == last) 0 else space
                } else {
                    outRect.bottom = space
                }
            }
            else -> outRect.set(space / 2, space / 2, space / 2, space / 2)
        }
    }
}
