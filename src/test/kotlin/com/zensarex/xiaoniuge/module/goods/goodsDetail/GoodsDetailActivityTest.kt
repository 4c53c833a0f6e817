/*
 * Opens GoodsDetailActivity for one SKU id and waits, frame by frame, until its ViewPager has an
 * adapter. The first test reads price, fees, name and the sold-out flag. It then reaches the
 * parameters page through FragmentPagerAdapter.getItem(1) and the banner's inner ViewPager, and
 * taps the first image to start MultiShowActivity. The second test toggles the collection twice,
 * checking TestServer's goodsCollections rows and which heart drawable the ImageView holds.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.business.R
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {

    /** The sofa's grey SKU as a goods row starts it (GoodsDetailActivity.start). */
    private fun open(): GoodsDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java)
            .putExtra("skuId", 6011L)
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // The pager adapter is the sign that the goods data has arrived; the tests read the
        // screen's fields right after open returns.
        TestServer.waitForFrames { activity.findViewById<ViewPager>(R.id.viewPager)!!.adapter != null }
        return activity
    }

    @Test
    fun aGoodsShowsItsPriceFeesBrandPropsAndOpensItsImages() {
        TestServer.freshLoggedIn("13800000001")
        val activity = open()
        assertEquals("3999", activity.findViewById<TextView>(R.id.tv_price)!!.text.toString())
        assertEquals("包邮〡安装费：¥50", activity.findViewById<TextView>(R.id.tv_fee)!!.text.toString())
        assertEquals("「木森」北欧布艺沙发", activity.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_sold_out)!!.visibility)

        // The parameters tab: the SKU's colour, then the goods' attributes.
        val pages = activity.findViewById<ViewPager>(R.id.viewPager)!!.adapter as FragmentPagerAdapter
        // Index 1 is the parameters page. Its view exists only once the pager has created that
        // page, so this waits for it before the cast below.
        TestServer.waitForFrames { pages.getItem(1).view != null }
        val props = pages.getItem(1).requireView() as RecyclerView
        // With the seed data this comes to three items: the SKU's colour row followed by the
        // goods' attribute rows.
        assertEquals(3, props.adapter!!.itemCount)

        // The banner: the SKU image and the goods images after the first; a tap opens the viewer.
        val banner = activity.findViewById<BannerViewPager<String, *>>(R.id.banner_view)!!
        // The banner's pages live in a ViewPager held as its first child; the cast throws if the
        // banner lays out its children otherwise.
        val images = banner.getChildAt(0) as ViewPager
        assertEquals(3, images.adapter!!.count)
        // Page views are created on later frames, so this waits for at least one before tapping
        // it.
        TestServer.waitForFrames { images.childCount > 0 }
        images.getChildAt(0).performClick()
        assertEquals(MultiShowActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun collectTogglesTheGoodsInTheUsersCollection() {
        val server = TestServer.freshLoggedIn("13800000002")
        val activity = open()
        val heart = activity.findViewById<ImageView>(R.id.iv_collect)!!
        // Matches only user 2 with SKU 6011, the user logged in above and the SKU open() passes.
        fun collected() = server.state.rows("goodsCollections").any { it["userId"].asLong == 2L && it["skuId"].asLong == 6011L }
        // The heart shown, told by the drawable resource it was loaded from.
        fun shown() = listOf(R.drawable.ic_heart_full, R.drawable.ic_heart_stroke)
            .firstOrNull { heart.drawable?.constantState == activity.getDrawable(it)?.constantState }
        // The goods start out collected for this user, so the full heart must show before any tap.
        TestServer.waitForFrames { shown() == R.drawable.ic_heart_full }
        assertEquals(R.drawable.ic_heart_full, shown())

        // The first tap removes the collection, and the second puts it back.
        activity.findViewById<View>(R.id.layout_collect)!!.performClick()
        // Waits on the server row and the drawable together, so neither assert runs before its
        // side has updated.
        TestServer.waitForFrames { !collected() && shown() == R.drawable.ic_heart_stroke }
        assertEquals(false, collected())
        assertEquals(R.drawable.ic_heart_stroke, shown())

        activity.findViewById<View>(R.id.layout_collect)!!.performClick()
        TestServer.waitForFrames { collected() && shown() == R.drawable.ic_heart_full }
        assertEquals(true, collected())
        assertEquals(R.drawable.ic_heart_full, shown())
    }
}
