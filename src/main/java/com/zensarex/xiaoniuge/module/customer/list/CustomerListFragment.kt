/*
 * Shows one page of the call list, filtered by a Type passed in through the fragment arguments. It
 * supplies the layout, refresh layout, view model, state view and adapter to BaseListFragment.
 * init shows the loading state, passes the stored type code to the view model, and then starts the
 * first load.
 */
package com.zensarex.xiaoniuge.module.customer.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.api.RepositoryProvider
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_customer.*

class CustomerListFragment : BaseListFragment<CustomerListData>() {

    // code is the int stored in the arguments and passed to the view model; label is only a
    // display string.
    enum class Type(val code: Int, val label: String) {
        ALL(0, "所有通话"),
        RECEIVED(1, "已接听"),
        UNRECEIUED(2, "未接听")
    }

    // TYPE is an instance property, so newInstance reads the key through the new fragment, and
    // init reads the same key back.
    val TYPE = "type"

    companion object {
        fun newInstance(type: Type): CustomerListFragment {
            val fragment = CustomerListFragment()

            val bundle = Bundle().apply {
                // Only the code is stored; for example, Type.UNRECEIUED stores 2.
                putInt(fragment.TYPE, type.code)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_customer

    override fun getRefreshLayout(): SwipeRefreshLayout? = swipeRefresh

    // A new CustomerViewModel is built on each call, from this fragment and the customer
    // repository.
    override fun getViewModel(): CustomerViewModel {
        val repository = RepositoryProvider.getInstance(requireActivity()).customerRepository()
        return CustomerViewModel(this, repository)
    }

    override fun getStateView(): StateView = StateView.inject(recyclerView)
    override fun init(view: View, savedInstanceState: Bundle?) {
        mStateView.showLoading()
        // With no arguments the view model's type is left untouched; a bundle without the key
        // yields 0, which is Type.ALL.
        arguments?.let {
            (mModel as CustomerViewModel).setType(it.getInt(TYPE, 0))
        }
        loadFirst()
    }


    override fun getAdapter(): BaseQuickAdapter<CustomerListData, BaseViewHolder> {

        val adapter = CustomerListAdapter()
        // The adapter is attached here as well as returned; if recyclerView is null, nothing is
        // attached.
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = adapter

        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
