/*
 * Shows the bank-transfer payment screen, where the user copies the account number, views a sample
 * voucher photo, attaches up to nine voucher images and submits them. onCreate builds the view
 * model, then loads the private OSS config and, once it succeeds, passes its bucket name and
 * endpoint to the image grid. Submitting needs at least one image and every upload finished. It
 * then sends the image URLs with the trade, payment and stage ids, opens the success screen and
 * closes this one.
 */
package com.zensarex.xiaoniuge.module.pay.bank

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import app.common.resource.LoadStatus
import com.zensarex.base.ui.helper.ActivityHelper
import app.util.IntentHelper
import app.route.RouterHelper
import com.zensarex.base.widgets.dialog.ImageCardDialogFragment
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.customerview.statusbutton.StatusButton
import app.network.api.RepositoryProvider
import app.basic.oss.OssAcl as OSSType
import com.zensarex.xiaoniuge.module.pay.success.BankPaySuccessActivity

import unnamed.init
import unnamed.showToast

@Route(path = "/pay/bank", name = "银行转账,支付凭证上传")
class PayBankActivity : BaseActivity() {
    /**
     * Stays 0 until route injection in onCreate fills it, and is passed unchanged to
     * submitPayBank.
     */
    @JvmField
    @Autowired(name = "tradeId", desc = "订单ID", required = true)
    var tradeId: Long = 0

    @JvmField
    @Autowired(name = "paymentId", desc = "支付单ID", required = true)
    var paymentId: Long = 0

    @JvmField
    @Autowired(name = "paymentStage", desc = "支付阶段：1,2,3...", required = true)
    var paymentStage: Int = 0

    /**
     * Assigned in onCreate, so any call made before that (via ?.) does nothing.
     */
    var model: PayBankViewModel? = null
    /**
     * Switches the scroll area between loading, content and retry while the OSS config loads.
     */
    var stateView: StateView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_bank)
        // Fills tradeId, paymentId and paymentStage from the route extras; submitting needs them.
        RouterHelper.inject(this)
        ActivityHelper.setUp(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.init(this, title = "银行转账")

        stateView =
            StateView.inject(findViewById<NestedScrollView>(R.id.scrollView))
        // 初始化ViewModel
        model =
            PayBankViewModel(
                RepositoryProvider.getInstance(this).payRepository(),
                RepositoryProvider.getInstance(this).basicDataRepository()
            )
        // Must run after model is assigned, otherwise model?. skips the load and the grid never
        // gets its OSS config.
        getOSSConfigData()
        // Caps the voucher images at nine.
        findViewById<AddImageGridLayout>(R.id.layoutAddImage)
            .maxCount = 9

        //复制账户号
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label is only a description; the copied text is the pay_bank_num string
            // resource.
            val clipData = ClipData.newPlainText("exampleICBCBankNum",
                resources.getString(R.string.pay_bank_num))
            cmb.setPrimaryClip(clipData)
            showToast("已复制")
        }
        //拍照示例
        findViewById<TextView>(R.id.tv_demo).setOnClickListener {
            // Shows the sample voucher image so the user knows what photo to take.
            var fragment = ImageCardDialogFragment.newInstance(
                title = "拍照示例",
                btnTitle = "我知道了"
            )
            fragment.showCard(supportFragmentManager,
                getDrawable(R.mipmap.img_demo_pay_cert))
        }
        //提交
        findViewById<StatusButton>(R.id.btn_submit).setOnClickListener {
            submitPayBank()
        }
        //客服
        findViewById<TextView>(R.id.tv_call).setOnClickListener {
            // Shows the service phone from the config_service_mobile string resource.
            IntentHelper.showServicePhoneDialog(this,
                null, getString(R.string.config_service_mobile))
        }
    }

    /** OSS配置数据加载*/
    private fun getOSSConfigData() {
        // Observes the repository LiveData with this activity as lifecycle owner. A retry calls
        // this method again, so each attempt adds another observer.
        model?.getOSSConfigData(OSSType.PRIVATE)?.observe(this, Observer { resource ->
            when (resource.status) {
                LoadStatus.LOADING -> stateView?.showLoading()
                LoadStatus.SUCCESS -> {
                    // Shows the form only once the config has loaded, so images cannot be added
                    // before the grid has a bucket and endpoint.
                    stateView?.showContent()
                    findViewById<AddImageGridLayout>(R.id.layoutAddImage)
                        .setOSSConfig(resource.data?.bucketName,
                        resource.data?.endpoint)
                }
                // 加载失败时显示重试，重试重新加载OSS配置
                else -> stateView?.showRetry { getOSSConfigData() }
            }
        })
    }

    /**提交转账凭证 */
    private fun submitPayBank() {
        val imageGrid = findViewById<AddImageGridLayout>(R.id.layoutAddImage)
        // The checks run in order: an empty grid shows a tip, unfinished uploads show a toast, and
        // only then are URLs read.
        if (imageGrid.getImageCount() <= 0) {
            imageGrid.showTip("尚未上传转账凭证")
            return
        }
        if (!imageGrid.isUploadComplete()) {
            showToast("图片正在上传")
            return
        }
        // If the grid returns null URLs, nothing is submitted and the user gets no message.
        imageGrid.getOSSImageUrls()?.let {
            model?.submitPayBank(tradeId = tradeId,
                paymentId = paymentId,
                paymentStage = paymentStage,
                imgUrls = it)?.observe(this, Observer { resource ->
                when (resource.status) {
                    // The progress dialog shown here is dismissed on both success and failure.
                    LoadStatus.LOADING -> showDialogProgress("正在提交")
                    LoadStatus.SUCCESS -> {
                        dismissDialog()
                        // Finishing after opening the success screen means Back does not return to
                        // this form.
                        startActivity(
                            Intent(this, BankPaySuccessActivity::class.java))
                        finish()
                    }
                    else -> {
                        // Any status other than loading or success is treated as failure and shows
                        // the resource message.
                        dismissDialog()
                        showToast(resource.message)
                    }
                }
            })
        }
    }
}
