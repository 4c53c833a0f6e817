/*
 * Hosts web pages in a JsBridge-enabled WebView and connects them to native screens. Every
 * constructor runs init, which sets the WebSettings, installs ScrollTouchListener and registers
 * the named bridge handlers. Each handler parses the page's JSON with Gson, forwards the request
 * to the OnJSBridgeCallBack given to setOnJSBridgeCallBackListener, and replies with a serialized
 * BaseJSBridgeData envelope. The three-argument loadUrl installs the chrome and navigation clients
 * that drive the progress bar, collect titles and send non-web schemes to other apps. Calls in the
 * other direction (refreshH5, getH5ShareParams, notifyTrtcH5) use callHandler with names from the
 * companion object.
 */
package com.zensarex.base.widgets.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.zensarex.base.R
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import unnamed.logI

open class BaseWebView : BridgeWebView {

    /**
     * All three constructors call init once the superclass is built. As a result, an override of
     * init runs before a subclass's own property initializers.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Consulted only for http and https links that are not bridge messages, and only after the
     * three-argument loadUrl has installed its client. It receives the raw, undecoded URL, and its
     * return value becomes the result of shouldOverrideUrlLoading.
     */
    var urlLoadingOverride: ((view: WebView?, url: String?) -> Boolean)? = null

    /**
     * Each handler answers the page only through function.onCallBack. When no callBack is set, the
     * ?. calls are skipped but most handlers still send the default success envelope. getUserInfo,
     * recordBegin, getRecord and callAppTrtc reply only from inside the host's lambda, so without
     * a callBack the page never gets an answer.
     */
    @SuppressLint("LongLogTag")
    private fun registerHandler() {
        registerHandler(JUMP_TO_NATIVE_VIEW) { data, function ->
            var jumpToNativeViewParam: JumpToNativeViewParam? =
                Gson().fromJson(data, JumpToNativeViewParam::class.java)
            // A null or empty payload makes Gson return null, so this safe call covers both a
            // missing object and a missing appUrl. Either way the page gets -10000 and the host is
            // not called.
            if (jumpToNativeViewParam?.appUrl == null) {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any>("-10000", "参数错误")
                    )
                )
                return@registerHandler
            }
            callBack?.jump2NativePage(jumpToNativeViewParam.appUrl)
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }
        registerHandler(SHOW_SHARE_VIEW) { data, function ->
            callBack?.showShareView()
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }

        registerHandler(SHARE_WX_MINI_PROGRAM) { data, function ->
            val shareWXMiniProgramInfo = Gson().fromJson(data, ShareMiniProgramInfo::class.java)
            callBack?.shareWXMiniProgram(shareWXMiniProgramInfo)
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }

        registerHandler(GET_USER_INFO) { data, function ->
            callBack?.getUserInfo {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeDataT<UserInfoRes?>(
                            result = it
                        )
                    )
                )
            }
        }
        registerHandler(TOP_NAVIGATION_BAR) { data, function ->
            val topNavigationBarParam: TopNavigationBarParam? =
                Gson().fromJson(data, TopNavigationBarParam::class.java)
            // Same guard as jumpToNativeView: a missing object or a missing isHidden field gets
            // the error reply and skips the host.
            if (topNavigationBarParam?.isHidden == null) {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any>("-10000", "参数错误")
                    )
                )
                return@registerHandler
            }
            callBack?.topNavigationBar(topNavigationBarParam.isHidden)
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }
        registerHandler(GO_BACK) { data, function ->
            callBack?.goBack()
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }
        registerHandler(CLOSE_NATIVE_VIEW) { data, function ->
            callBack?.closeNativeView()
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }
        registerHandler(RECORD_BEGIN) { data, function ->
            callBack?.recordBegin {
                function.onCallBack(
                    Gson().toJson(BaseJSBridgeData<Any>("10000")))
            }
        }
        // Inside the host lambda, data is the recording the host returns, and it shadows the
        // bridge payload. Only success == true sends the recording; anything else replies -10000
        // with an empty-string result.
        registerHandler(GET_RECORD) { data, function ->
            callBack?.getRecord { data, success ->
                if(success == true){
                    function.onCallBack(
                        Gson().toJson(BaseJSBridgeDataT("10000", result = data)))
                }
                
                else{
                    function.onCallBack(
                        Gson().toJson(BaseJSBridgeDataT("-10000", "录音失败","")))
                }
            }
        }
        registerHandler(RECORD_STOP) { data, function ->
            callBack?.stopRecord()
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }
        registerHandler(SAVE_LOCAL_PARAM_DATA) { data, function ->
            val saveLocalDataParam = Gson().fromJson(data, SaveLocalDataParam::class.java)
            callBack?.saveLocalParamData(saveLocalDataParam.key, saveLocalDataParam.value)
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeData<Any?>()
                )
            )
        }
        // Reuses SaveLocalDataParam but reads only its key. The stored value is returned as
        // result, or null when no callBack is set.
        registerHandler(GET_LOCAL_PARAM_DATA) { data, function ->
            val saveLocalDataParam = Gson().fromJson(data, SaveLocalDataParam::class.java)
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeDataT<String?>(result = callBack?.getLocalParamData(saveLocalDataParam.key))
                )
            )
        }
        // The result is the host's statusBarHeight, or null without a callBack.
        registerHandler(STATUS_BAR_HEIGHT) { data, function ->
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeDataT<Int?>
                        (result = callBack?.statusBarHeight)
                )
            )
        }
        registerHandler(CALL_APP_TRTC) { data, function ->
            val param = Gson().fromJson(data, CallAppTrtc::class.java)
            // The host builds the whole reply object, which is serialized as it is instead of
            // being wrapped in BaseJSBridgeData.
            callBack?.callAppTrtc(param) {
                function.onCallBack(
                    Gson().toJson(it)
                )
            }

        }
        registerHandler(VERSION) { data, function ->
            function.onCallBack(
                Gson().toJson(
                    BaseJSBridgeDataT<String?>
                        (result = callBack?.version)
                )
            )
        }

        // Unlike the handlers above, parsing and the host call sit in a try block, so a malformed
        // payload or an exception from the host becomes a -10000 reply carrying the exception
        // text. The two handlers after switchToQuotationView follow the same pattern.
        registerHandler(SWITCH_TO_DESIGNER_SHOP) { data, function ->
            try {
                val param = Gson().fromJson(data, DesignerDetailParam::class.java)
                callBack?.switchToDesignerShopView(param)
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any?>()
                    )
                )
            } catch (e: Exception) {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any>("-10000", e.toString())
                    )
                )
            }
        }
        // A payload without a decorationInfo object gets a -10000 reply whose message shows the
        // expected JSON shape. Parse and host failures are caught as in switchToDesignerShopView.
        registerHandler(SWITCH_TO_QUOTATION) { data, function ->
            try {
                val param = Gson().fromJson(data, DecorateDetailParamOut::class.java)
                if (param.decorationInfo != null) {
                    callBack?.switchToQuotationView(param.decorationInfo)
                    function.onCallBack(
                        Gson().toJson(
                            BaseJSBridgeData<Any?>()
                        )
                    )
                } else {
                    function.onCallBack(
                        Gson().toJson(
                            BaseJSBridgeData<Any>(
                                "-10000",
                                "格式不对 需要这样的：{\"decorationInfo\":{\"schemeid\":11,.....}}"
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any>("-10000", e.toString())
                    )
                )
            }
        }
        // ShowLoginViewHandler never calls function, so this request gets no reply.
        registerHandler(SHOW_LOGIN_VIEW, ShowLoginViewHandler)
        registerHandler(SHOW_SHARE_PAGE_VIEW) { data, function ->
            try {
                val param = Gson().fromJson(data, SharePageViewParam::class.java)
                callBack?.showSharePageView(param)
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any?>()
                    )
                )
            } catch (e: Exception) {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any>("-10000", e.toString())
                    )
                )
            }
        }
        registerHandler(NATIVATION_TO_GOODS_DETAIL) { data, function ->
            try {
                val param = Gson().fromJson(data, GoodsDetailParam::class.java)
                callBack?.showGoodsDetailView(param)
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any?>()
                    )
                )
            } catch (e: Exception) {
                function.onCallBack(
                    Gson().toJson(
                        BaseJSBridgeData<Any>("-10000", e.toString())
                    )
                )
            }
        }

    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    open fun init() {
        settings.domStorageEnabled = true// 开启 DOM storage API 功能
        settings.blockNetworkImage = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.savePassword = false
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        settings.pluginState = android.webkit.WebSettings.PluginState.ON
        settings.allowFileAccess = true
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        // Every load is fetched from the network instead of the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //https 页面不加载 http 内容
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // The listener returns false, so the WebView still handles every touch itself.
        setOnTouchListener(ScrollTouchListener())
        registerHandler()
    }

    /**
     * The parent is read before super.destroy so the view can still be detached from it
     * afterwards. Loading is stopped and child views are removed before the WebView is torn down.
     * Without a ViewGroup parent, the final removal is skipped.
     */
    override fun destroy() {
        val parentView = parent as? ViewGroup
        stopLoading()
        removeAllViews()
        super.destroy()
        parentView?.removeView(this)
    }

    @Deprecated(message = "暂时不用")
    fun initFinish() {
        callHandler(INIT_FINISH, null, InitFinishHandler)
    }

    fun refreshH5() {
        // Asks the page to refresh; RefreshH5Handler discards the page's reply.
        callHandler(REFRESH_H5, null, RefreshH5Handler)
    }

    fun setAppVersionName(versionName: String) {
        // Appends to the current user agent string, so each call adds another copy of the suffix.
        settings.userAgentString = "${settings.userAgentString}${resources.getString(R.string.config_webview_agent)} xiaoniuge/$versionName"
    }

    /**
     * Stays null until setOnJSBridgeCallBackListener is called; a later call replaces the earlier
     * listener.
     */
    private var callBack: OnJSBridgeCallBack? = null
    fun setOnJSBridgeCallBackListener(callBack: OnJSBridgeCallBack) {
        this.callBack = callBack
    }

    fun setOnShouldOverrideUrlLoading(urlLoadingOverride: (view: WebView?, url: String?) -> Boolean) {
        this.urlLoadingOverride = urlLoadingOverride
    }

    /**
     * Replaces both webChromeClient and webViewClient on every call, then loads url only if it is
     * not null. With a null url, only the clients are installed.
     */
    fun loadUrl(
        url: String?,
        progressBar: ProgressBar?,
        listener: ((titles:List<String>, title: String, progress: Int) -> Unit)?
    ) {
        // The listener receives this same list each time, not a copy, so it keeps growing across
        // title changes until loadUrl is called again.
        val titles = ArrayList<String>()
        webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants geolocation to every requesting origin for this request only: allow is
                // true and retain is false.
                callback.invoke(origin, true, false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles are recorded only when a listener exists. An empty title is still added
                // to the list but does not notify the listener.
                listener?.let { titles.add(title) }
                if (title.isEmpty()) return
                listener?.invoke(titles, title, progress)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Without a progressBar the method returns before notifying the listener, so
                // progress reaches the listener only when a bar is given. The listener receives
                // the WebView's own title and progress properties, not newProgress. Example:
                // newProgress 40 shows the bar at 40, and 100 hides it.
                progressBar ?: return
                listener?.invoke(titles, title, progress)
                if (newProgress < 100) {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                } else {
                    progressBar.visibility = View.GONE
                }
            }
        }
        webViewClient = object : BridgeWebViewClient(this) {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                try {
                    // The decoded form is used only for the prefix checks. The intent and
                    // urlLoadingOverride receive the undecoded request URL. A decoding failure
                    // lands in the catch below, which returns true and blocks the navigation.
                    val url = URLDecoder.decode(request?.url.toString(), "UTF-8")
                    // JsBridge 自身的消息交给父类处理
                    if (url.startsWith("wvjbscheme://__BRIDGE_LOADED__")
                        || url.startsWith("wvjbscheme://return/")
                        || url.startsWith("wvjbscheme://__WVJB_QUEUE_MESSAGE__")
                    ) {
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    // Any other scheme, for example tel:, is handed to Android as ACTION_VIEW. If
                    // starting the activity throws, the exception is swallowed. Returning true
                    // stops the WebView from loading the link either way.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, request?.url)
                            context.startActivity(intent)
                        } catch (e: Exception) {

                        }

                        return true
                    }

                    // Plain http and https links go to urlLoadingOverride when it is set, and
                    // otherwise to the parent client's default handling.
                    return if (urlLoadingOverride == null) {
                        super.shouldOverrideUrlLoading(view, request)
                    } else {
                        urlLoadingOverride!!.invoke(view, request?.url.toString())
                    }
                } catch (e: UnsupportedEncodingException) {
                    return true
                }
            }
        }
        if (url != null) {
            loadUrl(url)
        }
    }

    fun getH5ShareParams(callBack: (data: ShareInfoRes?) -> Unit) {
        // The reply is parsed with a TypeToken because the generic ShareInfoRes type is erased at
        // runtime. Only result is passed on to callBack.
        callHandler(H5_SHARE_PARAMS, null) {
            val response =
                Gson().fromJson<BaseJSBridgeDataT<ShareInfoRes>>(
                    it,
                    object :
                        TypeToken<BaseJSBridgeDataT<ShareInfoRes>>() {}.type
                )
            callBack(response.result)
        }
    }

    fun <T> notifyTrtcH5(data: NotifyTrtcH5<T>) {
        "joinRoom====notifyTrtcH5==$data".logI()
        // data is serialized to JSON for the page; the page's reply is dropped by
        // NotifyTrtcHandler.
        callHandler(NOTIFY_TRTC_H5, Gson().toJson(data), NotifyTrtcHandler)
    }

    /**
     * These strings are the handler names shared with the page's JavaScript, so renaming one
     * breaks the matching call on the page.
     */
    companion object {
        //初始化完成
        const val INIT_FINISH = "initFinish"

        //通知 H5 刷新界面
        const val REFRESH_H5 = "refreshH5"

        //获取H5 分享消息
        const val H5_SHARE_PARAMS = "h5ShareParams"

        //通知 H5 trtc 消息
        const val NOTIFY_TRTC_H5 = "notifyTrtcH5"

        //H5界面跳转到原生界面
        const val JUMP_TO_NATIVE_VIEW = "jumpToNativeView"

        //h5 打开app分享
        const val SHOW_SHARE_VIEW = "showShareView"

        //分享微信小程序
        const val SHARE_WX_MINI_PROGRAM = "shareWXMiniProgram"

        //获取登录的用户信息
        const val GET_USER_INFO = "getUserInfo"

        //设置顶部导航是否显示
        const val TOP_NAVIGATION_BAR = "topNavigationBar"

        //当前原生界面返回
        const val GO_BACK = "goBack"

        //当前原生界面关闭
        const val CLOSE_NATIVE_VIEW = "closeNativeView"

        //储存APP数据信息
        const val SAVE_LOCAL_PARAM_DATA = "saveLocalParamData"

        //获取APP数据信息
        const val GET_LOCAL_PARAM_DATA = "getLocalParamData"

        //开始录音
        const val RECORD_BEGIN = "recordBegin"
        //获取录音
        const val GET_RECORD = "getRecord"
        //停止录音
        const val RECORD_STOP = "recordStop"

        //获取状态栏的高度
        const val STATUS_BAR_HEIGHT = "getStatusBarHeight"

        //拨打视频通话
        const val CALL_APP_TRTC = "callAppTrtc"

        //获取版本号
        const val VERSION = "getVersion"

        //打开设计师详情的
        const val SWITCH_TO_DESIGNER_SHOP = "switchToDesignerShopView"

        //打开方案详情
        const val SWITCH_TO_QUOTATION = "switchToQuotationView"

        //WEB通知APP打开登录界面
        const val SHOW_LOGIN_VIEW = "showLoginView"

        //WEB通知APP打开生成分享图片界面
        const val SHOW_SHARE_PAGE_VIEW = "showSharePageView"

        //跳转到商品详情
        const val NATIVATION_TO_GOODS_DETAIL = "nativationToGoodsDetail"
    }

}
