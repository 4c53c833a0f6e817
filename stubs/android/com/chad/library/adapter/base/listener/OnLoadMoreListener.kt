// Stand-in for BaseRecyclerViewAdapterHelper 3.0.x (com.chad.library), not the real library:
// only the members this app calls.
package com.chad.library.adapter.base.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
