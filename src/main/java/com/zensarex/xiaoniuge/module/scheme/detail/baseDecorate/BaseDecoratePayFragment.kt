/*
 * Shows the base-decoration price of a scheme and its items in a grid. newInstance stores the id
 * in the arguments and onCreate reads it back. onViewCreated builds the view model, wraps the
 * recycler in a StateView, then loads. While loading, a spinner shows; success with data fills the
 * total and a two-column grid; any other status offers a retry that reloads.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import kotlinx.android.synthetic.main.fragment_decorate_base_pay.*
import unnamed.formatHundredFixed

class BaseDecoratePayFragment : BaseFragment() {
    private var schemeId: Long? = null

    lateinit var model: BaseDecorateViewModel

    lateinit var stateView: StateView

    companion object {
        @JvmStatic
        fun newInstance(id: Long): BaseDecoratePayFragment {
            val fragment = BaseDecoratePayFragment().apply {
                arguments = Bundle().apply {
                    putLong("schemeId", id)
                }
            }

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getLong falls back to 0 when the key is absent, so schemeId stays null only when
            // there are no arguments.
            schemeId = it.getLong("schemeId", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_decorate_base_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory runs only when this fragment has no BaseDecorateViewModel yet; otherwise the
        // existing one is returned.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return BaseDecorateViewModel(RepositoryProvider.getInstance(view.context).schemeRepository()) as T
            }
        }).get(BaseDecorateViewModel::class.java)
        // This must be set before loading starts, because the observer calls stateView on its
        // first status.
        stateView = StateView.inject(recycler_view)

        getDecorateBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun getDecorateBaseInfo() {
        // Each call asks for a fresh LiveData and observes it with the fragment as the lifecycle
        // owner.
        model.loadBaseDecorate(schemeId ?: 0).observe(this@BaseDecoratePayFragment, Observer<Resource<BaseDecorateListData>> {
            when (it.status) {
                LoadStatus.LOADING -> stateView.showLoading()
                LoadStatus.SUCCESS ->
                    if (it.data != null) {
                        stateView.showContent()
                        tv_base_price.text = "¥${it.data!!.total.formatHundredFixed()}"
                        recycler_view.layoutManager =
                                GridLayoutManager(context, 2)
                        // A null basicList becomes an empty list, so the grid shows no cells
                        // instead of failing.
                        recycler_view.adapter = BaseDecorateAdapter(it.data!!.basicList
                                ?: ArrayList())
                    } else {
                        // Success without data shows the retry view but passes no click handler,
                        // unlike the error branch.
                        stateView.showRetry()
                    }
                else -> stateView.showRetry(onClick = {
                    getDecorateBaseInfo()
                })


            }
        })
    }
}
