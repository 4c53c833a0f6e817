/*
 * Shows the user's collected designer shops in a pull-to-refresh list with loading, empty and
 * retry states. onViewCreated builds the view model through an inline factory backed by the
 * collection repository, then sets up the state view, the adapter and the refresh listener, and
 * finally starts the first load. The model must be assigned before initAdapter, which reads its
 * current list, and stateView must exist before any load, because the load observer reports
 * through it. Each load observes the LiveData returned by fetchList: data fills the adapter, an
 * empty result shows the empty message, and any other outcome shows retry.
 */
package com.zensarex.xiaoniuge.module.collection.designShop

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.BaseFragment
import app.common.resource.LoadStatus
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import app.network.api.RepositoryProvider

class CollectDesignerFragment : BaseFragment() {

    // 设计师数据
    private lateinit var model: CollectDesignerViewModel;
    // StateView
    private lateinit var stateView: StateView;

    // adapter
    lateinit var adapter: CollectDesignerAdapter;

    companion object {

        fun newInstance(): CollectDesignerFragment {

            return CollectDesignerFragment();
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.refresh_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The factory passes the fragment and repository to the view model and casts it to T
        // unchecked; ViewModelProviders only calls create when this fragment has no stored
        // instance yet.
        this.model = ViewModelProviders.of(this, object :ViewModelProvider.Factory{
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {

                val repository = RepositoryProvider.getInstance(view.context).collectionRepository();
                return CollectDesignerViewModel(this@CollectDesignerFragment, repository) as T;
            }

        }).get(CollectDesignerViewModel::class.java);


        initStateView();
        initAdapter();

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {

            loadList();
        }

        stateView.showLoading()
        loadList();
    }


    private fun initAdapter() {

        // Seeds the adapter with whatever list the view model already holds, falling back to a new
        // empty list when the LiveData has no value yet.
        var list = model.listData().value;
        if (list == null) {

            list = ArrayList()
        }
        adapter = CollectDesignerAdapter(this, list);
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = LinearLayoutManager(this@CollectDesignerFragment.context);
            this.itemAnimator = DefaultItemAnimator();
            this.adapter = this@CollectDesignerFragment.adapter
        }
    }


    private fun initStateView() {

        // Built from the RecyclerView; the retry listener puts it back into loading and reloads.
        stateView = StateView.inject(requireView().findViewById<RecyclerView>(R.id.recyclerView));
        stateView.setBackgroundColor(Color.parseColor("#ffffff"));
        stateView.setOnRetryClickListener {

            stateView.showLoading()
            loadList();
        }
    }


    private fun loadList() {

        // Every call attaches another observer to the LiveData from fetchList, with the fragment
        // as lifecycle owner.
        model.fetchList().observe(this, Observer {
            when(it.status) {

                // Nothing to do here, since callers already call showLoading or the swipe spinner
                // is already running.
                LoadStatus.LOADING -> {


                };

                LoadStatus.SUCCESS -> {

                    // The spinner is stopped on both success and failure, so a pull-to-refresh
                    // never keeps spinning.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false;
                    val data = it.data;
                    // Null and empty data are both treated as no collections; the adapter is only
                    // updated when there is at least one item.
                    if (data == null || data.isEmpty()) {

                        stateView.showEmpty("暂无收藏的店铺")
                    } else {

                        stateView.showContent();
                        // The adapter's list is replaced and then fully rebound, not animated per
                        // item.
                        adapter.updateList(data)
                        adapter.notifyDataSetChanged();
                    }
                }

                else -> {

                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false;
                    // Reached for any status other than LOADING or SUCCESS; the retry action
                    // restarts loading just as the state view's own retry listener does.
                    stateView.showRetry(it.message) {

                        stateView.showLoading()
                        loadList();
                    }
                }
            }
        })
    }

}
