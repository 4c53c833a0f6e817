/*
 * Shows a list of items in a grid whose column count depends on how many items there are, filled
 * by a NineGridAdapter. init inflates the layout and adds item spacing once. Each setData call
 * replaces the layout manager and the adapter.
 */
package com.zensarex.customerview.nineGridViewLayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.customerview.R
import com.zensarex.customerview.SpacesItemDecoration

class NineGridViewLayout<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null

    init {
        View.inflate(context, R.layout.layout_nine_grid, this)

        recyclerView = findViewById(R.id.recycler_view)
        // Added only once here, so repeated setData calls don't stack extra spacing.
        recyclerView!!.addItemDecoration(SpacesItemDecoration(2))
    }

    /**
     * 1 或 2 项时按实际数量分列，否则固定 3 列
     */
    fun setData(
        data: List<T>,
        expect: Boolean,
        callBack: NineGridAdapter.CallBack<T>
    ) {
        // An empty list falls through to 3 columns.
        if (data.size == 1 || data.size == 2) {
            recyclerView!!.layoutManager = GridLayoutManager(context, data.size)
        } else {
            recyclerView!!.layoutManager = GridLayoutManager(context, 3)
        }
        // A new adapter is built on every call, so earlier data and callbacks are dropped.
        recyclerView?.adapter = NineGridAdapter(context, data, callBack, expect)
    }
}
