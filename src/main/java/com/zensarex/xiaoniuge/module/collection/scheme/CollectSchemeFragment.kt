/*
 * Shows a refreshable list of collected schemes for one collection type, built on a base list
 * fragment that supplies the list, refresh and state views. The type goes from newInstance into
 * the fragment arguments, and getViewModel reads it back to build the view model with the
 * collection repository. getAdapter sets up the RecyclerView and gives the adapter that same view
 * model. init shows the loading state and then requests the first page.
 */
package com.zensarex.xiaoniuge.module.collection.scheme

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.DensityUtils
import app.collection.data.type.SchemeCollectionType
import app.network.api.RepositoryProvider
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.base.base.listnew.BaseListViewModel
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.collection.CollectionSchemeListData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.refresh_list_layout.*

class CollectSchemeFragment : BaseListFragment<CollectionSchemeListData>() {

    override fun getAdapter(): BaseQuickAdapter<CollectionSchemeListData, BaseViewHolder> {
        val padding = DensityUtils.dp2px(10f)
        // Pads the list by 10dp on every side so items and their 5dp spacing do not touch the
        // screen edges.
        recyclerView.setPadding(padding, padding, padding, padding)
        // The cast only works if mModel is the CollectSchemeViewModel returned by getViewModel;
        // any other model type makes it throw.
        return CollectSchemeAdapter(this, mModel as CollectSchemeViewModel).apply {
            this@CollectSchemeFragment.recyclerView.background = ContextCompat.getDrawable(requireContext(), R.color._f8f8f8)
            this@CollectSchemeFragment.recyclerView.layoutManager = LinearLayoutManager(context)
            this@CollectSchemeFragment.recyclerView.itemAnimator = DefaultItemAnimator()
            this@CollectSchemeFragment.recyclerView.addItemDecoration(
                    SpacesItemDecoration(DensityUtils.dp2px(5f)))
            this@CollectSchemeFragment.recyclerView.adapter = this
        }
    }

    override fun getLayoutId(): Int = R.layout.refresh_list_layout

    override fun getRefreshLayout(): SwipeRefreshLayout = swipeRefresh

    override fun getStateView(): StateView = StateView.inject(recyclerView)

    // The cast to a non-null type throws if the "type" argument is missing, so create this
    // fragment through newInstance.
    override fun getViewModel(): BaseListViewModel<CollectionSchemeListData> {
        // 类型
        val type = arguments?.getSerializable("type") as SchemeCollectionType
        val repository =
                RepositoryProvider.getInstance(requireContext()).collectionRepository()
        return CollectSchemeViewModel(this, type, repository)
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        // Shows the loading view before the first request so the list is not blank while waiting.
        mStateView.showLoading()
        loadFirst()
    }

    companion object {
        fun newInstance(type: SchemeCollectionType): CollectSchemeFragment {
            val fragment = CollectSchemeFragment()
            val bundle = Bundle()
            // The key must match the "type" key that getViewModel reads.
            bundle.putSerializable("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
