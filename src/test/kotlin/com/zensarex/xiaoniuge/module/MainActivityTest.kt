/*
 * Drives MainActivity through Robolectric against TestServer to check its starting tab, bottom
 * navigation, first-launch search guide, double-back exit and how pushed actionUrl extras are
 * routed. Most tests go through start. It logs a phone in on a fresh server, marks the search
 * guide as shown, builds the activity and waits for the pager's adapter. The push tests call
 * TestServer.routeToThisApp before starting. They then advance the main looper by one second,
 * because the pushed route is opened only after that delay.
 */
package com.zensarex.xiaoniuge.module

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.customMyHome.search.SearchMyHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TestServer
import unnamed.getSp
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start(phone: String, intent: Intent? = null): MainActivity {
        TestServer.freshLoggedIn(phone)
        // The guide flag must be written before setup. Without it, the first-launch path starts
        // SearchMyHomeActivity over the page, as theFirstLaunchOpensTheSearchGuide shows.
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The adapter may not be set yet when setup returns, so later assertions about pages wait
        // for it instead of racing the setup.
        TestServer.waitFor { activity.findViewById<ViewPager>(R.id.viewPager)!!.adapter != null }
        return activity
    }

    @Test
    fun aProjectOwnerStartsOnTheRecordTabAndTheBottomBarSwitchesPages() {
        val activity = start("13800000001")
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(4, pager.adapter!!.count)
        // There are four pages, and phone 13800000001 lands on index 1.
        // withoutAProjectTheCaseTabOpens checks that 13800000002 lands on index 0.
        assertEquals(1, pager.currentItem)
        // Tab 1 shows the project's journal header, tab 0 the scheme cards, both from the stand-in.
        TestServer.waitFor { texts(pager).containsAll(listOf("装修进度35%", "阳光花园 89㎡ 现代三居")) }
        assertTrue(texts(pager).containsAll(listOf("装修进度35%", "阳光花园 89㎡ 现代三居")))
        // Setting selectedItemId goes through the bottom bar's selection listener, which moves the
        // pager. navigation_my maps to the last page, index 3.
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_my
        assertEquals(3, pager.currentItem)
    }

    /**
     * Collects the text of every TextView under v, depth-first in child order, so EditTexts and
     * Buttons count too. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun withoutAProjectTheCaseTabOpens() {
        assertEquals(0, start("13800000002").findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
    }

    @Test
    fun theFirstLaunchOpensTheSearchGuide() {
        TestServer.fresh()
        // Clearing the preferences drops SP_SEARCH_GUIDE_SHOWED, so this build counts as a first
        // launch.
        getSp().edit().clear().commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // nextStartedActivity takes the first start recorded on the activity, so the guide must be
        // the first page started.
        assertEquals(SearchMyHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun backTwiceWithinASecondExits() {
        val activity = start("13800000001")
        // The first press only shows the warning toast. The second comes with no looper time
        // passing, so it falls inside the one-second window and finishes the activity.
        activity.onBackPressed()
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPushActionUrlOpensItsRouteAfterASecond() {
        TestServer.routeToThisApp()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("actionUrl", "zensarex://app/account/loginChoice")
        val activity = start("13800000001", intent)
        // The route is opened on a one-second delay, so the looper is advanced by exactly that
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(LoginChoiceActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPanoramicLinkTakesTheLoginTokenToTheAppsOwnVrPageOnly() {
        TestServer.routeToThisApp()
        /** The address of the page that the pushed panoramic link to [page] opens. */
        fun opened(page: String): String? {
            // Each call builds a new MainActivity from its own intent. The started page is read
            // from the application's shadow, which records starts made through the application.
            val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra("actionUrl", "zensarex://app/scheme/panoramic?url=" + URLEncoder.encode(page, "UTF-8"))
            start("13800000001", intent)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.getStringExtra("url")
        }
        val own = opened("https://vr.app-share.example/vr.html?schemeId=201&vrType=1")
        // A final &token= parameter with the stored login token is added only for the app's own VR
        // host. The other host's address comes back unchanged.
        assertEquals("https://vr.app-share.example/vr.html?schemeId=201&vrType=1&token=" + getSp().getString("SP_LOGIN_TOKEN", ""), own)
        assertEquals("https://pages.elsewhere.example/vr.html?schemeId=201", opened("https://pages.elsewhere.example/vr.html?schemeId=201"))
    }
}
