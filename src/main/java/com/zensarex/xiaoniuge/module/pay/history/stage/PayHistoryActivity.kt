/*
 * Shows the payment history for one payment. onCreate builds the view model and requests the
 * payment info for the injected paymentId. On success that info is stored on the view model and
 * triggers the list query. queryList reads tradeId and paymentStage back from the stored info, so
 * it depends on getPayInfo having succeeded; otherwise both values fall back to 0. Pull-to-refresh
 * reruns only the list query, and the StateView wrapped around the recycler view switches between
 * the loading, content, empty and retry states.
 */
package com.zensarex.xiaoniuge.module.pay.history.stage

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.pay.PayInfoData
import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData

import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper

import kotlinx.android.synthetic.main.activity_pay_history.*

import unnamed.formatHundredFixed
import unnamed.init

@Route(path = "/pay/history", name = "转账记录")
class PayHistoryActivity : BaseActivity() {

    var model: PayHistoryViewModel? = null
    var stateView: StateView? = null
    @JvmField
    @Autowired(desc = "支付单ID", required = true)
    var paymentId: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_history)
        // paymentId is filled here, before getPayInfo reads it.
        RouterHelper.inject(this)
        toolbar.init(this, title = "本期转账记录")
        model =  PayHistoryViewModel(
            RepositoryProvider.getInstance(this).payRepository())

        stateView = StateView.inject(recycler_view)

        swipeRefresh.setOnRefreshListener { queryList() }

        recycler_view.layoutManager = LinearLayoutManager(this)
        stateView?.showLoading()

        getPayInfo()
    }

    @SuppressLint("SetTextI18n")
    fun getPayInfo(){
        // Every call adds an observer to whatever LiveData queryInfo returns, including calls made
        // from the retry button.
        val liveData = model?.queryInfo(paymentId)
        liveData?.observe(this, Observer<Resource<PayInfoData>> {
            when (it.status) {
                LoadStatus.LOADING -> {
                }

                LoadStatus.SUCCESS -> {
                    model?.stageAndTradeId = it?.data
                    tv_already_pay.text = "¥${it?.data?.stagePayment.formatHundredFixed()}"

                    val overpayment: Long? = it?.data?.overpayment
                    // A null or zero overpayment hides the line and clears its text; only a
                    // positive amount is shown.
                    if ((overpayment ?: 0) > 0L) {
                        tv_over_pay.visibility = View.VISIBLE
                        tv_over_pay.text = "含前期预支付款项：¥${overpayment.formatHundredFixed()}"
                    } else {
                        tv_over_pay.visibility = View.GONE
                        tv_over_pay.text = ""
                    }

                    // The list query waits for the info, because it needs the tradeId and
                    // paymentStage stored above.
                    queryList()
                }

                else -> {//显示错误的友好UI
                    stateView?.showRetry(onClick = reTry@{
                        getPayInfo()
                    })
                }
            }
        })
    }

    private fun queryList() {
        val liveData =
            model?.queryList(
                model?.stageAndTradeId?.tradeId ?:0,
                model?.stageAndTradeId?.paymentStage ?:0
            )


        liveData?.observe(this, Observer<Resource<List<PayHistoryListData>>> {
            when (it.status) {
                LoadStatus.LOADING -> {
                }

                LoadStatus.SUCCESS -> {
                    swipeRefresh.isRefreshing = false
                    // A null or empty list shows the empty state; the refresh spinner has already
                    // been stopped in either case.
                    if (!it.data.isNullOrEmpty()) {
                        stateView?.showContent()
                        recycler_view.adapter = PayHistoryAdapter(it.data!!)
                    } else {
                        stateView?.showEmpty()
                    }
                }

                else -> {//显示错误的友好UI
                    // A failure also stops the spinner, and its retry button reruns only the list
                    // query, not the info request.
                    swipeRefresh.isRefreshing = false
                    stateView?.showRetry(onClick = reTry@{
                        queryList()
                    })
                }
            }
        })

    }
}
