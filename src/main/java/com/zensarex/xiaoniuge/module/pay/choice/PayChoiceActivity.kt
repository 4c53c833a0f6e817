/*
 * Payment-method screen for one payment stage: it loads the stage's pay info for the routed
 * paymentId, shows the amounts and transfer audit status, and lets the user pay an entered amount
 * through Alipay or open the bank-transfer or history screens. For Alipay, createCharge checks the
 * input, requests a charge and hands it to PayUtils as JSON. onActivityResult gets the outcome,
 * and on success getPayResult polls the server once a second. viewmodel.data, payTotalFen,
 * paymentId1 and count are shared between these steps, so the order of calls matters.
 */
package com.zensarex.xiaoniuge.module.pay.choice

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.PayInfoData
import com.zensarex.xiaoniuge.module.pay.success.PaySuccessActivity
import com.google.gson.Gson

import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import app.util.CashierInputFilter
import app.util.EventBusHelper
import app.view.ext.filtersNumber
import pay.PayUtils

import kotlinx.android.synthetic.main.activity_pay_choice_activity.*

import unnamed.formatHundredFixed
import unnamed.isNotNullOrZero
import unnamed.percentToLong
import unnamed.showToast
import unnamed.init

@Route(name = "支付选择页面", path = "/pay/payChoice")
class PayChoiceActivity : BaseActivity() {

    @Autowired(required = true, desc = "项目ID")
    @JvmField
    var projectId = 0L

    @Autowired(required = true, desc = "支付单ID")
    @JvmField
    var paymentId = 0L

    lateinit var viewmodel: PayChoiceViewModel
    private var payTotalFen = 0L


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_choice_activity)
        // Must run before getPayInfo below; otherwise projectId and paymentId still hold their
        // default 0 when the info request is made.
        RouterHelper.inject(this)
        toolbar.init(
            context = this,
            title = getString(R.string.choice_pay_way)
        )

        // ViewModelProviders keeps one PayChoiceViewModel per activity scope, so the factory
        // builds it with the pay repository only when none exists yet, such as on first creation.
        viewmodel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = RepositoryProvider.getInstance(this@PayChoiceActivity).payRepository()
                return PayChoiceViewModel(repository) as T
            }
        }).get(PayChoiceViewModel::class.java)

        getPayInfo()

        layout_already_pay.setOnClickListener {
            RouterHelper.buildPostcard("/pay/history")
                .withLong("paymentId", paymentId)
                .navigation()
        }

        btn_ali_pay.setOnClickListener {
            createCharge()
        }

        btn_bank.setOnClickListener {
            // tradeId and paymentStage come from the info stored by initInfo, and a null value is
            // sent as 0.
            RouterHelper.buildPostcard("/pay/bank")
                .withLong("tradeId", viewmodel.data.tradeId ?: 0L)
                .withLong("paymentId", paymentId)
                .withInt("paymentStage", viewmodel.data.paymentStage ?: 0)
                .navigation()
        }
    }

    /**
     * Starts an Alipay charge for the amount typed in edt_input, after rejecting empty or
     * non-positive input.
     */
    private fun createCharge() {
        val edt = edt_input.text.toString()
        if (edt.isEmpty()) {
            showToast("请输入付款金额")
            return
        }
        // Text that does not parse becomes 0.0. The stored payTotalFen is compared later in
        // getPayResult with the amount still due for the stage.
        payTotalFen = (edt.toDoubleOrNull() ?: 0.0).percentToLong()
        // Zero and negative amounts, and a text that is no number ("."), get the same prompt as
        // empty input.
        if (payTotalFen <= 0) {
            showToast("请输入付款金额")
            return
        }

        viewmodel.createCharge("alipay", payTotalFen, paymentId)
            .observe(this, Observer {
                when (it.status) {
                    LoadStatus.LOADING -> showDialogProgress("正在支付")
                    LoadStatus.SUCCESS -> {
                        dismissDialog()
                        // A success flag on the charge response means the order was already paid,
                        // so no payment is started.
                        if (it.data != null && it.data!!.isSuccess()) {
                            showToast("该订单已支付过，不能重复支付")
                            return@Observer
                        }
                        // The result query in getPayResult uses this id from the charge response,
                        // not the routed paymentId.
                        paymentId1 = it.data?.paymentId ?: 0L
                        PayUtils.startPay(
                            this,
                            Gson().toJson(it.data?.charge)
                        )
                    }
                    else -> {
                        dismissDialog()
                        showToast(it.message)
                    }
                }
            })
    }


    /**
     * PayUtils reads the payment outcome from the result intent and reports it through one of the
     * three callbacks below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PayUtils.initOnActivityResult(
            requestCode,
            resultCode,
            data,
            object : PayUtils.CallBack {
                override fun onFail(message: String?) {
                    showToast("支付失败:$message")
                }

                override fun onCancel() {
                    showToast("取消支付")
                }

                override fun onSuccess() {
                    // Resets the attempt counter so each successful payment gets a fresh set of
                    // result queries.
                    count = 0
                    getPayResult()
                }
            })
    }

    private fun getPayInfo() {
        viewmodel.getPayInfo(paymentId).observe(this, Observer {
            when (it.status) {
                LoadStatus.LOADING -> showDialogProgress("正在获取支付信息")
                LoadStatus.SUCCESS -> {
                    dismissDialog()
                    if (it.data != null) {
                        initInfo(it.data!!)
                    }
                }
                else -> {
                    dismissDialog()
                    showToast(it.message)
                }
            }
        })
    }

    /**
     * count is the number of result queries made in the current polling run; paymentId1 is the id
     * those queries ask about.
     */
    var count = 0
    var paymentId1 = 0L

    // Queries the payment result again every second, giving up after 10 attempts
    fun getPayResult() {
        // The counter is checked before it is incremented, so calls with count 0 through 9 query
        // the server and the eleventh call stops. That makes 10 queries at most.
        if (count == 10) {
            dismissDialog()
            showToast("支付失败")
            return
        }
        count++
        viewmodel.getPayResult(paymentId1).observe(this, Observer {
            // Each call observes a new LiveData. Any non-loading state other than a success with
            // status 2 falls through to the one-second retry below.
            if (it.status == LoadStatus.LOADING) {
                showDialogProgress("正在查询支付结果，请稍等")
            } else {
                if (it.status == LoadStatus.SUCCESS) {
                    val data = it.data!!
                    if (data.status == 2) {
                        dismissDialog()
                        // A null amount still due counts as 0. For example, paying 30000 when
                        // 30000 was due opens the success screen and closes this one. Paying 10000
                        // of it reloads the info so the screen shows the new balance.
                        if (payTotalFen >= (viewmodel.data.stageOtherShouldPayment ?: 0L)) {
                            startActivity(Intent(this, PaySuccessActivity::class.java))
                            finish()
                        } else {
                            showToast("支付成功")
                            getPayInfo()
                        }
                        viewmodel.data.paymentStage
                        // Posted after either branch so record lists elsewhere refresh.
                        EventBusHelper.postEvent(EventData.RecordListRefresh())
                        return@Observer
                    }
                }
                Handler().postDelayed(
                    {
                        getPayResult()
                    },

                    1000
                )
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initInfo(data: PayInfoData) {
        viewmodel.data = data
        tv_stage_name.text = data.paymentStageName
        tv_stage_total.text = "¥${data.stageShouldPayment.formatHundredFixed()}"
        tv_already_pay.text = "¥${data.stagePayment.formatHundredFixed()}"
        if (data.stageOtherShouldPayment.isNotNullOrZero()) {
            tv_need_pay_total.text = "¥${data.stageOtherShouldPayment.formatHundredFixed()}"
        } else {
            tv_need_pay_total.text = "本期已付清"
        }

        // Prefills the input with the amount still due for the stage, parsed back from its
        // formatted text and clamped so it never goes below 0.
        edt_input.setText(Math.max(data.stageOtherShouldPayment.formatHundredFixed().toDouble(), 0.0).toString())
        // An auditing count takes priority over an audit-failure count; when both are null or
        // zero, the status label is hidden.
        if (data.auditingNum.isNotNullOrZero()) {
            tv_transfer_status.visibility = View.VISIBLE
            tv_transfer_status.text = "转账凭证审核中"
        } else if (
            data.auditFailureNum.isNotNullOrZero()
        ) {
            tv_transfer_status.visibility = View.VISIBLE
            tv_transfer_status.text = "转账凭证无效"
        } else {
            tv_transfer_status.text = ""
            tv_transfer_status.visibility = View.GONE
        }
        // The remaining amount across all stages is shouldAllPayment minus paymentAll, with null
        // taken as 0. For example, 50000 minus 20000 gives 30000 before formatting.
        val remainPayStr =
            (viewmodel.data.shouldAllPayment ?: 0L).minus(viewmodel.data.paymentAll ?: 0L)
                .formatHundredFixed()

        // The remaining amount sets the largest value the input accepts, clamped at 0 so an
        // overpaid project still gives a valid bound.
        edt_input.filtersNumber(
            filters = listOf<InputFilter>(
                CashierInputFilter()
            ).toTypedArray(), maxValue = Math.max(remainPayStr.toDouble(), 0.0)
        )
    }
}
