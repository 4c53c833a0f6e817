/*
 * Collects two ID-card photos and one set of up to five property-certificate or purchase-contract
 * images, uploads them to OSS, and submits their URLs for a project. On create, the screen injects
 * route arguments, builds the view model and fetches the OSS config. That config's bucket and
 * endpoint go to all four upload widgets. The radio group decides which image grid is shown,
 * checked and submitted. Submit first checks that every required slot is filled, then that every
 * upload is finished, and only then sends the request; the reply either marks an unreadable card
 * or moves on to verification.
 */
package com.zensarex.xiaoniuge.module.contract.upload

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.MyApplication
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.widgets.dialog.ImageCardDialogFragment
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.zensarex.base.widgets.uploadFileLayout.singleFile.SingleImageUploadLayout
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import app.common.resource.LoadStatus
import app.util.EventBusHelper
import app.route.RouterHelper
import app.basic.oss.OssAcl
import app.network.api.RepositoryProvider
import kotlinx.android.synthetic.main.activity_upload_idcard.*
import unnamed.init
import unnamed.showToast

@Route(path = "/contract/idCardUpload", name = "上传身份证和房产证或者购房合同页面")
class UploadIDCardActivity:BaseActivity() {

    /**
     * Filled by RouterHelper.inject in onCreate; it keeps the default 0 until that call runs.
     */
    @Autowired(required = true, desc = "项目ID")
    @JvmField
    var projectId = 0L

    var model: UploadIDCardViewModel? = null

    var stateView: StateView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_idcard)

        RouterHelper.inject(this)

        //初始化标题栏
        toolbar.init(this, title = "上传资料认证")

        model = UploadIDCardViewModel(RepositoryProvider.getInstance(this@UploadIDCardActivity).contractRepository(), RepositoryProvider.getInstance(this@UploadIDCardActivity).basicDataRepository())
        // The state view wraps the scroll view, so the loading and retry views replace the form
        // until the OSS config arrives.
        stateView = StateView.inject(scrollView)

        // The upload widgets get their bucket and endpoint only from the success branch of this
        // request.
        getOSSConfigData()

        layout_card_0.setOnCallBackListener(object : SingleImageUploadLayout.OnCallBack(){
            override fun onAddClick() {
                // Tapping add first shows a sample card; the photo picker opens only when the
                // dialog's button is clicked.
                ImageCardDialogFragment.newInstance(title = "证件上传示例", btnTitle = "知道了，开始上传").showCard(supportFragmentManager, MyApplication.context.getDrawable(R.mipmap.img_demo_idcard_0), View.OnClickListener {
                    //显示选择照片对话框
                    layout_card_0.showPhotoDialog(false)
                })
            }
        })

        layout_card_1.setOnCallBackListener(object : SingleImageUploadLayout.OnCallBack(){
            override fun onAddClick() {
                ImageCardDialogFragment.newInstance(title = "证件上传示例", btnTitle = "知道了，开始上传").showCard(supportFragmentManager, MyApplication.context.getDrawable(R.mipmap.img_demo_idcard_1), View.OnClickListener {
                    //显示选择照片对话框
                    layout_card_1.showPhotoDialog(false)
                })
            }
        })

        // Each grid accepts at most five images.
        layoutAddImage_0.maxCount = 5
        layoutAddImage_1.maxCount = 5

        // Both grids start visible; the delayed post below hides grid 1 after 300 ms, and after
        // that the radio listener switches between them.
        layoutAddImage_0.visibility = View.VISIBLE
        //房产证
        layoutAddImage_0.setOnFirstAddClickListener(object : AddImageGridLayout.OnFirstAddClickListener {
            override fun onClick() {
                // The sample is chosen by rb_0 at click time: checked gives the
                // property-certificate title, the contract hint text and the certificate image;
                // unchecked gives the contract title, image and no text.
                ImageCardDialogFragment.newInstance(title = if (rb_0.isChecked)"房产证示例" else "购房合同示例", content = if (rb_0.isChecked)"上传的合同照片需包含“买方”和“房屋”信息" else null, btnTitle = "知道了，开始上传").showCard(supportFragmentManager, MyApplication.context.getDrawable(if (rb_0.isChecked)R.mipmap.img_demo_house_cer else R.mipmap.img_demo_contract), View.OnClickListener {
                    //显示选择照片对话框
                    layoutAddImage_0.showPhotoDialog()
                })
            }
        })

        layoutAddImage_1.visibility = View.VISIBLE
        //购房合同
        layoutAddImage_1.setOnFirstAddClickListener(object : AddImageGridLayout.OnFirstAddClickListener {
            override fun onClick() {
                // Same sample dialog as grid 0, but its button opens grid 1's picker.
                ImageCardDialogFragment.newInstance(title = if (rb_0.isChecked)"房产证示例" else "购房合同示例", content = if (rb_0.isChecked)"上传的合同照片需包含“买方”和“房屋”信息" else null, btnTitle = "知道了，开始上传").showCard(supportFragmentManager, MyApplication.context.getDrawable(if (rb_0.isChecked)R.mipmap.img_demo_house_cer else R.mipmap.img_demo_contract), View.OnClickListener {
                    //显示选择照片对话框
                    layoutAddImage_1.showPhotoDialog()
                })
            }
        })

        Handler().postDelayed({
            layoutAddImage_1.visibility = View.GONE
        }, 300)

        //提交按钮
        btn_submit.setOnClickListener {
            // Every check runs instead of stopping at the first failure, so all empty slots show
            // their tips in one tap.
            var isCheckPassed = true
            // Status 0 is treated as no photo chosen for this card.
            if (layout_card_0.data.status == 0) {
                layout_card_0.showEmptyTips("尚未上传照片")
                isCheckPassed = false
            }

            if (layout_card_1.data.status == 0) {
                layout_card_1.showEmptyTips("尚未上传照片")
                isCheckPassed = false
            }

            // A grid with at least one picked image counts as filled.
            if (rb_0.isChecked && layoutAddImage_0.getImageCount() <= 0){
                layoutAddImage_0.showTip("尚未上传照片")
                isCheckPassed = false
            }

            // Only the grid that matches the checked radio button is checked; the hidden grid is
            // ignored.
            if (rb_1.isChecked && layoutAddImage_1.getImageCount() <= 0){
                layoutAddImage_1.showTip("尚未上传照片")
                isCheckPassed = false
            }

            // Upload progress is checked only once every slot has content, and the else-if chain
            // shows at most one toast.
            if (isCheckPassed){
                // Status 3 counts as an uploaded card; for example, card 0 at 3 and card 1 at any
                // other value still blocks submit.
                if (layout_card_0.data.status != 3 || layout_card_1.data.status != 3){
                    showToast("图片正在上传，请稍等")
                    isCheckPassed = false
                }else if (rb_0.isChecked && !layoutAddImage_0.isUploadComplete()){
                    showToast("图片正在上传，请稍等")
                    isCheckPassed = false
                }else if (rb_1.isChecked && !layoutAddImage_1.isUploadComplete()){
                    showToast("图片正在上传，请稍等")
                    isCheckPassed = false
                }
            }

            if (isCheckPassed) {
                observeUpload()
            }
        }

        // Switching shows the matching grid and hides the other, which also decides which grid
        // submit checks and sends.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_0){
                //房产证
                layoutAddImage_0.visibility = View.VISIBLE
                layoutAddImage_1.visibility = View.GONE
            }else if (checkedId == R.id.rb_1){
                //购房合同
                layoutAddImage_0.visibility = View.GONE
                layoutAddImage_1.visibility = View.VISIBLE
            }
        }
    }

    //============================页面初始化===============================
    private fun getOSSConfigData(){
        // LOADING shows the loading view, SUCCESS shows the form and hands over the config, and
        // any other status offers retry, which calls this method again and observes a new request.
        model?.getOSSConfigData(OssAcl.PRIVATE)?.observe(this, Observer { resource ->
            when(resource.status){
                LoadStatus.LOADING -> {
                    stateView?.showLoading()
                }
                LoadStatus.SUCCESS -> {
                    stateView?.showContent()

                    // Fields of a null config are passed through as null.
                    layout_card_0.initOSS(resource.data?.bucketName, resource.data?.endpoint)
                    layout_card_1.initOSS(resource.data?.bucketName, resource.data?.endpoint)

                    layoutAddImage_0.setOSSConfig(resource.data?.bucketName, resource.data?.endpoint)
                    layoutAddImage_1.setOSSConfig(resource.data?.bucketName, resource.data?.endpoint)
                }
                else -> {
                    stateView?.showRetry(onClick = {
                        getOSSConfigData()
                    })
                }
            }
        })
    }

    /**
     * The widgets release their own resources before the activity is torn down.
     */
    override fun onDestroy() {
        layout_card_0.onDestroy()
        layout_card_1.onDestroy()

        layoutAddImage_0.clearCache()
        layoutAddImage_1.clearCache()
        super.onDestroy()
    }

    //============================点击提交按钮===============================
    private fun observeUpload(){
        // Takes the URL list from the grid of the checked option; if that grid returns null, the
        // method returns and nothing is submitted.
        val imageUrls = if (rb_0.isChecked) (layoutAddImage_0.getOSSImageUrls() ?: return) else if (rb_1.isChecked) (layoutAddImage_1.getOSSImageUrls() ?: return) else null

        // The type flag is 0 for property certificate and 1 for contract; the card URLs are
        // asserted non-null because submit only gets here after both cards reached status 3.
        model?.uploadContractIDCardInfo(
            RequestBody.UploadContractIDCard(
                projectId,
                if (rb_0.isChecked) 0 else 1,
                layout_card_0.data.url!!,
                layout_card_1.data.url!!,
                imageUrls!!
            )
        )?.observe(this, Observer { resource ->
            when(resource.status){
                LoadStatus.LOADING -> {
                    showDialogProgress("正在提交信息")
                }
                LoadStatus.SUCCESS -> {
                    dismissDialog()

                    // errorType 1 puts an error tip on card 0 and 2 on card 1, leaving the screen
                    // open for a new photo; any other value, including a null body, counts as
                    // success.
                    if (resource.data?.errorType == 1)layout_card_0.showErrorTips("身份证无法识别")
                    else if (resource.data?.errorType == 2)layout_card_1.showErrorTips("身份证无法识别")
                    else{
                        //发送通知，刷新记录列表
                        EventBusHelper.postEvent(EventData.RecordListRefresh())

                        //跳转到信息认证界面
                        RouterHelper.buildPostcard("/contract/infoVerify")
                            .withLong("projectId", projectId)
                            .navigation()
                        // Closing this screen after navigating keeps it off the back stack.
                        finish()
                    }
                }else -> {
                    // Any status other than LOADING or SUCCESS is reported as a failed submit.
                    dismissDialog()
                    showToast("提交出错，请重试")
                }
            }
        })
    }
}
