/*
 * Shows a web page in a WebView screen opened by its route path, configured by url, title,
 * hiddenTitle and fullScreen from the launching intent. onCreate injects those fields and stops
 * with a toast if url is empty. Otherwise it runs initView, initWebView and loadUrl in that order,
 * and a page title reported during loading replaces the initial title. The screen stays subscribed
 * to the event bus for its whole life, so opening a new 3D roaming page can close an older one.
 */
package com.zensarex.xiaoniuge.module.webview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.eventbusdata.EventData
import app.config2.BuildConfig
import app.core.base.ui.statusbar.StatusBarUtil
import app.route.RouterHelper
import app.util.EventBusHelper
import com.zensarex.base.widgets.webview.BaseWebView
import com.zensarex.business.R
import unnamed.logD
import unnamed.showToast
import org.greenrobot.eventbus.Subscribe

/**
 * 普通 H5 页面：协议、隐私、消息和 VR 地址等链接在这里打开，H5 的调用交给 WebJsBridgeCallback
 */
@Route(path = "/utils/webView", name = "展示H5的原生页面地址")
class BaseWebActivity : BaseActivity() {
    @Autowired(desc = "地址链接 http/s", required = true)
    @JvmField
    var url: String? = null

    @Autowired(desc = "title 默认标题", required = false)
    @JvmField
    var title: String? = null

    @Autowired(desc = "隐藏标题栏", required = false)
    @JvmField
    var hiddenTitle: Boolean = false

    @Autowired(desc = "全屏显示--影藏状态栏", required = false)
    @JvmField
    var fullScreen: Boolean = false

    private fun initView() {
        if (hiddenTitle) {
            findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_title).visibility = View.VISIBLE
        }
        setTitle(title)
        if (fullScreen) {
            StatusBarUtil.setTranslucentForView(this, 0, null)
            // With a translucent status bar adjustResize does not work, so KeyboardListener
            // resizes the content to the visible frame instead.
            KeyboardListener.assist(this).init()
        }
    }

    private fun initWebView() {
        findViewById<BaseWebView>(R.id.webView).setAppVersionName(BuildConfig.VERSION_NAME)
        findViewById<BaseWebView>(R.id.webView).setOnJSBridgeCallBackListener(WebJsBridgeCallback(this))
    }

    fun loadUrl() {
        findViewById<BaseWebView>(R.id.webView).apply {
            // The callback's second argument is the page title. An empty title keeps the current
            // one.
            loadUrl(this@BaseWebActivity.url, this@BaseWebActivity.findViewById<ProgressBar>(R.id.progressBar)) { _, str, _ ->
                if (str.isNotEmpty()) {
                    this@BaseWebActivity.setTitle(str)
                }
            }
        }
        "url----$url".logD()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web)
        // Registering before the early return keeps it paired with the unregister in onDestroy,
        // even when url is empty.
        EventBusHelper.register(this)
        RouterHelper.inject(this)
        // With an empty url the screen stays open but blank: the back and close listeners, the
        // title setup and the WebView setup are all skipped.
        if (url.isNullOrEmpty()) {
            showToast("地址不存在")
            return
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        initView()
        initWebView()
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        findViewById<BaseWebView>(R.id.webView).destroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (fullScreen) {
                val decorView: View = window.decorView
                // These flags are reapplied on every focus gain, so the navigation bar is hidden
                // again in full screen.
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) //底部导航栏
            }
        }
    }

    private fun setTitle(title: String?) {
        // A title containing http, such as a page address reported as the title, leaves the title
        // bar blank instead of showing the address.
        if (title?.contains("http") == true) {
            findViewById<TextView>(R.id.tvTitle).text = ""
        } else {
            findViewById<TextView>(R.id.tvTitle).text = title
        }
    }

    // IntentHelper posts this before opening a new 3D roaming page over this one
    @Subscribe
    fun event(eventData: EventData.CloseLast3DRoamWebView) {
        // Only a 3D roaming page, whose url contains /vr.html, closes itself. Other web pages
        // ignore the event.
        if (this@BaseWebActivity.url?.contains("/vr.html") == true) {
            finish()
        }
    }
}
