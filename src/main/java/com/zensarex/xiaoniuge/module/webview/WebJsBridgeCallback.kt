/*
 * Connects a web page's JavaScript bridge to native behaviour inside one host activity. It answers
 * the page's queries (app version, locally stored values, status bar height, the signed-in user)
 * and carries out its requests: toggling the title bar, navigating to native screens and sharing
 * to WeChat. Every UI and navigation effect goes through the activity passed to the constructor.
 * Long-running share work is collected in a CompositeDisposable that a lifecycle observer disposes
 * on ON_DESTROY, so background results are never delivered to a destroyed activity. The user-info
 * request is answered asynchronously, through LiveData observed on the same activity.
 */
package com.zensarex.xiaoniuge.module.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import app.common.resource.LoadStatus
import analytics.Analytics
import app.util.IntentHelper
import app.core.base.ui.statusbar.StatusBarUtil
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.base.widgets.webview.BaseJSBridgeDataT
import com.zensarex.base.widgets.webview.BaseWebView
import com.zensarex.base.widgets.webview.CallAppTrtc
import com.zensarex.base.widgets.webview.DecorateDetailParam
import com.zensarex.base.widgets.webview.DesignerDetailParam
import com.zensarex.base.widgets.webview.GoodsDetailParam
import com.zensarex.base.widgets.webview.OnDefaultJSBridgeCallBack
import com.zensarex.base.widgets.webview.ShareMiniProgramInfo
import com.zensarex.base.widgets.webview.SharePageViewParam
import com.zensarex.base.widgets.webview.UserInfoRes
import app.config2.BuildConfig
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailActivity
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.DecorateDetailActivity
import com.zensarex.xiaoniuge.module.share.ShareActivity
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.getSp
import unnamed.showToast
import unnamed.withCropSize
import java.io.ByteArrayOutputStream

/**
 * One instance serves one activity, whose layout must contain layout_title, webView and tv_share
 * for the view-touching calls to work.
 */
class WebJsBridgeCallback(private val activity: BaseActivity) : OnDefaultJSBridgeCallBack() {
    // Work started for the page (e.g. loading a share thumbnail), dropped when the page closes
    private val disposables = CompositeDisposable().also { work ->
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) work.dispose()
        })
    }

    /**
     * Gives the page the app's build version name.
     */
    override fun getVersion(): String {
        return BuildConfig.VERSION_NAME
    }

    /**
     * Reads from the same preferences store that saveLocalParamData writes to; a missing key
     * returns the default empty string.
     */
    override fun getLocalParamData(key: String): String? {
        return getSp().getString(key, "")
    }

    /**
     * apply() writes asynchronously, so the method returns before the value reaches disk; reads in
     * this process still see it at once.
     */
    override fun saveLocalParamData(key: String, value: String) {
        getSp().edit().also {
            it.putString(key, value)
        }.apply()
    }

    /**
     * Delegates to StatusBarUtil for this activity, so the page can lay out content beneath the
     * status bar.
     */
    override fun getStatusBarHeight(): Int {
        return StatusBarUtil.getStatusBarHeight(activity)
    }

    /**
     * Only 1 hides the title bar and only 0 shows it; any other value leaves it unchanged.
     */
    override fun topNavigationBar(isHidden: Int) {
        if (isHidden == 1) {
            activity.findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
        } else if (isHidden == 0) {
            activity.findViewById<LinearLayout>(R.id.layout_title).visibility = View.VISIBLE
        }
    }

    /**
     * With no stored login token, opens the login screen and answers at once with an all-null
     * result. Otherwise it asks BaseWebViewModel for the user and answers once data arrives.
     */
    override fun getUserInfo(callBack: ((userInfo: UserInfoRes) -> Unit)?) {
        val token = getSp().getString("SP_LOGIN_TOKEN", "")
        if (token.isNullOrEmpty()) {
            // The callback is invoked right after the login screen starts, so the page gets an
            // empty user now and is not told when login later succeeds.
            activity.startActivity(Intent(activity, LoginChoiceActivity::class.java))
            callBack?.invoke(UserInfoRes(null, null, null, null))
            return
        }
        // The observer stays registered for the activity's lifecycle, so every non-loading
        // emission from getUserInfo triggers the callback again.
        BaseWebViewModel.of(activity).also {
            it.getUserInfo()
                .observe(activity, Observer { res ->
                    if (res.status == LoadStatus.LOADING) return@Observer
                    val user = res.data
                    // A finished load with no data answers with a default UserInfoRes rather than
                    // skipping the callback.
                    if (user == null) {
                        callBack?.invoke(UserInfoRes())
                        return@Observer
                    }
                    callBack?.invoke(
                        UserInfoRes(
                            user.userName,
                            user.mobile,
                            user.loginInfo?.token,
                            user.userId
                        )
                    )
                })
        }
    }

    /**
     * Always returns a fresh default UserInfoRes; no view is opened here.
     */
    override fun showLoginView(): UserInfoRes {
        return UserInfoRes()
    }

    /**
     * Asks the web view for the page's share parameters, then shows the share button only if they
     * include thumbnail bytes. Tapping it decodes those bytes and sends a WeChat mini-program card
     * to a chat.
     */
    override fun showShareView() {
        activity.apply {
            findViewById<BaseWebView>(R.id.webView).getH5ShareParams { h5SharedParams ->
                    if (h5SharedParams?.bitmap == null) {
                        activity.findViewById<TextView>(R.id.tv_share).visibility = View.GONE
                        return@getH5ShareParams
                    }
                    activity.findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
                    // Each call replaces the click listener, so a tap always uses the most
                    // recently fetched parameters.
                    activity.findViewById<TextView>(R.id.tv_share).setOnClickListener { view ->
                        val bitmap =
                            BitmapFactory.decodeByteArray(
                                h5SharedParams.bitmap,
                                0,
                                h5SharedParams.bitmap.size
                            )
                        val wxAPI: IWXAPI =
                            WXAPIFactory.createWXAPI(activity, BuildConfig.WX_APP_ID, true)
                        val miniProgramObj = WXMiniProgramObject()
                        miniProgramObj.webpageUrl = "http://www.demo-mall.example"
                        miniProgramObj.miniprogramType =
                            WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                        miniProgramObj.userName =
                            "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 小程序源始id，用于打开微信小程序的标识
                        miniProgramObj.path = "pages/index/index" //小程序打开后显示的路径
                        val msg =
                            WXMediaMessage(miniProgramObj)
                        msg.title = "Sample App" // 小程序消息title
                        msg.description = "Sample App" // 小程序消息desc
                        // The decoded bitmap is reduced to a 200×200 thumbnail through
                        // ShareImageUtils before it is attached.
                        msg.thumbData = ShareImageUtils.bitmap2Byte(200, 200, bitmap)
                        val req = SendMessageToWX.Req()
                        // The current time in milliseconds serves as the request's transaction id.
                        req.transaction = System.currentTimeMillis().toString()
                        req.message = msg
                        req.scene = SendMessageToWX.Req.WXSceneSession
                        // sendReq returning false means WeChat did not accept the request, so the
                        // user is asked to install the latest client.
                        if (!wxAPI.sendReq(req)) {
                            showToast("请安装最新版本微信客户端")
                        }
                    }
            }
        }
    }

    /**
     * Hands the share parameters to ShareActivity, which takes over the share UI.
     */
    override fun showSharePageView(info: SharePageViewParam) {
        ShareActivity.start(activity, info)
    }

    /**
     * Follows the activity's normal back behaviour rather than navigating inside the web view.
     */
    override fun goBack() {
        activity.onBackPressed()
    }

    override fun closeNativeView() {
        activity.finish()
    }

    /**
     * Lets IntentHelper resolve the route string into a native screen.
     */
    override fun jump2NativePage(uri: String) {
        IntentHelper.openRouteUrl(activity, uri)
    }

    /**
     * Logs a share analytics event and shows a progress dialog. It then loads a cropped image on
     * the io scheduler, compresses it as JPEG and builds the WeChat mini-program message on the
     * main thread.
     */
    override fun shareWXMiniProgram(shareMiniProgramInfo: ShareMiniProgramInfo) {
        Analytics.onEventObject(
            activity,
            UMEventKey.rendering_share.product_from.getId(),
            mapOf(
                UMEventKey.rendering_share.product_from.getKey()
                        to UMEventKey.rendering_share.product_from.getValue(),
                UMEventKey.rendering_share.rendering_id.getKey()
                        to shareMiniProgramInfo.schemeId,
                UMEventKey.rendering_share.share_rendering.getKey()
                        to UMEventKey.rendering_share.share_rendering.getValue()
            )
        )
        // The dialog is shown before the null check, which is why that branch has to dismiss it.
        activity.showDialogProgress("加载中...")
        if (shareMiniProgramInfo.shareImage == null) {
            activity.dismissDialog()
            showToast("分享图片不能为空")
            return
        }
        // 缩略图大小上限（KB）
        val maxThumbSizeKb = 128
        // Glide's blocking get() runs on the io thread. Adding the chain to disposables means that
        // closing the page disposes it before the subscriber can touch the activity.
        disposables.add(
            Observable.just(shareMiniProgramInfo.shareImage.withCropSize(375F, 300F, 2.0f))
                .subscribeOn(Schedulers.io())
                .map { imageUrl ->
                    Glide.with(activity)
                        .asBitmap()
                        .load(imageUrl)
                        .submit(500, 400)
                        .get()
                }
                .map { bitmap ->
                    val output = ByteArrayOutputStream()
                    // Quality starts at 100 and drops by 10 per pass. Because size/1024 uses
                    // integer division, 132,095 bytes counts as 128 KB and passes, while 132,096
                    // counts as 129 and triggers another pass. The loop stops at quality 10 even
                    // if the output is still over the limit.
                    var quality = 100
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
                    // 逐步降低质量，直到不超过上限
                    while (output.size() / 1024 > maxThumbSizeKb && quality > 10) {
                        // Without reset, each new encoding would be appended to the previous one
                        // and the size check would never shrink.
                        output.reset()
                        quality -= 10
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
                    }
                    // These JPEG bytes become the message thumbnail in the subscriber.
                    output.toByteArray()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    activity.dismissDialog()
                    val miniProgramObj = WXMiniProgramObject().apply {
                        webpageUrl =
                            "http://www.demo-mall.example"
                        // Debug builds open the preview mini program under the dev app id; release
                        // builds use the release program and MINI_WX_APP_ID.
                        miniprogramType =
                            if (BuildConfig.DEBUG) WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW else WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                        userName =
                            if (BuildConfig.DEBUG) BuildConfig.MINI_DEV_WX_APP_ID else BuildConfig.MINI_WX_APP_ID
                        path =
                            if (BuildConfig.DEBUG) {
                                // The page path depends on where the share came from. For example,
                                // fromGoodsDetail with schemeId 42 gives
                                // "pages/mineListPart/pages/goodsDetail/goodsDetail?id=42", and
                                // any unlisted source opens "index".
                                when (shareMiniProgramInfo.from) {
                                    WxShareType.fromDecorateDetail -> "pages/interDecListPart/pages/decorDetail/decorDetail?id=${shareMiniProgramInfo.schemeId}"
                                    WxShareType.fromRendering -> "pages/interCommunityList/pages/renderingShare/renderingShare?id=${shareMiniProgramInfo.schemeId}"
                                    WxShareType.fromGoodsDetail -> "pages/mineListPart/pages/goodsDetail/goodsDetail?id=${shareMiniProgramInfo.schemeId}"
                                    WxShareType.fromSharePageView -> "pages/mineListPart/pages/invite/invite?id=${shareMiniProgramInfo.schemeId}"
                                    else -> "index"
                                }

                            } else {
                                // Same source-to-path mapping as the debug branch.
                                when (shareMiniProgramInfo?.from) {
                                    WxShareType.fromDecorateDetail -> "pages/interDecListPart/pages/decorDetail/decorDetail?id=${shareMiniProgramInfo.schemeId}"
                                    WxShareType.fromRendering -> "pages/interCommunityList/pages/renderingShare/renderingShare?id=${shareMiniProgramInfo.schemeId}"
                                    WxShareType.fromGoodsDetail -> "pages/mineListPart/pages/goodsDetail/goodsDetail?id=${shareMiniProgramInfo.schemeId}"
                                    WxShareType.fromSharePageView -> "pages/mineListPart/pages/invite/invite?id=${shareMiniProgramInfo.schemeId}"
                                    else -> "index"
                                }

                            }
                    }
                    val msg =
                        WXMediaMessage(miniProgramObj)
                    // A null or empty title or description falls back to "Sample App".
                    msg.title =
                        if (shareMiniProgramInfo.shareTitle.isNullOrEmpty()
                        ) "Sample App" else shareMiniProgramInfo?.shareTitle
                    msg.description =
                        if (shareMiniProgramInfo.shareDesc.isNullOrEmpty()
                        ) "Sample App" else shareMiniProgramInfo?.shareDesc
                    msg.thumbData = data
                    val req = SendMessageToWX.Req().apply {
                        transaction = System.currentTimeMillis().toString()
                        message = msg
                        scene = SendMessageToWX.Req.WXSceneSession
                    }
                    val wxAPI: IWXAPI =
                        WXAPIFactory.createWXAPI(
                            activity,
                            BuildConfig.WX_APP_ID,
                            true
                        )
                    // As in showShareView, a rejected request prompts the user to install the
                    // latest WeChat.
                    if (!wxAPI.sendReq(req)) {
                        showToast("请安装最新版本微信客户端")
                    }
                }, {
                    // Any error, whether from the image load, the compression or building the
                    // message, closes the dialog and reports that the share image failed to
                    // download.
                    activity.dismissDialog()
                    showToast("分享图片下载失败")
                })

        )

    }

    /**
     * The hotspots are serialized to a JSON string before being passed to DecorateDetailActivity.
     */
    override fun switchToQuotationView(decorationInfo: DecorateDetailParam) {
        DecorateDetailActivity.start(
            activity,
            decorationInfo.schemeId,
            decorationInfo.workId,
            Gson().toJson(decorationInfo.hotspots)
        )
    }

    override fun showGoodsDetailView(info: GoodsDetailParam) {
        // A null skuId is passed on as 0.
        GoodsDetailActivity.start(activity, info.skuId ?: 0)
    }

    /**
     * Records that the designer shop was entered from a rendering, then opens the designer detail
     * screen with a null designerId mapped to 0.
     */
    override fun switchToDesignerShopView(designer: DesignerDetailParam) {
        Analytics.onEventWithMap(
            activity,
            UMEventKey.enter_designer_shop.from_Rendering.getId(),
            mapOf(
                UMEventKey.enter_designer_shop.from_Rendering.getKey()
                        to UMEventKey.enter_designer_shop.from_Rendering.getValue()
            )
        )
           DesignerDetailActivity.launch( activity,designer.designerId?:0)
    }

    override fun callAppTrtc(info: CallAppTrtc, callBack: (resp: BaseJSBridgeDataT<Boolean>) -> Unit) {
    }
}
