// Stand-in for BaseRecyclerViewAdapterHelper 3.0.x (com.chad.library), not the real library:
// only the members this app calls.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * Marker: an adapter that implements it gets a [BaseQuickAdapter.loadMoreModule].
 */
interface LoadMoreModule

/**
 * Load-more state of an adapter. When a row within [preLoadNumber] of the end is bound while the
 * state is complete, the state turns to loading and the listener is called. No footer row is shown.
 */
class BaseLoadMoreModule(private val adapter: BaseQuickAdapter<*, *>) {

    private enum class Status { Complete, Loading, Fail, End }

    private var status = Status.Complete
    private var listener: OnLoadMoreListener? = null

    var preLoadNumber = 1
        set(value) {
            if (value > 1) field = value
        }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.listener = listener
    }

    fun loadMoreToLoading() {
        status = Status.Loading
    }

    fun loadMoreComplete() {
        status = Status.Complete
    }

    fun loadMoreEnd() {
        status = Status.End
    }

    fun loadMoreFail() {
        status = Status.Fail
    }

    /** Back to the first-page state, as after new data is set. */
    internal fun reset() {
        status = Status.Complete
    }

    internal fun autoLoadMore(position: Int) {
        val l = listener ?: return
        if (status != Status.Complete) return
        // With no footer row, 10 rows and preLoadNumber 1 load more when row 9 (the last) binds;
        // the library counts its footer row in itemCount and fires when that row binds.
        if (position < adapter.itemCount - preLoadNumber) return
        status = Status.Loading
        // Posted so the listener does not change the adapter while the list is laying out.
        adapter.recyclerView?.post { l.onLoadMore() } ?: l.onLoadMore()
    }
}
