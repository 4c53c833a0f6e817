/*
 * Base screen that binds a list ViewModel to a SwipeRefreshLayout. onCreate sets the layout, takes
 * the model from the subclass, lets the subclass build its adapter, wires pull-to-refresh, starts
 * loadData and only then calls onInit. The model has to be assigned before initAdapter and
 * initSwipeToRefresh, because both read it.
 */
package com.zensarex.base.base.list

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.network.NetworkState

/**
 * 初始化 [initAdapter]
 * 加载数据 [model.loadData]
 */
abstract class BaseListActivity<T, M : BaseListViewModel<T>> : BaseActivity() {

    /**布局文件 id*/
    abstract fun getLayout(): Int

    /**实例化 数据*/
    abstract fun getViewModel(): M

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout()) // 设置 布局
        // The lateinit model is set here, and reading it earlier throws.
        model = getViewModel() // 实例化 数据
        initAdapter() //初始化 适配器
        initSwipeToRefresh() // 初始化 上下拉刷新
        model.loadData() // 加载 数据
        // 初始化
        onInit(savedInstanceState)
    }

    /*** 初始化*/
    abstract fun onInit(savedInstanceState: Bundle?)


    lateinit var model: M

    /** 初始化适配器*/
    abstract fun initAdapter()

    /**
     * 初始化  “SwipeRefreshLayout”
     */
    private fun initSwipeToRefresh() {
        // The spinner stays visible only while refreshState equals loading(); every other state
        // hides it.
        model.refreshState.observe(this@BaseListActivity,
                Observer { state ->
                    getSwipeRefresh().isRefreshing = state == NetworkState.loading()
                }
        )
        // The pull gesture calls refresh, and the resulting states return through refreshState
        // above.
        getSwipeRefresh().setOnRefreshListener {
            model.refresh()
        }
    }

    /** 控制 "SwipeRefreshLayout"*/
    abstract fun getSwipeRefresh(): SwipeRefreshLayout

}
