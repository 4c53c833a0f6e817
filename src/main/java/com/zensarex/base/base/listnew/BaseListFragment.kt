/*
 * Hosts a paged list screen. onViewCreated takes the state view, view model and adapter from the
 * subclass hooks. It then wires pull-to-refresh to loadFirst and the adapter's load-more module to
 * loadMore, and only after that hands off to init. loadFirst replaces the list and switches the
 * state view between empty, content and a retry action. loadMore appends pages and reports end,
 * completion or failure to the load-more module. Both go through the view model's query, which
 * observes the LiveData the subclass returns.
 */
package com.zensarex.base.base.listnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.BaseFragment
import com.zensarex.customerview.stateview.StateView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 带swiperefresh
 * [T] 数据类型
 */
abstract class BaseListFragment<T>(
) : BaseFragment() {

    lateinit var mStateView: StateView

    lateinit var mModel: BaseListViewModel<T>

    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    abstract fun getLayoutId(): Int

    abstract fun getStateView(): StateView

    abstract fun getRefreshLayout(): SwipeRefreshLayout?

    abstract fun getViewModel(): BaseListViewModel<T>

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These must be assigned first: initAdapter reads mAdapter, and the refresh and load-more
        // callbacks read mModel and mStateView.
        mStateView = getStateView()
        mModel = getViewModel()
        mAdapter = getAdapter()
        initAdapter()
        getRefreshLayout()?.setOnRefreshListener {
            loadFirst()
        }
        init(view, savedInstanceState);
    }

    fun initAdapter() {
        // With a value of 0, load-more fires only once the last item is reached.
        mAdapter.loadMoreModule?.preLoadNumber = 0
        mAdapter.loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun init(view: View, savedInstanceState: Bundle?)

    //请求数据
    open fun loadFirst() {
        mModel.query(
            true,
            mModel.apiLoadFirst(),
            success = {
                if (it == null || it.isEmpty()) {
                    // Null and empty both count as no data; the adapter keeps whatever items it
                    // already held.
                    mStateView.showEmpty("暂无数据")
                } else {
                    mStateView.showContent()
                    // Replaces all items, whereas loadMore appends with addData.
                    mAdapter.setNewData(it as MutableList<T>)
                }
                getRefreshLayout()?.isRefreshing = false
            },
            error = {
                getRefreshLayout()?.isRefreshing = false
                mStateView.showEmpty(msg = it) {
                    // The retry action shows the loading state, then calls loadFirst again, which
                    // asks apiLoadFirst for a new source and observes it.
                    mStateView.showLoading()
                    loadFirst()
                }
            })
    }

    //请求更多数据
    open fun loadMore() {
        mModel.query(
            false,
            mModel.apiLoadMore(),
            loading = {
                mAdapter.loadMoreModule?.loadMoreToLoading()
            },
            success = { list ->
                if (list == null || list.isEmpty()) {
                    // An empty or null page is taken as the end of data, so load-more stops being
                    // offered.
                    mAdapter.loadMoreModule?.loadMoreEnd()
                } else {
                    mAdapter.addData(list)
                    mAdapter.loadMoreModule?.loadMoreComplete()
                }
            },
            error = {
                mAdapter.loadMoreModule?.loadMoreFail()
            })
    }

}
