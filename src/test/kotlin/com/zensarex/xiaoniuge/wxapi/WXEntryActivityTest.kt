/*
 * Checks that WeChat's answers reach the app. The login button is tried with no WeChat installed,
 * then auth, share and mini program responses are fed straight into WXEntryActivity.onResp. A
 * listener registered through launchMiniProgram records each result as a string.
 */
package com.zensarex.xiaoniuge.wxapi

import android.view.View
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun weChatLoginShareAndMiniProgramResultsReachTheirListeners() {
        TestServer.fresh()
        val login = Robolectric.buildActivity(LoginChoiceActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_wx_login)!!.performClick()
        // WeChat is not installed on this host.
        assertEquals("未检测到微信，请在该手机安装微信", ShadowToast.getTextOfLatestToast())

        // WeChat's answers come back through the entry activity, which closes after each.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // onResp is called directly, so the SDK's own delivery plays no part.
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast())
        // The entry finishes after its first answer, yet the later onResp calls on it are still
        // handled.
        assertTrue(entry.isFinishing)
        entry.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast())

        val mini = mutableListOf<String>()
        // With no WeChat, registering the listener reports an error at once, which becomes the
        // list's first entry.
        WXEntryActivity.launchMiniProgram(object : WXEntryActivity.OnXCXListener {
            override fun onSuccess(msg: String) { mini += "ok:$msg" }
            override fun onError(msg: String) { mini += "error:$msg" }
        })
        entry.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "bound" })
        // A launch that failed is an error; a launch that came back with no message is still a success.
        entry.onResp(WXLaunchMiniProgram.Resp().apply { errCode = BaseResp.ErrCode.ERR_COMM; errStr = "launch failed" })
        // A default response has no extMsg, and the listener receives an empty string, giving ok:
        // rather than ok:null.
        entry.onResp(WXLaunchMiniProgram.Resp())
        assertEquals(listOf("error:未检测到微信，请在该手机安装微信", "ok:bound", "error:launch failed", "ok:"), mini)
    }
}
