/*
 * Hosts the check in a WebView whose page reports back through a JavaScript bridge.
 */
package com.zensarex.xiaoniuge.module.account.phoneLogin

import android.annotation.SuppressLint
import android.os.Bundle
import app.webbridge.SlideResultBridge
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import kotlinx.android.synthetic.main.activity_slide_check.*

/**
 * Slide check before an SMS code is sent. The page posts its result through SlideResultBridge,
 * which returns it to the caller as the "callData" extra and finishes this screen. The captcha
 * page's address is not in the tree: this loads a local page with a plain slider
 * (assets/slide_check.html) that posts the same fields.
 */
class SlideCheckActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_check)
        // Without JavaScript, the page could not run its slider or call the bridge.
        web_view.settings.javaScriptEnabled = true
        // Must come before loadUrl: an added interface is only visible to pages loaded after it,
        // under the name slideBridge.
        web_view.addJavascriptInterface(SlideResultBridge(this), "slideBridge")
        web_view.loadUrl("file:///android_asset/slide_check.html")
    }
}
