/*
 * Lets the owner check and correct contract details, then produces and opens the contract.
 * onCreate injects projectId and loads the details into three fields. The submit button writes the
 * edited text back into the loaded object and saves it with updateContractInfo. It then fetches
 * the signing URL with getContractUrl; on success this page opens the sign page and closes. One
 * progress dialog covers both requests and shows any error.
 */
package com.zensarex.xiaoniuge.module.contract.confirm

import android.os.Bundle
import androidx.lifecycle.Observer
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.route.RouterHelper
import app.util.EventBusHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.contract.ContractSubmitDialogFragment
import kotlinx.android.synthetic.main.activity_contract_confirm.*
import unnamed.init

/**
 * 合同信息核对：显示从证件识别出的信息，可修改后提交；提交后取合同地址，进入签署页。
 */
@Route(path = "/contract/infoVerify", name = "合同信息核对页面")
class ContractConfirmActivity : BaseActivity() {

    /**
     * Stays 0 if the launch intent lacks the extra.
     */
    @Autowired(required = true, desc = "项目ID")
    @JvmField
    var projectId = 0L

    var model: ContractConfirmViewModel? = null

    var stateView: StateView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_confirm)
        // Must run before getContractDetailInfo, which reads projectId; before injection the field
        // is still 0.
        RouterHelper.inject(this)
        toolbar.init(this, title = "信息核对")

        model = ContractConfirmViewModel(
            RepositoryProvider.getInstance(this).contractRepository(),
            RepositoryProvider.getInstance(this).basicDataRepository()
        )
        stateView = StateView.inject(scrollView)

        getContractDetailInfo()

        btn_submit.setOnClickListener {
            submit()
        }
    }

    private fun getContractDetailInfo() {
        // On failure a retry view calls this method again, which starts a new request.
        model?.getContractDetailInfo(projectId)?.observe(this, Observer { resource ->
            when (resource.status) {
                LoadStatus.LOADING -> stateView?.showLoading()
                LoadStatus.SUCCESS -> {
                    stateView?.showContent()
                    // Kept so submit can send the whole object back, including its contractId.
                    model?.data = resource.data
                    et_name.setText(resource.data?.customerName)
                    et_id_card.setText(resource.data?.idCardNo)
                    et_address.setText(resource.data?.houseAddress)
                }
                else -> stateView?.showRetry(resource.message) { getContractDetailInfo() }
            }
        })
    }

    /** Saves the corrected details, then opens the contract they produced for signing. */
    private fun submit() {
        // Pressing submit before the details have loaded does nothing.
        val data = model?.data ?: return
        // The edits go into the stored object itself, not into a copy.
        data.customerName = et_name.text.toString()
        data.idCardNo = et_id_card.text.toString()
        data.houseAddress = et_address.text.toString()

        // Shown before the save and kept open through the URL request. It is dismissed only when
        // the URL arrives, and errors from either step appear inside it.
        val dialog = ContractSubmitDialogFragment.newInstance("正在生成合同")
        dialog.show(supportFragmentManager)
        model?.updateContractInfo()?.observe(this, Observer { resource ->
            when (resource.status) {
                LoadStatus.LOADING -> {}
                LoadStatus.SUCCESS -> {
                    EventBusHelper.postEvent(EventData.RecordListRefresh())
                    // Uses the id the save returned, then the loaded contractId, then 0. For
                    // example, a save returning null with contractId 12 opens contract 12.
                    openContract(resource.data ?: data.contractId ?: 0L, dialog)
                }
                else -> dialog.showError("提交失败", resource.message ?: "请重试")
            }
        })
    }

    private fun openContract(contractId: Long, dialog: ContractSubmitDialogFragment) {
        model?.getContractUrl(contractId)?.observe(this, Observer { resource ->
            when (resource.status) {
                LoadStatus.LOADING -> {}
                LoadStatus.SUCCESS -> {
                    dialog.dismiss()
                    // Status 0 opens the sign page in signing mode.
                    RouterHelper.buildPostcard("/contract/signOrPreview")
                        .withString("url", resource.data)
                        .withLong("projectId", projectId)
                        .withInt("status", 0)
                        .navigation()
                    // Finishing here means going back from the signing page skips this form.
                    finish()
                }
                else -> dialog.showError("合同生成失败", resource.message ?: "请重试")
            }
        })
    }
}
