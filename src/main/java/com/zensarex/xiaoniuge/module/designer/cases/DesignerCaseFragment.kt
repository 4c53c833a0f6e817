/*
 * Shows one designer's cases as a refreshable list on top of BaseListFragment, which calls these
 * hooks to get the view model, layout, state view, refresh layout and adapter. newInstance stores
 * the designer id in the arguments and getViewModel reads it back. init shows the loading state
 * and starts the first load.
 */
package com.zensarex.xiaoniuge.module.designer.cases

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.listnew.BaseListFragment
import app.util.DensityUtils
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.designer.DesignerCaseListData
import app.network.api.RepositoryProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.refresh_list_layout.*

class DesignerCaseFragment: BaseListFragment<DesignerCaseListData>() {

    override fun getViewModel(): DesignerCaseViewModel {
        // Missing arguments or a missing key both give 0.
        val designerId = arguments?.getLong("designerId", 0) ?: 0

        // Needs the fragment to be attached, since activity is force-unwrapped.
        return DesignerCaseViewModel(this, designerId, RepositoryProvider.getInstance(activity!!).designerRepository())
    }

    override fun getLayoutId(): Int {
        return R.layout.refresh_list_layout
    }

    override fun getStateView(): StateView {
        return StateView.inject(recyclerView)
    }

    override fun getRefreshLayout(): SwipeRefreshLayout? {
        return swipeRefresh
    }

    override fun getAdapter(): BaseQuickAdapter<DesignerCaseListData, BaseViewHolder> {
        val space = DensityUtils.dp2px(10F)
        // The 10dp space pads the left, top and right edges, leaves the bottom at 0 and also sets
        // the gap between items.
        recyclerView?.setPadding(space, space, space, 0)
        recyclerView?.background = ContextCompat.getDrawable(context!!, R.color._f8f8f8)
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(space)
        )
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // The cast assumes mModel holds the DesignerCaseViewModel that getViewModel built.
        val adapter = DesignerCaseAdapter(
            this, mModel as DesignerCaseViewModel
        )
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        return adapter
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        // Matches the list background so the loading state blends with it.
        mStateView.setBackgroundColor(ContextCompat.getColor(view.context, R.color._f8f8f8))
        mStateView.showLoading()
        // 首次加载
        loadFirst()
    }

    companion object {

        /**
         * The "designerId" key must match the one read in getViewModel.
         */
        fun newInstance(designerId: Long): DesignerCaseFragment {
            val fragment = DesignerCaseFragment()
            val args = Bundle()
            args.putLong("designerId", designerId)
            fragment.arguments = args
            return fragment
        }
    }
}
