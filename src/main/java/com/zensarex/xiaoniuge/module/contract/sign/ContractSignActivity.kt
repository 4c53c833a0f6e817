/*
 * Opens a contract page in a WebView for signing or for viewing. onCreate injects the three
 * extras, picks the title from status, connects the JS bridge and loads url. The WebView is
 * destroyed together with the activity.
 */
package com.zensarex.xiaoniuge.module.contract.sign

import android.os.Bundle
import app.route.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.webview.WebJsBridgeCallback
import kotlinx.android.synthetic.main.activity_contract_sign.*
import unnamed.init

/**
 * 合同签署（status 0）或已签合同的查看（status 1）：合同页面在网页里打开，签署在网页中完成。
 */
@Route(path = "/contract/signOrPreview", name = "合同签署或预览页面")
class ContractSignActivity : BaseActivity() {

    @Autowired(desc = "合同页面地址")
    @JvmField
    var url: String? = null

    @Autowired(desc = "项目ID")
    @JvmField
    var projectId = 0L

    @Autowired(desc = "0签署，1查看已签署的合同")
    @JvmField
    var status = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_sign)
        RouterHelper.inject(this)
        // Any status other than 0 gets the viewing title.
        toolbar.init(this, title = if (status == 0) "签署合同" else "查看合同")
        // The signing page calls the app over the bridge: to the contract's progress, or to close.
        webView.setOnJSBridgeCallBackListener(WebJsBridgeCallback(this))
        webView.loadUrl(url ?: "")
    }

    override fun onDestroy() {
        // Releases the WebView with the activity, before the base class runs its own teardown.
        webView.destroy()
        super.onDestroy()
    }
}
