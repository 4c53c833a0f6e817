/*
 * Shows a designer's on-sale goods in a two-column grid, with a heart on each item to collect or
 * uncollect it. The base list fragment asks this class for the view model, adapter, state view and
 * refresh layout; init then shows the loading state and starts the first page. A heart tap goes
 * through toggleCollect, which sends an add or delete request according to the item's current
 * state. Only when that request succeeds does it flip the flag and adjust the count in place.
 */
package com.zensarex.xiaoniuge.module.designer.salesGoods

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.designer.DesignerSalesGoodsListData
import app.util.DensityUtils
import kotlinx.android.synthetic.main.refresh_list_layout.*

/**
 * 设计师主页"在售商品"页：设计师的方案作品，两列；点爱心收藏或取消收藏
 */
class DesignerSalesGoodsFragment : BaseListFragment<DesignerSalesGoodsListData>() {

    override fun getViewModel(): DesignerSalesGoodsViewModel {
        // With no argument, as in a fragment not made by newInstance, the designer id is 0.
        val designerId = arguments?.getLong("designerId", 0) ?: 0
        val provider = RepositoryProvider.getInstance(requireContext())
        return DesignerSalesGoodsViewModel(
            this, designerId, provider.designerRepository(), provider.collectionRepository()
        )
    }

    override fun getLayoutId(): Int = R.layout.refresh_list_layout

    override fun getStateView(): StateView = StateView.inject(recyclerView)

    override fun getRefreshLayout(): SwipeRefreshLayout? = swipeRefresh

    override fun getAdapter(): BaseQuickAdapter<DesignerSalesGoodsListData, BaseViewHolder> {
        // The 5 dp spacing goes on the left, top and right of the list and into the item
        // decoration; there is no bottom padding.
        val space = DensityUtils.dp2px(5F)
        recyclerView?.setPadding(space, space, space, 0)
        recyclerView?.addItemDecoration(SpacesItemDecoration(space))
        val adapter = DesignerSalesGoodsAdapter(this, mModel as DesignerSalesGoodsViewModel)
        adapter.collectClickListener = { data, position -> toggleCollect(adapter, data, position) }
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        recyclerView?.adapter = adapter
        return adapter
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        mStateView.setBackgroundColor(ContextCompat.getColor(view.context, R.color._f8f8f8))
        mStateView.showLoading()
        loadFirst()
    }

    // 收藏/取消收藏后就地更新这一项的收藏数与爱心
    private fun toggleCollect(
        adapter: DesignerSalesGoodsAdapter,
        data: DesignerSalesGoodsListData?,
        position: Int
    ) {
        // A null item ends the call without sending a request.
        val item = data ?: return
        val model = mModel as DesignerSalesGoodsViewModel
        // A null collected flag counts as not collected, so the tap adds.
        val collected = item.collected == true
        val call = if (collected) {
            model.deleteCollect(item.id ?: 0, item.vrType ?: 0)
        } else {
            model.addCollect(item.id ?: 0, item.vrType ?: 0)
        }
        // The observer is tied to the view's lifecycle. Loading and error states change nothing.
        call.observe(viewLifecycleOwner, Observer {
            if (it.status == LoadStatus.SUCCESS) {
                item.collected = !collected
                // Example: a collected item with 7 collects becomes uncollected with 6 after a
                // successful delete. A null count is taken as 0.
                item.collectCount = (item.collectCount ?: 0) + if (collected) -1 else 1
                // Only this row is redrawn, because the item object was changed in place.
                adapter.notifyItemChanged(position)
            }
        })
    }

    companion object {
        /**
         * The designer id travels in the arguments, which are kept when the fragment is
         * re-created.
         */
        fun newInstance(designerId: Long): DesignerSalesGoodsFragment {
            val fragment = DesignerSalesGoodsFragment()
            fragment.arguments = Bundle().apply { putLong("designerId", designerId) }
            return fragment
        }
    }
}
