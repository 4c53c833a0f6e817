/*
 * Covers the phone sheet's bind and change modes on LoginChoiceActivity. The bind test goes
 * through WeChat: a WXEntryActivity built alone receives the SendAuth response. The sheet then
 * opens with the bind label for a WeChat account that has no phone. Codes come from
 * server.state.sendSms, which records a code for a phone without the app's send button. submit
 * then fills the sheet and taps its button.
 */
package com.zensarex.xiaoniuge.module.account.phoneLogin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class PhoneLoginDialogFragmentTest {

    /**
     * requireView throws if the fragment has no view yet, so the sheet must be shown and committed
     * first.
     */
    private fun sheetOf(activity: LoginChoiceActivity): View =
        (activity.supportFragmentManager.findFragmentByTag("PhoneLoginDialogFragment") as PhoneLoginDialogFragment).requireView()

    /** Fills the sheet with [phone] and the code the stand-in sent to it, then taps its button. */
    private fun submit(sheet: View, phone: String, code: String) {
        sheet.findViewById<EditText>(R.id.edt_mobile_num)!!.setText(phone)
        sheet.findViewById<EditText>(R.id.edt_sms_code)!!.setText(code)
        sheet.findViewById<View>(R.id.btn_wx_login)!!.performClick()
    }

    @Test
    fun aWeChatAccountWithoutPhoneBindsTheVerifiedPhone() {
        val server = TestServer.fresh()
        // Clearing the preferences removes any stored token, so the WeChat path starts logged out.
        getSp().edit().clear().commit()
        val activity = Robolectric.buildActivity(LoginChoiceActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_wx_login)!!.performClick()
        // The server exchanges the auth code for an openid made by prefixing it: auth-9 becomes
        // openid-auth-9, as asserted below.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "auth-9" })
        // The sheet opens only after the auth exchange answers, hence the wait.
        TestServer.waitFor { activity.supportFragmentManager.findFragmentByTag("PhoneLoginDialogFragment") != null }
        val sheet = sheetOf(activity)
        assertEquals(activity.getString(R.string.bind), sheet.findViewById<TextView>(R.id.btn_wx_login)!!.text.toString())

        submit(sheet, "13800000002", server.state.sendSms("13800000002"))
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        assertEquals("openid-auth-9", server.state.user(2)["wechatBind"].asString)
        // Binding also logs the user in: the stored token maps to user 2.
        assertEquals(2L, server.state.userForToken(getSp().getString("SP_LOGIN_TOKEN", "")!!))
    }

    @Test
    fun changeModeChangesThePhoneWithTheSentCode() {
        val server = TestServer.freshLoggedIn("13800000001")
        val activity = Robolectric.buildActivity(LoginChoiceActivity::class.java).setup().get()
        PhoneLoginDialogFragment.newInstance(PhoneLoginDialogFragment.Companion.TYPE.CHANGE)
            .show(activity.supportFragmentManager, "PhoneLoginDialogFragment")
        // show only queues the transaction. Executing it now gives the fragment its view for
        // sheetOf.
        activity.supportFragmentManager.executePendingTransactions()
        val sheet = sheetOf(activity)
        val code = server.state.sendSms("13800000009")

        // A wrong code, chosen as in LoginTest, must bring the error toast and leave the phone
        // unchanged.
        submit(sheet, "13800000009", if (code == "123456") "654321" else "123456")
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())

        submit(sheet, "13800000009", code)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("13800000009", server.state.user(1)["mobile"].asString)
        // The new phone is written both to the server's user 1 and to the local preferences.
        assertEquals("13800000009", getSp().getString("SP_LOGIN_USER_MOBILE", ""))
    }
}
