/*
 * Pager listener that, on every selection, asks the adapter to stop the other videos and then
 * rewrites the counter text from the new position.
 */
package com.zensarex.base.multishow

import android.app.Activity
import android.widget.TextView
import com.zensarex.customerview.MyOnPageChangeListener
import com.zensarex.xiaoniuge.R

/**
 * On a page change: stops the videos of the pages around, and shows the 1-based position in
 * the counter ("3 / 8").
 */
class PageChangeListener(
    private val activity: Activity,
    private val images: List<String>,
    private val adapter: MultiShowAdapter<String>
) : MyOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        adapter.stopOtherVideo()
        // position is 0-based, so the first of 8 pages reads "1 / 8". The view is looked up on
        // each call, so tv_index must be in the activity's layout whenever a page is selected.
        activity.findViewById<TextView>(R.id.tv_index).text = "${position + 1} / ${images.size}"
    }
}
