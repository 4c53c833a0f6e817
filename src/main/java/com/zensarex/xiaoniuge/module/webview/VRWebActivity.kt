/*
 * Hosts a routed web page in a native screen and acts as the native side of that page's JS bridge,
 * with an optional voice room. onCreate and onNewIntent read the route extras, set up the title
 * bar and full-screen mode, load the URL and parse its query into urlParamMap. When the screen is
 * opened from an answered call, autoJoinRoom fetches room credentials through the view model and
 * enters the room. The page can also ask for a room itself through callAppTrtc. Shared fields
 * (trtcUtils, hasLeave, autoEnterSuccess, clientUserId) tie those two paths together, so room
 * events reach the page through notifyTrtcH5, and back, close or an event-bus hang-up end the call
 * or the screen.
 */
package com.zensarex.xiaoniuge.module.webview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import analytics.Analytics
import com.zensarex.base.MyApplication
import com.zensarex.base.base.BaseActivity
import app.common.resource.LoadStatus
import com.zensarex.base.eventbusdata.EventData
import app.core.base.image.loader.ImageLoader
import com.zensarex.base.lib.utils.PermissionUtils
import app.config2.BuildConfig
import app.core.base.ui.statusbar.StatusBarUtil
import app.route.RouterHelper
import com.zensarex.base.umeng.UMEventKey
import app.util.BitmapCompressor
import app.util.DialogUtils
import app.util.EventBusHelper
import app.util.IntentHelper
import app.util.UrlParamUtils
import com.zensarex.base.widgets.webview.BaseJSBridgeDataT
import com.zensarex.base.widgets.webview.BaseWebView
import com.zensarex.base.widgets.webview.CallAppTrtc
import com.zensarex.base.widgets.webview.DecorateDetailParam
import com.zensarex.base.widgets.webview.DesignerDetailParam
import com.zensarex.base.widgets.webview.GoodsDetailParam
import com.zensarex.base.widgets.webview.NotifyTrtcH5
import com.zensarex.base.widgets.webview.OnJSBridgeCallBack
import com.zensarex.base.widgets.webview.ShareMiniProgramInfo
import com.zensarex.base.widgets.webview.SharePageViewParam
import com.zensarex.base.widgets.webview.UserInfoRes
import com.zensarex.business.R
import app.trtc.TRTCEnterResultCallBack as EnterRoomCallback
import app.trtc.TRTCCloudCallBack as RoomListener
import app.trtc.TRTCUtils
import app.webview.RecorderUtil
import unnamed.getSp
import unnamed.logD
import unnamed.parseIntOrNull
import unnamed.parseLongOrNull
import unnamed.saveUserInfo
import unnamed.showToast
import unnamed.withCropSize
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailActivity
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.DecorateDetailActivity
import com.zensarex.xiaoniuge.module.share.ShareActivity
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe

/**
 * Reached through this router path; RouterHelper.inject in onCreate fills the Autowired fields
 * from the extras, while onNewIntent reads the same keys by hand when an existing instance is
 * reused.
 */
@Route(path = "/utils/vrWebView", name = "展示H5的原生页面地址")
class VRWebActivity : BaseActivity() {
    /**
     * Required page address; onCreate and onNewIntent stop with a toast when it is null or empty.
     * Its query also supplies roomId, schemeId, vrType and groupId.
     */
    @Autowired(desc = "地址链接 http/s", required = true)
    @JvmField
    var url: String? = null

    @Autowired(desc = "title 默认标题", required = false)
    @JvmField
    var title: String? = null


    /**
     * When true, initView hides layout_title; the page can later toggle the same bar through
     * topNavigationBar.
     */
    @Autowired(desc = "隐藏标题栏", required = false)
    @JvmField
    var hiddenTitle:Boolean = false

    /**
     * When true, initView makes the status bar translucent, and onWindowFocusChanged reapplies
     * immersive flags each time focus returns.
     */
    @Autowired(desc = "全屏显示--影藏状态栏", required = false)
    @JvmField
    var fullScreen:Boolean = false


    /**
     * When true, the screen enters the room on its own via autoJoinRoom, and a room joined through
     * callAppTrtc also reports hasReceived.
     */
    @Autowired(desc = "是否来自接听动作", required = false)
    @JvmField
    var isFromReceive:Boolean = false

    /**云通信clientUserId**/
    var clientUserId:String?=null

    /**
     * Assigned in onCreate only after the url check passes; autoJoinRoom, hangUp, getUserInfo and
     * uploadFile all go through it.
     */
    private lateinit var model: BaseWebViewModel
    /**
     * Created lazily by getRecorderUtil; cancelRecord and onDestroy call destroy on it.
     */
    private var recorderUtil: RecorderUtil? = null

    /**
     * Query of url, parsed again whenever a page is loaded; it is read with safe calls, so a
     * missing map or key gives null ids.
     */
    var urlParamMap:Map<String,String>?=null

    /**
     * Three states: null while no automatic entry has finished, true after it entered, false after
     * it failed; callAppTrtc joinRoom answers from it instead of creating a second client.
     */
    var autoEnterSuccess : Boolean? = null

    /**
     * Subscription of the mini-program share image download; it is disposed after a successful
     * share and in onDestroy.
     */
    var downloadShareImage : Disposable? = null

    /**
     * Holds the page's callback from getRecord until the upload reports an address.
     */
    private var recordCompletedCallBack : ((ossUrl:String?,isSuccess:Boolean?)->Unit)? = null

    internal var content : String? = null

    /**
     * Null before any remote-user event, false after the remote user entered, true after they left
     * or the page asked to leave; it picks the notification sent on entry and callAppTrtc's
     * answer.
     */
    var hasLeave : Boolean? = null

    /**
     * Current room client, null until autoJoinRoom succeeds or the page joins; its inRoom flag
     * decides whether back asks for confirmation.
     */
    var trtcUtils:TRTCUtils? = null

    /**
     * Fetches credentials for the schemeId and vrType from the query, builds a client, and enters
     * the room once record-audio permission is granted.
     */
    private fun autoJoinRoom(){
        model.getTrtcAuthInfo(schemeId = urlParamMap?.get("schemeId").parseLongOrNull(),vrType = urlParamMap?.get("vrType").parseIntOrNull()).observe(this){
            when(it.status){
                LoadStatus.LOADING -> {
                    "joinRoom---autoJoinRoom-LOADING".logD()
                    // The progress dialog stays up until the request leaves LOADING; it is
                    // dismissed on success and on any other status.
                    showDialogProgress("正在获取配置信息")
                }
                LoadStatus.SUCCESS -> {
                    "joinRoom---autoJoinRoom-SUCCESS".logD()
                    dismissDialog()
                    // A new client replaces any earlier one; when the credentials or the query
                    // lack a value, 0 or an empty string is passed instead.
                    trtcUtils = TRTCUtils()
                    trtcUtils!!.init(
                            this,
                            sdkAppId = it.data?.sdkAppId.parseIntOrNull() ?:0,
                            userId = it.data?.userId ?: "",
                            roomId = urlParamMap?.get("roomId").parseIntOrNull() ?:0,
                            userSig = it.data?.userSig ?: "",
                            callback = object : RoomListener {
                                override fun onError(msg: String) {
                                    super.onError(msg)
                                    "joinRoom---autoJoinRoom-onError-${msg}".logD()
                                }

                                // Tells the page whether the remote user is still here when this
                                // side enters: hasLeave false replays an enter event with the
                                // remembered clientUserId, while null or true sends a leave event
                                // (with an empty id if no user was seen).
                                override fun onEnterRoomSuccess() {
                                    super.onEnterRoomSuccess()
                                    if(hasLeave==false){
                                        var event = NotifyTrtcH5(
                                                NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserEnterRoom.name,
                                                NotifyTrtcH5.UserEnterRoom(clientUserId?:""))
                                        findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                                    }else {
                                        var event = NotifyTrtcH5(
                                                NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserLeaveRoom.name,
                                                NotifyTrtcH5.UserEnterRoom(clientUserId?:""))
                                        findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                                    }
                                }

                                // Remembering the id and marking the user present lets a later
                                // onEnterRoomSuccess or page joinRoom replay this enter event.
                                override fun onRemoteUserEnterRoom(userId: String) {
                                    "joinRoom---autoJoinRoom-onRemoteUserEnterRoom".logD()
                                    clientUserId = userId
                                    hasLeave = false
                                    var event = NotifyTrtcH5(
                                            NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserEnterRoom.name,
                                            NotifyTrtcH5.UserEnterRoom(userId))
                                    findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                                }

                                override fun onRemoteUserLeaveRoom(
                                        userId: String,
                                        reason: Int
                                ) {
                                    "joinRoom---autoJoinRoom-onRemoteUserLeaveRoom".logD()
                                    // Marking the user as gone makes a later page joinRoom answer
                                    // true without entering again and without replaying an enter
                                    // event.
                                    hasLeave = true
                                    "===有人离开了：${userId}---${reason}".logD()
                                    val event = NotifyTrtcH5(
                                            NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserLeaveRoom.name,
                                            NotifyTrtcH5.UserLeaveRoom(userId, reason))
                                    findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                                }
                            }
                    )

                    // Entry waits for the permission; this listener has no failed override, so a
                    // denial leaves autoEnterSuccess null and a later page joinRoom builds its own
                    // client.
                    PermissionUtils.requestRecordAudio(this,object : PermissionUtils.OnPermissionListener() {
                        override fun success() {
                            trtcUtils?.enterRoom(object : EnterRoomCallback {
                                override fun onEnterSuccess(tookTime: Long) {
                                    // Reports the answered call with the client's room id and the
                                    // same query ids used to fetch the credentials.
                                    model.hasReceived(
                                            roomId = trtcUtils?.roomId,
                                            schemeId = urlParamMap?.get("schemeId").parseLongOrNull(),
                                            vrType = urlParamMap?.get("vrType").parseIntOrNull()
                                    )
                                    autoEnterSuccess = true
                                    "joinRoom---autoJoinRoom-onEnterRoomSuccess".logD()
                                }

                                override fun onEnterFailure(code: Long) {
                                    // False makes a later page joinRoom answer false at once
                                    // instead of trying to enter again.
                                    autoEnterSuccess = false
                                    "joinRoom---autoJoinRoom-onEnterRoomError--${code}".logD()
                                }
                            })
                        }
                    })
                }
                else -> {
                    // Any status other than LOADING or SUCCESS ends the attempt with a toast; no
                    // client is built.
                    dismissDialog()
                    showToast("获取配置信息失败")
                }
            }
        }
    }

    /**
     * Asks the page for share parameters and shows the share icon only when it supplies them; a
     * missing title or description falls back to the app name, and a missing link falls back to a
     * fixed default.
     */
    private fun initShareBtn() {
        findViewById<BaseWebView>(R.id.webView).getH5ShareParams {
            if (it != null) {
                findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivShare).setOnClickListener { _ ->
                    IntentHelper.shareText(
                            this@VRWebActivity,
                            it.shareTitle ?: getString(R.string.config_app_name),
                            it.shareDesc ?: getString(R.string.config_app_name),
                            it.shareLink ?: "https://www.app-share.example"
                    )
                }
            } else {
                findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
                // Replacing the listener ensures a hidden icon keeps no handler from a previous
                // page.
                findViewById<ImageView>(R.id.ivShare).setOnClickListener(NoOpClickListener)
            }
        }
    }

    /**
     * Stateless listener shared by every instance to clear the share icon's action.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }


    /**
     * Called from both onCreate and onNewIntent, so changed extras take effect on a reused screen.
     */
    private fun initView(){
        if (hiddenTitle){
            findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_title).visibility = View.VISIBLE
        }
        if (fullScreen){
            StatusBarUtil.setTranslucentForView(this,0,null)
            KeyboardListener.assist(this).init()
        }
    }

    /**
     * Runs only once, in onCreate; from then on, calls from the page reach JsBridgeCallback.
     */
    private fun initWebView() {
        findViewById<BaseWebView>(R.id.webView).setAppVersionName(BuildConfig.VERSION_NAME)
        findViewById<BaseWebView>(R.id.webView).setOnJSBridgeCallBackListener(JsBridgeCallback(this))
    }


    /**
     * False when no room client exists yet.
     */
    fun isMySelfInRoom():Boolean{
       return trtcUtils?.inRoom ?: false
    }

    fun getRoomId(): Int? {
        return trtcUtils?.roomId
    }

    /**
     * Creates the recorder on first use and then keeps returning that same instance.
     */
    fun getRecorderUtil(): RecorderUtil {
        if (recorderUtil == null) {
            recorderUtil = RecorderUtil(100L)
        }
        return recorderUtil!!
    }

    // 录音结束，取消屏幕常亮
    private fun onEndAudioRecord(){
        // A zero value under the FLAG_KEEP_SCREEN_ON mask clears only that bit and leaves the
        // other window flags as they are.
        window.setFlags(
            0,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    // 录音期间保持屏幕常亮
    private fun onStartAudioRecord(){
        // Sets the keep-screen-on bit for the duration of a recording; getRecord clears it again
        // through onEndAudioRecord.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }



    /**
     * Title list last reported by the page load callback.
     */
    private var titles : List<String> = ArrayList()

    /**
     * Loads the current url with the progress bar; each reported title goes through setTitle, so
     * an empty title leaves the bar unchanged. The share icon is then refreshed for the new page.
     */
    fun loadUrl() {
        findViewById<BaseWebView>(R.id.webView).apply {
            loadUrl(this@VRWebActivity.url, this@VRWebActivity.findViewById<ProgressBar>(R.id.progressBar)) { arrayList, str, i ->
                titles = arrayList
                if (str.isNotEmpty()) {
                    this@VRWebActivity.setTitle(str)
                }
            }
        }
        "url----$url".logD()
        initShareBtn()
    }

    private fun trtcDestroy() {
        trtcUtils?.exitRoom()
    }


    fun cancelRecord() {
        recorderUtil?.destroy()
    }

    /**
     * Reads the web view's current address, which can differ from url after in-page navigation,
     * and posts its groupId before closing; no event is posted when the query has no groupId.
     */
    override fun finish() {
        val url = findViewById<BaseWebView>(R.id.webView).url
        val param = UrlParamUtils.parseQuery(url)
        val groupId = param?.get("groupId")
        if (groupId != null) {
            EventBusHelper.postEvent(EventData.IMGroupId(groupId))
        }
        super.finish()
    }

    /**
     * Used by the back icon and by the page's goBack. While in a room, it asks for confirmation;
     * confirming sends hangUp and closes once the request leaves LOADING, whether it succeeded or
     * not. Cancelling keeps the screen open.
     */
    override fun onBackPressed() {
        if (trtcUtils?.inRoom == true){
            DialogUtils.showDialog(this,"是否退出语音通话","离开此页面，将结束本次语音互动","取消","确认退出",object : DialogUtils.ButtonClickListenerAbstract(){
                override fun onPositive() {
                    // The hang-up ids come from the route url's query, not from the web view's
                    // current address.
                    val param = UrlParamUtils.parseQuery(url)
                    model.hangUp(
                            roomId = trtcUtils?.roomId,
                            schemeId = param?.get("schemeId").parseLongOrNull(),
                            vrType = param?.get("vrType").parseIntOrNull()
                    ).observe(this@VRWebActivity) {
                        when(it.status){
                            LoadStatus.LOADING -> {
                            }
                            LoadStatus.SUCCESS -> {
                                finish()
                            }
                            else -> {
                                finish()
                            }
                        }
                    }
                }
            })
        } else {
            finish()
        }
    }
    /**
     * inject must run before the url check, because it is what fills url.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web)
        EventBusHelper.register(this)
        RouterHelper.inject(this)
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

        // The model has to exist before autoJoinRoom or any bridge call that uses it.
        model = BaseWebViewModel.of(this)
        initView()
        initWebView()
        loadUrl()

        // Parsed before autoJoinRoom, which reads roomId, schemeId and vrType from this map.
        urlParamMap = UrlParamUtils.parseQuery(url)
        if (isFromReceive){
            autoJoinRoom()
        }
    }




    /**
     * Releases the web view, the recorder and the pending share download, then leaves the room if
     * a client exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        findViewById<BaseWebView>(R.id.webView).destroy()
        recorderUtil?.destroy()
        downloadShareImage?.dispose()
        trtcDestroy()
    }

    /**
     * A reused instance reads the extras under the same keys as the Autowired fields; a missing
     * boolean extra resets that flag to false. The model and the bridge from onCreate are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.url = intent?.getStringExtra("url")
        if (this.url.isNullOrEmpty()) {
            showToast("地址不存在")
            return
        }
        this.title = intent?.getStringExtra("title")
        this.hiddenTitle = intent?.getBooleanExtra("hiddenTitle",false) ?: false
        this.fullScreen = intent?.getBooleanExtra("fullScreen",false) ?: false
        this.isFromReceive = intent?.getBooleanExtra("isFromReceive",false) ?: false

        initView()
        loadUrl()
        urlParamMap = UrlParamUtils.parseQuery(url)
        if (isFromReceive){
            autoJoinRoom()
        }
    }

    /**
     * The immersive flags are set again every time the window regains focus, so they stay in place
     * after dialogs or other windows have taken focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (fullScreen){
                val decorView: View = window.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) //底部导航栏
            }
        }
    }

    /**
     * Any title containing "http", such as a bare address, is shown as empty text.
     */
    private fun setTitle(title: String?) {
        if (title?.contains("http") == true){
            findViewById<TextView>(R.id.tvTitle).text = ""
        } else {
            findViewById<TextView>(R.id.tvTitle).text = title
        }
    }

    /**
     * Closes only when the query's roomId matches the event's and this side is still in the room;
     * a query without a roomId ignores the event.
     */
    @Subscribe
    fun event(event: EventData.ClientHangUpEvent) {
        val roomId = urlParamMap?.get("roomId").parseIntOrNull()
        if (roomId != null) {
            if(event.roomId == roomId){
                if (trtcUtils?.inRoom == true){
                    showToast("业主已挂断")
                    finish()
                }
            }
        }

    }

    /**
     * Only instances showing a "/vr.html" address close; any others ignore the event.
     */
    @Subscribe
    fun event(eventData: EventData.CloseLast3DRoamWebView) {
        if (this@VRWebActivity.url?.contains("/vr.html") == true){
            finish()
        }
    }


    /**
     * Both the activity parameter and the outer this refer to the same screen, since initWebView
     * constructs the bridge with this.
     */
    inner class JsBridgeCallback(private val activity: VRWebActivity) : OnJSBridgeCallBack {
        /**
         * Gated by a resource flag; it then logs an analytics event before preparing the image.
         */
        override fun shareWXMiniProgram(shareInfo: ShareMiniProgramInfo) {
            val isOpenWXShareMini =
                MyApplication.context.resources.getBoolean(R.bool.config_wx_share_mini_open)
            if (!isOpenWXShareMini) {
                showToast("暂未开通此功能")
                return
            }
            Analytics.onEventObject(
                activity,
                UMEventKey.rendering_share.product_from.getId(),
                mapOf(
                    Pair(
                        UMEventKey.rendering_share.product_from.getKey(),
                        UMEventKey.rendering_share.product_from.getValue()
                    ),
                    Pair(UMEventKey.rendering_share.rendering_id.getKey(), shareInfo.schemeId),
                    Pair(
                        UMEventKey.rendering_share.share_rendering.getKey(),
                        UMEventKey.rendering_share.share_rendering.getValue()
                    )
                )
            )
            // The dialog is shown before the null check, so the null-image branch has to dismiss
            // it too.
            activity.showDialogProgress("加载中...")
            if (shareInfo.shareImage == null) {
                activity.dismissDialog()
                showToast("分享图片不能为空")
                return
            }
            // On the io thread, the image is loaded from its crop-size address as a bitmap with a
            // blocking get and compressed with a limit of 128; the share itself runs back on the
            // main thread.
            downloadShareImage =
                Observable.just(shareInfo.shareImage.withCropSize(375f, 300f, 2f))
                    .subscribeOn(Schedulers.io())
                    .map {
                        ImageLoader.with(activity).asBitmap().load(it)
                            .submit().get()
                    }
                    .map {
                        BitmapCompressor.compressToLimit(
                            it,
                            128
                        )
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Keeps only the part of shareLink after its first "?", puts a "?" in
                        // front and URL-encodes it: for "a/vr.html?x=1&y=2" that is "?x=1&y=2",
                        // giving shareUrl=%3Fx%3D1%26y%3D2. A null link gives just "%3F", and a
                        // link without "?" is kept whole.
                        val wxShareLink =
                            "/pages/3DRoam/3DRoam?shareUrl=" + URLEncoder.encode(
                                "?${shareInfo.shareLink?.substringAfter(
                                    "?"
                                ).orEmpty()}",
                                "UTF-8"
                            )
                        WXEntryActivity.shareMiniProgram(
                            wxShareLink,
                            shareInfo.shareTitle ?: activity.getString(R.string.config_app_name),
                            shareInfo.shareDesc ?: activity.getString(R.string.config_app_name),
                            it
                        )
                        activity.dismissDialog()
                        // The pipeline disposes its own subscription after sharing; on the error
                        // path it is left for onDestroy.
                        downloadShareImage?.dispose()
                    }, {
                        // A failure at any step (load, compression or share) ends here with the
                        // dialog dismissed.
                        activity.dismissDialog()
                        showToast("分享图片下载失败")
                    })
        }

        override fun jump2NativePage(uri: String) {
            IntentHelper.openRouteUrl(activity, uri)
        }

        /**
         * Answers at once with an empty UserInfoRes and opens no screen.
         */
        override fun showLoginView(): UserInfoRes {
            return UserInfoRes()
        }

        /**
         * Unlike the share icon, missing fields become empty strings here, and nothing happens
         * when the page has no parameters.
         */
        override fun showShareView() {
            activity.findViewById<BaseWebView>(R.id.webView).getH5ShareParams {
                if (it != null) {
                    IntentHelper.shareText(
                        activity,
                        it.shareTitle ?: "",
                        it.shareDesc ?: "",
                        it.shareLink ?: ""
                    )
                }
            }
        }

        override fun getStatusBarHeight(): Int {
            return StatusBarUtil.getStatusBarHeight(activity)
        }

        /**
         * Destroys the recorder without uploading anything.
         */
        override fun stopRecord() {
            activity.cancelRecord()
        }

        /**
         * Goes through onBackPressed, so the in-room confirmation still applies.
         */
        override fun goBack() {
            activity.onBackPressed()
        }


        /**
         * Without a stored token, it opens the login screen and answers at once with all-null
         * fields. Otherwise it fetches the user, saves them and answers with their fields; any
         * failure answers with nulls. LOADING is ignored.
         */
        override fun getUserInfo(callback: ((userInfo: UserInfoRes) -> Unit)?) {
            val token = getSp().getString("SP_LOGIN_TOKEN", "")
            if (token.isNullOrEmpty()){
                activity.startActivity(Intent(activity, LoginChoiceActivity::class.java))
                callback?.invoke(UserInfoRes(null, null, null, null))
            } else {
                activity.model.getUserInfo().observe(activity){
                    when(it.status){
                        LoadStatus.LOADING -> {

                        }
                        LoadStatus.SUCCESS -> {
                            saveUserInfo(it.data)
                            if (callback!= null){
                                callback(
                                    UserInfoRes(
                                        userName = it.data?.userName,
                                        mobile = it.data?.mobile,
                                        token = it.data?.loginInfo?.token,
                                        userId = it.data?.userId
                                    )
                                )
                            }
                        }
                        else -> {
                            if (callback!= null){
                                callback(UserInfoRes(null, null, null))
                            }
                        }
                    }
                }
            }
        }

        /**
         * 1 hides the title bar, 0 shows it, and any other value is ignored.
         */
        override fun topNavigationBar(type: Int) {
            if (type == 1){
                activity.findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
            } else if (type == 0){
                activity.findViewById<LinearLayout>(R.id.layout_title).visibility = View.VISIBLE
            }
        }

        override fun closeNativeView() {
            activity.finish()
        }

        override fun switchToDesignerShopView(designer: DesignerDetailParam) {
            Analytics.onEventWithMap(
                activity,
                UMEventKey.enter_designer_shop.from_Rendering.getId(),
                mapOf(
                    Pair(
                        UMEventKey.enter_designer_shop.from_Rendering.getKey(),
                        UMEventKey.enter_designer_shop.from_Rendering.getValue()
                    )
                )
            )
            // A missing designerId opens the designer screen with 0.
            DesignerDetailActivity.launch(activity, designer.designerId ?: 0)
        }

        /**
         * The hotspots are serialised to a JSON string for the next screen.
         */
        override fun switchToQuotationView(decorationInfo: DecorateDetailParam) {
            DecorateDetailActivity.start(
                activity,
                decorationInfo.schemeId,
                decorationInfo.workId,
                Gson().toJson(decorationInfo.hotspots)
            )
        }

        /**
         * The same resource flag as the mini-program share gates this page.
         */
        override fun showSharePageView(info: SharePageViewParam) {
            val isOpenWXShareMini =
                activity.resources.getBoolean(R.bool.config_wx_share_mini_open)
            if (isOpenWXShareMini) {
                ShareActivity.start(activity, info)
            } else {
                showToast("暂未开通此功能")
            }
        }

        override fun showGoodsDetailView(info: GoodsDetailParam) {
            // A missing skuId opens the goods screen with 0.
            GoodsDetailActivity.start(activity, info.skuId ?: 0)
        }

        /**
         * After permission, the screen is kept on and the recorder is started; the page's action
         * runs from the recorder's start callback. If permission is denied, nothing starts and the
         * action is not called.
         */
        override fun recordBegin(action: (() -> Unit)?) {
            "===recordBegin".logD()
            PermissionUtils.requestRecordAudio(activity,object : PermissionUtils.OnPermissionListener() {
                    override fun success() {
                        onStartAudioRecord()
                        getRecorderUtil().start(activity) { action?.invoke() }
                    }
                })
        }

        /**
         * Stores the page's callback, clears keep-screen-on, then stops the recorder and uploads
         * what it returns. The callback receives the address with true once the upload reports it.
         */
        override fun getRecord(callback: (base64: String?, isSuccess: Boolean?) -> Unit) {
            "===getRecord".logD()
            activity.recordCompletedCallBack = callback
            onEndAudioRecord()
            // The voice note goes to the public bucket; the page gets its address.
            model.uploadFile(model.publicOSSConfigData, getRecorderUtil().stopRecord()) { ossUrl ->
                recordCompletedCallBack?.invoke(ossUrl, true)
            }
        }

        /**
         * apply updates the in-memory preferences at once and writes them to disk in the
         * background.
         */
        override fun saveLocalParamData(key: String, value: String) {
            val sp = getSp()
            val edit = sp.edit()
            edit.putString(key, value)
            edit.apply()
        }

        /**
         * A key that was never saved reads as an empty string.
         */
        override fun getLocalParamData(key: String): String? {
            val sp = getSp()
            return sp.getString(key, "")
        }

        /**
         * For joinRoom, the checks run in this order. When the query has a roomId, hasLeave false
         * answers true and replays the enter event, and hasLeave true answers true without
         * entering; null falls through. Next, an automatic entry answers with its own result. Only
         * after that is a new client built from the page's params. For leaveRoom, it exits, marks
         * the user as left and answers true. Other types get no answer.
         */
        override fun callAppTrtc(info: CallAppTrtc,callback: (resp:BaseJSBridgeDataT<Boolean>)->Unit) {
            if (info.type == CallAppTrtc.CallAppTrtcType.joinRoom.name){
                "joinRoom====0".logD()
                if (this@VRWebActivity.urlParamMap != null && this@VRWebActivity.urlParamMap!!.containsKey("roomId")){
                    "joinRoom====1".logD()
                    if(this@VRWebActivity.hasLeave==false){
                        "joinRoom====2-1".logD()
                        callback(BaseJSBridgeDataT(state = true))
                        val event = NotifyTrtcH5(
                                NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserEnterRoom.name,
                                NotifyTrtcH5.UserEnterRoom(clientUserId?:""))
                        findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                        "joinRoom====2-2".logD()
                        return
                    }
                    "joinRoom====3==hasLeave:${this@VRWebActivity.hasLeave}".logD()
                    if(this@VRWebActivity.hasLeave == true){
                        "joinRoom====4-1".logD()
                        callback(BaseJSBridgeDataT(state = true))
                        "joinRoom====4-2".logD()
                        return
                    }
                    "joinRoom====5".logD()
                }

                if (this@VRWebActivity.autoEnterSuccess == true){
                    "joinRoom====5--1".logD()
                    callback(BaseJSBridgeDataT(state = true))
                    return
                }
                if (this@VRWebActivity.autoEnterSuccess == false){
                    "joinRoom====5--2".logD()
                    callback(BaseJSBridgeDataT(state = false))
                    return
                }
                "joinRoom====6".logD()
                "joinRoom====7".logD()
                // Missing page parameters become 0 or an empty string. This listener only relays
                // events; it does not update clientUserId or hasLeave.
                this@VRWebActivity.trtcUtils = TRTCUtils()
                this@VRWebActivity.trtcUtils?.init(
                        this@VRWebActivity,
                        sdkAppId = info.params?.sdkAppId ?: 0,
                        userId = info.params?.userId ?: "",
                        roomId = info.params?.roomId ?: 0,
                        userSig = info.params?.userSig ?: "",
                        callback = object : RoomListener {
                            override fun onError(msg: String) {
                                super.onError(msg)
                            }

                            override fun onRemoteUserEnterRoom(userId: String) {
                                "===有人进房了：${userId}".logD()
                                "joinRoom====7-1".logD()
                                val event =  NotifyTrtcH5(
                                        NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserEnterRoom.name,
                                        NotifyTrtcH5.UserEnterRoom(userId))
                                this@VRWebActivity.findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                            }

                            override fun onRemoteUserLeaveRoom(
                                    userId: String,
                                    reason: Int
                            ) {
                                "===有人离开了：${userId}---${reason}".logD()
                                "joinRoom====7-2".logD()
                                val event = NotifyTrtcH5(
                                        NotifyTrtcH5.NotifyTrtcH5Type.onRemoteUserLeaveRoom.name,
                                        NotifyTrtcH5.UserLeaveRoom(userId, reason))
                                this@VRWebActivity.findViewById<BaseWebView>(R.id.webView).notifyTrtcH5(event)
                            }
                        }
                )

                PermissionUtils.requestRecordAudio(activity,object : PermissionUtils.OnPermissionListener() {
                    override fun success() {
                        trtcUtils?.enterRoom(object : EnterRoomCallback {
                            override fun onEnterSuccess(tookTime: Long) {
                                "joinRoom====8-1".logD()
                                "===自己进房成功roomId${info.params?.roomId}：耗时${tookTime}ms".logD()
                                callback(BaseJSBridgeDataT(state = true))
                                // Only a screen opened from an answered call reports hasReceived,
                                // with ids taken from a fresh parse of url.
                                if (this@VRWebActivity.isFromReceive){
                                    val param = UrlParamUtils.parseQuery(url)
                                    model.hasReceived(roomId =  this@VRWebActivity.trtcUtils?.roomId, schemeId =  param?.get("schemeId").parseLongOrNull(), vrType =  param?.get("vrType").parseIntOrNull())
                                }
                            }

                            override fun onEnterFailure(code: Long) {
                                "joinRoom====8-2".logD()
                                "===自己进房失败：code==${code}".logD()
                                callback(BaseJSBridgeDataT(code = code.toString(),msg = "进入房间失败", state = false))
                            }
                        })
                    }

                    override fun failed() {
                        super.failed()
                        "joinRoom====8-3-faile".logD()
                        // A permission denial answers with code "-10000" and state false.
                        callback(BaseJSBridgeDataT(code = "-10000",msg = "录音权限获取失败", state = false))
                    }
                })
            }else if(info.type == CallAppTrtc.CallAppTrtcType.leaveRoom.name){
                // Setting hasLeave makes a later joinRoom on a roomId page answer true without
                // entering again.
                this@VRWebActivity.trtcUtils?.exitRoom()
                this@VRWebActivity.hasLeave = true
                callback(BaseJSBridgeDataT(state = true))
            }
        }

        override fun getVersion(): String {
            return BuildConfig.VERSION_NAME
        }

    }
}
