/*
 * Opens DesignerCaseDetailActivity with the designer and case ids as extras. It waits until both
 * the article title and the designer name are filled, then checks the title, view count, designer
 * name and share icon. The designer header must start DesignerDetailActivity with the same
 * designerId. The make card must start BuildMyHomeActivity.
 */
package com.zensarex.xiaoniuge.module.designer.caseDetail

import android.content.Intent
import android.widget.TextView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.customMyHome.buildMyHome.BuildMyHomeActivity
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class DesignerCaseDetailActivityTest {

    @Test
    fun theCaseShowsItsArticleAndDesignerAndOpensHisShopAndBuildMyHome() {
        TestServer.freshLoggedIn("13800000002")
        // As DesignerCaseAdapter.start passes them.
        val intent = Intent(RuntimeEnvironment.getApplication(), DesignerCaseDetailActivity::class.java)
            .putExtra("designerId", 8L).putExtra("caseId", 203L)
        val activity = Robolectric.buildActivity(DesignerCaseDetailActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.tv_article_title)!!
        val designer = activity.findViewById<TextView>(R.id.tv_designer_name)!!
        // Waits on both texts, not just one, so neither assert reads a view that is still empty.
        TestServer.waitFor { title.text.isNotEmpty() && designer.text.isNotEmpty() }
        assertEquals("绿城桂花园 126㎡ 新中式四居", title.text.toString())
        assertEquals("523", activity.findViewById<TextView>(R.id.tv_article_views)!!.text.toString())
        assertEquals("陈设计", designer.text.toString())
        // The share icon sends a mini program card, a sharing this build's settings open.
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.iv_share)!!.visibility)

        activity.findViewById<android.view.View>(R.id.layout_designer)!!.performClick()
        // nextStartedActivity removes the intent it returns, so the check after the cardViewMake
        // click sees only that newer start.
        val shop = shadowOf(activity).nextStartedActivity
        assertEquals(DesignerDetailActivity::class.java.name, shop.component?.className)
        // The default of 0 means a missing extra fails this equality instead of passing unnoticed.
        assertEquals(8L, shop.getLongExtra("designerId", 0))
        activity.findViewById<android.view.View>(R.id.cardViewMake)!!.performClick()
        assertEquals(BuildMyHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
