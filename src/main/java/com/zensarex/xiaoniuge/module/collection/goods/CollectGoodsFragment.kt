/*
 * Shows collected goods in a two-column grid, supplying BaseListFragment with its layout, refresh
 * layout, state view, adapter and view model through overrides. init shows the loading state and
 * calls loadFirst. getAdapter also configures the RecyclerView's padding, background, grid layout,
 * animator and spacing, and casts mModel to CollectGoodsViewModel, which relies on mModel being
 * the kind that getViewModel creates.
 */
package com.zensarex.xiaoniuge.module.collection.goods

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.listnew.BaseListFragment
import app.util.DensityUtils
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import com.zensarex.customerview.stateview.StateView
import app.network.api.RepositoryProvider
import com.zensarex.xiaoniuge.module.collection.CollectionGoodsListData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CollectGoodsFragment : BaseListFragment<CollectionGoodsListData>() {

    companion object {

        fun newInstance(): CollectGoodsFragment {

            return CollectGoodsFragment();
        }
    }

    override fun init(view: View, savedInstanceState: Bundle?) {

        mStateView.showLoading()
        loadFirst();
    }

    override fun getLayoutId(): Int {

        return R.layout.refresh_list_layout;
    }

    override fun getRefreshLayout(): SwipeRefreshLayout? {

        // Uses view? so this returns null instead of throwing when there is no view yet, unlike
        // the other overrides, which call requireView.
        return view?.findViewById(R.id.swipeRefresh);
    }

    override fun getStateView(): StateView {
        // Each call builds a new StateView from the RecyclerView.
        return StateView.inject(requireView().findViewById<RecyclerView>(R.id.recyclerView));
    }

    override fun getAdapter(): BaseQuickAdapter<CollectionGoodsListData, BaseViewHolder> {
        // 10dp of padding on all four sides around the grid.
        val padding = DensityUtils.dp2px(10f);
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setPadding(padding, padding, padding, padding)
        // The goodsAdapter label lets the inner apply on the RecyclerView refer to the adapter
        // instead of the RecyclerView.
        return CollectGoodsAdapter(this, mModel  as CollectGoodsViewModel).apply goodsAdapter@{

            val gridLayoutManager = GridLayoutManager(this@CollectGoodsFragment.context, 2);
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                this.background = ContextCompat.getDrawable(requireContext(), R.color._f8f8f8);
                this.layoutManager = gridLayoutManager;
                this.itemAnimator = DefaultItemAnimator();
                // Adds 5dp spacing between grid cells on top of the 10dp outer padding.
                this.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(5f)));
                this.adapter = this@goodsAdapter
            }
        }
    }

    override fun getViewModel(): CollectGoodsViewModel {

        // Built directly with the fragment and collection repository rather than through
        // ViewModelProvider.
        return CollectGoodsViewModel(this, RepositoryProvider.getInstance(requireActivity()).collectionRepository());
    }

}
