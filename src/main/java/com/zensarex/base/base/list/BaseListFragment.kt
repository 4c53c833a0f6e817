/*
 * Runs a swipe-to-refresh list screen over a BaseListViewModel: after inflating the subclass
 * layout, onActivityCreated fetches the view model, lets the subclass build its adapter, binds the
 * refresh spinner and pull gesture to the model, then calls onInit.
 */
package com.zensarex.base.base.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.network.NetworkState

abstract class BaseListFragment<T, M : BaseListViewModel<T>> : BaseFragment() {

    lateinit var model: M

    abstract fun getLayout(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayout(), container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set first so every later hook can use model; because it is lateinit, reading it before
        // this line throws.
        model = getViewModel()
        initAdapter()
        initSwipeToRefresh()
        onInit(savedInstanceState)
    }

    private fun initSwipeToRefresh() {
        model.refreshState.observe(this, Observer {
            // The spinner shows only while the refresh state is LOADING; any other state,
            // including null, hides it.
            getSwipeRefresh().isRefreshing = it == NetworkState.LOADING
        })

        getSwipeRefresh().setOnRefreshListener {
            model.refresh()
        }
    }

    abstract fun initAdapter()
    abstract fun getViewModel(): M
    abstract fun getSwipeRefresh(): SwipeRefreshLayout
    abstract fun onInit(savedInstanceState: Bundle?)


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
