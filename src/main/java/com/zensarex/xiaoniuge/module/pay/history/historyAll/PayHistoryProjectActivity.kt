/*
 * Shows the full payment history of one project. start puts projectId into the Intent, and
 * onCreate reads it back and builds a PayAllHistoryViewModel through a factory that supplies the
 * pay repository. onCreate then shows the loading state and calls getPayInfoDetail, which observes
 * model.payAllDetail(projectId) and switches the StateView between content, empty and retry
 * states. Pull-to-refresh and the retry action call the same method.
 */
package com.zensarex.xiaoniuge.module.pay.history.historyAll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import unnamed.init

class PayHistoryProjectActivity : BaseActivity() {
    var projectId: Long = 0
    lateinit var model: PayAllHistoryViewModel
    lateinit var stateView: StateView
    private fun getPayInfoDetail() {
        // The observer is tied to this activity's lifecycle, and each call registers it on
        // whatever payAllDetail returns.
        model.payAllDetail(projectId).observe(this, Observer<Resource<PayAllDetailListData>> {
            when (it.status) {
                // Nothing happens here; onCreate and the retry action show the loading view before
                // they call, and a swipe shows its own spinner.
                LoadStatus.LOADING -> {
                }
                LoadStatus.SUCCESS -> {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    val payAllInfo = it.data
                    // A success with no data shows the empty state without a retry action.
                    if (payAllInfo == null) {
                        stateView.showEmpty()
                    } else {
                        stateView.showContent()
                        // Each success sets a fresh outer adapter, which replaces the whole list.
                        findViewById<RecyclerView>(R.id.recycler_view).adapter = PayHistoryProjectOuterAdapter(payAllInfo)
                    }
                }
                else -> {
                    // Any status other than LOADING or SUCCESS lands here and stops the refresh
                    // spinner.
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    // Retry action: show loading again and reload
                    stateView.showEmpty {
                        stateView.showLoading()
                        getPayInfoDetail()
                    }
                }
            }
        })
    }

    companion object {
        fun start(context: Context, projectId: Long) {
            val starter = Intent(context, PayHistoryProjectActivity::class.java)
            starter.putExtra("projectId", projectId)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_history_project)
        findViewById<Toolbar>(R.id.toolbar).init(this, title = resources.getString(R.string.decorate_bill))
        // A missing extra gives 0, which is then passed to payAllDetail unchanged.
        projectId = intent.getLongExtra("projectId", 0)
        stateView = StateView.inject(this, true)

        // A factory is needed because the view model takes a repository in its constructor; create
        // returns a PayAllHistoryViewModel whatever modelClass is asked for.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val payRepository = RepositoryProvider.getInstance(this@PayHistoryProjectActivity).payRepository()
                return PayAllHistoryViewModel(payRepository) as T
            }
        }).get(PayAllHistoryViewModel::class.java)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            getPayInfoDetail()
        }
        // The loading view must be shown before the first request, because the LOADING branch does
        // not show it.
        stateView.showLoading()
        getPayInfoDetail()
    }
}
