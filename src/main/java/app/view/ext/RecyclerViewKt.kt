/*
 * Brings a position to the top of a RecyclerView; the cast fails for non-linear layout managers.
 */
package app.view.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollPositionToTop(position: Int) {
    scrollToPosition(position)
    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
}
