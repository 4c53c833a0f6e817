/*
 * Receives WeChat's answers to login, share and mini-program launch requests and reports them to
 * callers. The companion's login, launchMiniProgram and shareMiniProgram build requests and send
 * them through WechatApiHolder's API; login and launchMiniProgram first store a listener in
 * companion fields shared across instances. WeChat then delivers the answer to this activity,
 * where handleIntent calls onResp, which picks a handler by command type, notifies the stored
 * listener or shows a toast, and closes the activity.
 */
package com.zensarex.xiaoniuge.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zensarex.base.MyApplication
import com.zensarex.business.R
import app.wechat.WechatApiHolder
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.showToast

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent parses the WeChat payload in the intent and calls back onReq or onResp on
        // this activity.
        WechatApiHolder.getApi().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivery, since onNewIntent does not
        // replace it by itself.
        setIntent(intent)
        WechatApiHolder.getApi().handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> { //登录回调
                handleLoginResp(baseResp)
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                handleShareResp(baseResp)
            }
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                handleXcxResp(baseResp)
            }
        }
        // Runs after every answer, including command types not matched above, so the activity
        // never stays open after a response.
        finish()
    }

    /**
     * Share answers have no listener, so the result is only shown as a toast: success, user
     * cancel, or any other code as failure.
     */
    private fun handleShareResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> showToast("分享成功")
            BaseResp.ErrCode.ERR_USER_CANCEL -> showToast("取消分享")
            else -> showToast("分享失败")
        }
    }

    private fun handleXcxResp(resp: BaseResp) {
        // The cast holds because this is only reached for COMMAND_LAUNCH_WX_MINIPROGRAM. A launch
        // that WeChat reports as failed goes to onError; a missing message is passed as "".
        val data = (resp as WXLaunchMiniProgram.Resp).extMsg
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) xcxListener?.onSuccess(data.orEmpty()) else xcxListener?.onError(resp.errStr ?: "打开小程序失败")
    }

    /**
     * The authorization code is read only on ERR_OK; any code other than cancel, OK and
     * auth-denied gets the same message as a cancel.
     */
    private fun handleLoginResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> loginListener?.onError("取消登录")//用户取消登录
            BaseResp.ErrCode.ERR_OK -> { //授权成功
                // The cast holds because this handler runs only for COMMAND_SENDAUTH answers.
                val code = (resp as SendAuth.Resp).code
                loginListener?.onSuccess(code)
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> loginListener?.onError("拒绝授权")
            else -> loginListener?.onError("取消登录")//用户取消登录
        }
    }

    /**
     * Requests started from WeChat are not handled; only answers reach a listener.
     */
    override fun onReq(baseReq: BaseReq) {
    }

    interface OnWXLoginListener {
        fun onSuccess(code: String)
        fun onError(msg: String)
    }

    interface OnXCXListener {
        fun onSuccess(msg: String)
        fun onError(msg: String)
    }

    companion object {
        /**
         * The listener is stored before the install check, so a later answer can reach it; without
         * WeChat installed the error goes straight to the given listener and no request is sent.
         */
        fun login(listener: OnWXLoginListener) {
            loginListener = listener
            if (WechatApiHolder.getApi().isWXAppInstalled) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "sample_app_${System.currentTimeMillis()}"
                WechatApiHolder.getApi().sendReq(req)
            } else {
                listener.onError("未检测到微信，请在该手机安装微信")
            }
        }

        /**
         * listener may be null; the safe calls in handleXcxResp then drop the answer.
         */
        fun launchMiniProgram(listener: OnXCXListener? = null) {
            xcxListener = listener
            if (WechatApiHolder.getApi().isWXAppInstalled) {
                val req = WXLaunchMiniProgram.Req()
                req.userName = MyApplication.context.getString(R.string.config_wx_mini_orgainid) // 填小程序原始id
                req.miniprogramType = getMiniProgramType()
                WechatApiHolder.getApi().sendReq(req);
            } else {
                xcxListener?.onError("未检测到微信，请在该手机安装微信")
            }
        }

        fun getMiniProgramType(): Int {
            // Compares the hash of a constant string with two fixed values, so the result is the
            // same on every call; no match falls back to the test type.
            return when ("https://portal.sample-app.example/".hashCode()) {
                1724311836 -> WXMiniProgramObject.MINIPROGRAM_TYPE_TEST //测试版
                1915716222 -> WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE //发布版
                else -> WXMiniProgramObject.MINIPROGRAM_TYPE_TEST  //测试版
            }
        }

        /**
         * Appends the current millisecond time to type, or uses the time alone when type is null;
         * for example "miniProgram" at time 12345 gives "miniProgram12345".
         */
        fun buildTransaction(type: String?): String {
            return if (type == null) System.currentTimeMillis().toString() else
                type + System.currentTimeMillis()
        }

        fun shareMiniProgram(path: String, title: String, desc: String, thumbData: ByteArray) {
            // A boolean resource gates sharing; when it is false a toast is shown and no request
            // is sent.
            if (!MyApplication.context.resources.getBoolean(R.bool.config_wx_share_mini_open)) {
                showToast("暂未开通此功能")
                return
            }
            val miniProgramObj = WXMiniProgramObject()
            //兼容低版本的网页链接
            miniProgramObj.webpageUrl = "https://www.sample-shop.example/"
            miniProgramObj.miniprogramType = getMiniProgramType()
            miniProgramObj.userName = MyApplication.context.getString(R.string.config_wx_mini_orgainid)
            miniProgramObj.path = path//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            val msg = WXMediaMessage(miniProgramObj)
            msg.title = title
            msg.description = desc
            msg.thumbData = thumbData

            val req = SendMessageToWX.Req()
            // transaction字段用于唯一标识一个请求
            req.transaction = buildTransaction("miniProgram")
            req.message = msg
            // WXSceneSession sends the card to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession
            WechatApiHolder.getApi().sendReq(req)
        }

        /**
         * Kept in the companion so an answer delivered to a fresh activity instance can still
         * reach the caller; each login or launch call replaces the previous value.
         */
        private var loginListener: OnWXLoginListener? = null
        private var xcxListener: OnXCXListener? = null

        /** The listener the next mini-program answer goes to, without launching the mini program. */
        fun setXcxListener(listener: OnXCXListener?) {
            xcxListener = listener
        }
    }
}
