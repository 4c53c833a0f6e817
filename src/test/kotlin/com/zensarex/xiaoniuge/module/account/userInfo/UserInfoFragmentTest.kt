/*
 * Hosts UserInfoFragment, the my tab, in a bare AppCompatActivity and checks what it loads from
 * TestServer. That covers name and mobile, addresses, the entries that depend on the role, the
 * company choice, links, logout and WeChat binding. The fragment asks for user info only three
 * seconds after it starts, so tests advance the main looper by that much before waiting. openMyTab
 * bundles that delay with a wait for the chosen company. Each test starts from fresh or
 * freshLoggedIn, so server rows do not carry over between tests.
 */
package com.zensarex.xiaoniuge.module.account.userInfo

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import standin.TestServer
import unnamed.getSp
import java.time.Duration
import android.widget.LinearLayout
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zensarex.xiaoniuge.module.collection.CollectionActivity
import com.zensarex.xiaoniuge.module.customer.CustomerActivity
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import com.zensarex.xiaoniuge.module.webview.BaseWebActivity
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserInfoFragmentTest {
    @Test
    fun myTabShowsTheUserFromTheServer() {
        TestServer.freshLoggedIn("13800000001")

        // A plain activity runs the fragment without MainActivity's pager and guide logic around
        // it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment and its view at once, so findViewById works on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserInfoFragment.newInstance()).commitNow()
        val name = activity.findViewById<TextView>(R.id.tv_name)!!
        // Before the three-second delay nothing has been asked for, so the name is still empty.
        assertEquals("", name.text.toString())

        // The fragment asks for the user info 3 s after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        TestServer.waitFor { name.text.toString() == "张三" }
        assertEquals("张三", name.text.toString())
        // The mobile label adds a prefix to the full number. It is not masked, unlike the address
        // rows' 138****0001.
        assertEquals("手机号：13800000001", activity.findViewById<TextView>(R.id.tv_mobile)!!.text.toString())
    }

    @Test
    fun leavingTheTabBeforeItAsksForTheUserInfoKeepsTheAppRunning() {
        TestServer.freshLoggedIn("13800000001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = UserInfoFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Removing the fragment at once destroys its view before the delayed request fires.
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()

        // The user info is asked for 3 s after the start, the tab's view gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // waitForCalls lets the request that still goes out complete, so its answer reaches a
        // fragment with no view. The test passes if that does not crash.
        TestServer.waitForCalls()
        assertEquals(null, tab.view)
    }

    @Test
    fun logOutClearsTheTokenAndOpensLogin() {
        TestServer.freshLoggedIn("13800000001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserInfoFragment.newInstance()).commitNow()

        activity.findViewById<View>(R.id.tv_exit)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the work the positive button starts, which clears the token and opens login.
        shadowOf(Looper.getMainLooper()).idle()
        // orEmpty accepts either a removed token or a null stored under the key.
        assertEquals("", getSp().getString("SP_LOGIN_TOKEN", "").orEmpty())
        assertEquals(LoginChoiceActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** The my tab in a plain activity, its user info (asked for 3 s after the start) arrived. */
    private fun openMyTab(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserInfoFragment.newInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The company is chosen from the user info, which is asked for after the role.
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_selected_company_name)!!.text.isNotEmpty() }
        return activity
    }

    /**
     * True only for VISIBLE: INVISIBLE and GONE both count as hidden.
     */
    private fun AppCompatActivity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun theDesignerEntriesFollowTheRole() {
        /** The my tab of [phone] once its entries show as [expected] (designer home, my clients). */
        fun entries(phone: String, vararg expected: Boolean): AppCompatActivity {
            // Each call resets the server and logs in a different phone, so the three checks do
            // not affect each other.
            TestServer.freshLoggedIn(phone)
            val activity = openMyTab()
            // The order is designer home, then my clients, matching the expected varargs.
            fun shown() = listOf(activity.shown(R.id.tv_designer_home), activity.shown(R.id.tv_my_clients))
            // The entries are set after the role answer arrives, hence waiting for the exact pair.
            TestServer.waitFor { shown() == expected.toList() }
            assertEquals(expected.toList(), shown())
            return activity
        }
        // Role 1 (owner): neither entry.
        entries("13800000001", false, false)
        // Role 3 (the seed's designer 8): only the customer list.
        entries("13900000008", false, true)
        // Role 2 (designer 7): both, to the customer list and to the designer's own shop.
        val activity = entries("13900000007", true, true)
        activity.findViewById<View>(R.id.tv_my_clients)!!.performClick()
        assertEquals(CustomerActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        activity.findViewById<View>(R.id.tv_designer_home)!!.performClick()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(DesignerDetailActivity::class.java.name, home?.component?.className)
        // The designer id is that of the logged-in designer, 7 for 13900000007, passed as a long
        // extra.
        assertEquals(7L, home!!.getLongExtra("designerId", 0))
    }

    @Test
    fun addressesCompanySwitchAndLinks() {
        TestServer.routeToThisApp()
        val server = TestServer.freshLoggedIn("13800000001")
        val activity = openMyTab()
        val addresses = activity.findViewById<LinearLayout>(R.id.layout_address)!!
        // One row is shown per address of user 1, and the server holds one.
        TestServer.waitFor { addresses.childCount == 1 }
        assertEquals("浙江省杭州市西湖区文三路 100 号", addresses.getChildAt(0).findViewById<TextView>(R.id.tv_address)!!.text.toString())
        // The row masks the middle four digits of the mobile: 13800000001 becomes 138****0001.
        assertEquals("138****0001", addresses.getChildAt(0).findViewById<TextView>(R.id.tv_mobile)!!.text.toString())

        // Two companies: the remembered one (none yet: the first) is chosen, and the switch is offered.
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_selected_company_name)!!.text.toString() == "阳光装饰" }
        // The name shows as the choice is sent; the stand-in records it when the call arrives.
        TestServer.waitFor { server.state.user(1)["selectedEnterprise"] != null }
        // The first company's id is 101, and the choice is recorded as an object carrying that id.
        assertEquals(101L, server.state.user(1)["selectedEnterprise"].asJsonObject["id"].asLong)
        activity.findViewById<View>(R.id.tv_change_company)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs a row view. The adapter's view for position 1 is the second
        // company, id 102.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_selected_company_name)!!.text.toString() == "新家装饰" }
        assertEquals(102L, server.state.user(1)["selectedEnterprise"].asJsonObject["id"].asLong)
        // A switch is both sent to the server and stored in the preferences.
        assertEquals(102L, getSp().getLong("SP_CHOICE_COMPANY_ID", 0))

        activity.findViewById<View>(R.id.tv_user_agreement)!!.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(BaseWebActivity::class.java.name, web?.component?.className)
        // The agreement page address comes from the config_user_agreement string resource and is
        // passed as the url extra.
        assertEquals(activity.getString(R.string.config_user_agreement), web!!.getStringExtra("url"))
        activity.findViewById<View>(R.id.tv_collect)!!.performClick()
        assertEquals(CollectionActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        activity.findViewById<View>(R.id.tv_call_service)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The hotline dialog is found among the activity's fragments by its simple class name.
        // first throws if it was not shown.
        val hotline = activity.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ServicePhoneDialogFragment" }
        assertEquals("客服热线：400-000-0000", hotline.requireView().findViewById<TextView>(R.id.tv_phone)!!.text.toString())
    }

    @Test
    fun bindingWeChatExchangesTheAuthCodeAndHidesTheEntry() {
        val server = TestServer.freshLoggedIn("13800000001")
        val activity = openMyTab()
        val bind = activity.findViewById<View>(R.id.tv_bind_wx)!!
        // The bind entry starts visible for user 1.
        assertEquals(View.VISIBLE, bind.visibility)
        bind.performClick()
        // WeChat answers the auth request through WXEntryActivity.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "auth-1" })
        // The entry is hidden once the bind answer arrives. The server binds openid-auth-1, the
        // auth code with its prefix.
        TestServer.waitFor { bind.visibility == View.GONE }
        assertEquals(View.GONE, bind.visibility)
        assertEquals("openid-auth-1", server.state.user(1)["wechatBind"].asString)
    }
}
