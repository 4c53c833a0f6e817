/*
 * Shows a project's contract progress. onCreate injects projectId, wraps layout_content in a
 * StateView and requests the status. Success fills the status text and the two times; failure
 * shows a retry view that repeats the request.
 */
package com.zensarex.xiaoniuge.module.contract.result

import android.os.Bundle
import androidx.lifecycle.Observer
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import kotlinx.android.synthetic.main.activity_contract_status.*
import unnamed.DatePattern
import unnamed.formatWith
import unnamed.init

/**
 * 合同进度：合同当前状态、客户签署时间与生效时间。
 */
@Route(path = "/contract/completeStatus", name = "合同进度页面")
class ContractStatusActivity : BaseActivity() {

    /**
     * Stays 0 if the launch intent lacks the extra.
     */
    @Autowired(required = true, desc = "项目ID")
    @JvmField
    var projectId = 0L

    var stateView: StateView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_status)
        RouterHelper.inject(this)
        toolbar.init(this, title = "合同进度")
        stateView = StateView.inject(layout_content)
        getContractStatus()
    }

    /**
     * Each call builds a new request from the repository and observes it with this activity.
     */
    private fun getContractStatus() {
        RepositoryProvider.getInstance(this).contractRepository().fetchContractStatus(projectId)
            .observe(this, Observer { resource ->
                when (resource.status) {
                    LoadStatus.LOADING -> stateView?.showLoading()
                    LoadStatus.SUCCESS -> {
                        stateView?.showContent()
                        val data = resource.data
                        // Codes are mapped as listed in ContractStatusData. A null or unknown code
                        // leaves the text empty.
                        tv_status.text = when (data?.contractStatus) {
                            0 -> "未签约"
                            1 -> "待完成信息核对"
                            2 -> "待上传证件照"
                            // Status 3 depends on customerSigned: true shows 已签署，待管家审核后生效, while
                            // false or null shows 待客户确认合同内容.
                            3 -> if (data.customerSigned == true) "已签署，待管家审核后生效" else "待客户确认合同内容"
                            4 -> "合同已撤销"
                            5 -> "合同签署超时"
                            6 -> "生效中合同"
                            else -> ""
                        }
                        // A null time, or null data, prints the placeholder. The sign time is
                        // shown to the minute; the effective time is shown as a date only.
                        tv_sign_time.text = "签署时间：" +
                                (data?.customerSignTime?.formatWith(DatePattern.Y_M_D_H2M) ?: "未签署")
                        tv_effective_time.text = "生效时间：" +
                                (data?.contractEffective?.formatWith(DatePattern.YMD) ?: "未生效")
                    }
                    else -> stateView?.showRetry(resource.message) { getContractStatus() }
                }
            })
    }
}
