package com.zensarex.base.base.listnew

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.BaseActivity
import com.zensarex.customerview.stateview.StateView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import p.e.a.c.a.r.k

abstract class BaseListActivity<T> : BaseActivity() {

    lateinit var mStateView: StateView
    lateinit var mModel: BaseListViewModel<T>
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    private fun loadMore() {
        // Called with false here and true in loadFirst.
        mModel.query(false, mModel.apiLoadMore(), {
            mAdapter.u()?.p()
        }, {
            // A null result and an empty list are handled the same way.
            if (it == null || it.isEmpty()) {
                mAdapter.u()?.a()
            } else {
                mAdapter.a(it)
                mAdapter.u()?.m()
            }

        }, {
            mAdapter.u()?.o()
        })
    }


    fun initAdapter() {
        mAdapter.u()?.b(0)
        mAdapter.u()?.a(object : k {
            override fun a() {
                loadMore()
            }
        })
    }

    fun loadFirst() {
        mAdapter.u()?.o()
        mModel.query(true, mModel.apiLoadFirst(), null, {
            if (it == null || it.isEmpty()) {
                mStateView.showMessage("暂无数据")
            } else {
                mStateView.showContent()
                mAdapter.c(it as MutableList<T>)
            }
            // The refresh indicator is cleared on both success and error.
            getRefreshLayout()?.isRefreshing = false
        }, {
            getRefreshLayout()?.isRefreshing = false
            // Retrying shows the loading state and reruns the whole first-page load.
            mStateView.showMessage(it, onClick = {
                mStateView.showLoading()
                loadFirst()
            })
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // These lateinit fields must be set before initAdapter and init, since reading one early
        // throws.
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
