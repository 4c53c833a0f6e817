/*
 * Shows the system notification list as a paged list screen. It builds on a shared list fragment
 * and supplies it, through overrides, with the layout, adapter, refresh layout, state view and
 * view model. On init it sets the toolbar title, shows the loading state and then starts the first
 * load.
 */
package com.zensarex.xiaoniuge.module.message.system

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import app.network.api.RepositoryProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.init as initToolbar

class MessageFragment : BaseListFragment<MessageListData>() {

    companion object {
        fun newInstance() = MessageFragment()
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        /**
         * 初始化系统通知列表
         */

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.initToolbar(activity as AppCompatActivity?, title = "通知消息")
        mStateView.showLoading()
        loadFirst()
    }

    override fun getAdapter(): BaseQuickAdapter<MessageListData, BaseViewHolder> {
        // The adapter attaches itself to the RecyclerView with a default item animator; if the
        // fragment has no view yet, the adapter is returned without being attached.
        return MessageAdapter().apply {
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
                it.itemAnimator = DefaultItemAnimator()
                it.adapter = this
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun getRefreshLayout(): SwipeRefreshLayout? {
        return view?.findViewById(R.id.swipeRefresh)
    }

    override fun getStateView(): StateView {
        // requireView throws if the fragment's view does not exist yet, so this may only run after
        // the view is created.
        return StateView.inject(requireView().findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun getViewModel(): MessageViewModel {
        // Each call builds a new view model from this fragment and the activity's message
        // repository, and nothing here caches it.
        val service = RepositoryProvider.getInstance(requireActivity())
        return MessageViewModel(this, service.messageRepository())
    }
}
