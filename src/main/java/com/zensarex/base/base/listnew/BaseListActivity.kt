/*
 * Drives a paged list screen. onCreate wires the state view, view model and quick adapter from the
 * subclass getters. Load-more and pull-to-refresh then both query the view model and route the
 * results into the adapter, the state view and the refresh indicator.
 */
package com.zensarex.base.base.listnew

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.BaseActivity
import com.zensarex.customerview.stateview.StateView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnLoadMoreListener

abstract class BaseListActivity<T> : BaseActivity() {

    lateinit var mStateView: StateView
    lateinit var mModel: BaseListViewModel<T>
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    /**
     * Fetches the next page: the footer shows loading, a null or empty page ends paging, a
     * non-empty page is appended, and a failure marks the footer as failed.
     */
    private fun loadMore() {
        mModel.query(false, mModel.apiLoadMore(), {
            mAdapter.loadMoreModule?.loadMoreToLoading()
        }, {
            if (it == null || it.isEmpty()) {
                mAdapter.loadMoreModule?.loadMoreEnd()
            } else {
                mAdapter.addData(it)
                mAdapter.loadMoreModule?.loadMoreComplete()
            }

        }, {
            mAdapter.loadMoreModule?.loadMoreFail()
        })
    }


    fun initAdapter() {
        // With zero, load-more only fires when the last row comes into view.
        mAdapter.loadMoreModule?.preLoadNumber = 0
        mAdapter.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })
    }

    fun loadFirst() {
        mAdapter.loadMoreModule?.loadMoreFail()
        // Replaces the whole list or shows the empty state, and a failure shows its message with a
        // click that retries; the refresh indicator is cleared on both paths.
        mModel.query(true, mModel.apiLoadFirst(), null, {
            if (it == null || it.isEmpty()) {
                mStateView.showEmpty("暂无数据")
            } else {
                mStateView.showContent()
                mAdapter.setNewData(it as MutableList<T>)
            }
            getRefreshLayout()?.isRefreshing = false
        }, {
            getRefreshLayout()?.isRefreshing = false
            mStateView.showEmpty(it, onClick = {
                mStateView.showLoading()
                loadFirst()
            })
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the getters run, and mAdapter is assigned before initAdapter
        // uses it. onCreate never starts the first load, so init must do that.
        setContentView(getLayoutId())
        mStateView = getStateView()
        mModel = getViewModel()
        mAdapter = getAdapter()
        initAdapter()
        getRefreshLayout()?.setOnRefreshListener { loadFirst() }
        init(savedInstanceState)
    }

    abstract fun init(savedInstanceState: Bundle?)
    abstract fun getRefreshLayout(): SwipeRefreshLayout?
    abstract fun getLayoutId(): Int

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    abstract fun getViewModel(): BaseListViewModel<T>
    abstract fun getStateView(): StateView
}
