/*
 * Exercises ShareActivity, which receives a SharePageViewParam in its intent and shares a scheme
 * card only after the card's picture has loaded. The tests cover a picture that loads, a picture
 * that does not exist, and BitmapCompressor's size limit on a noisy image. ShadowToast is how each
 * test reads the screen's outcome.
 */
package com.zensarex.xiaoniuge.module.share

import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import app.util.BitmapCompressor
import com.zensarex.base.widgets.webview.SharePageViewParam
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.TestServer
import java.io.File
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    @Test
    fun theSchemeCardIsSharedOnceItsPictureIsReady() {
        TestServer.freshLoggedIn("13800000002")
        // The card's picture, as a local file (this host has no image server).
        val picture = File.createTempFile("scheme", ".png").apply {
            // A small 40×30 PNG is written to a temp file and passed as a file URI.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // As the VR page's share call passes it (ShareActivity.start).
        val param = SharePageViewParam(schemeId = 201, vrType = 1, mainPic = "file://${picture.path}",
            buildingName = "阳光花园", buildingArea = 89.0, houseParamStr = "3室2厅", style = "现代", shareTitle = "阳光花园 89㎡")
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).putExtra("param", param)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        assertEquals("邀人一起搭", activity.findViewById<TextView>(R.id.tv_huanda_text)!!.text.toString())

        val share = activity.findViewById<android.view.View>(R.id.btn_huanda)!!
        // Until the picture is downloaded and compressed, sharing waits.
        TestServer.waitFor {
            // The toast is cleared before each click, so the toast read afterwards comes from that
            // click alone.
            ShadowToast.reset()
            share.performClick()
            ShadowToast.getTextOfLatestToast() != "图片正在下载中"
        }
        // The card went to WeChat's SDK: neither "still downloading" nor "not opened" is shown (WeChat is
        // missing on this host, which the SDK answers without a message of the app's own).
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPictureThatCannotBeLoadedIsSaid() {
        TestServer.freshLoggedIn("13800000002")
        val param = SharePageViewParam(schemeId = 201, vrType = 1, mainPic = "file:///no/such/scheme.png", shareTitle = "阳光花园 89㎡")
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).putExtra("param", param)
        // No click is made here: loading begins with the screen, and the failure toast appears on
        // its own.
        Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "图片下载失败" }
        assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCardsPictureIsCompressedWithinItsLimit() {
        // A picture of noise: some 160 KB as a JPEG of quality 80, well over the card's 128 KB.
        val random = Random(1)
        // Or-ing in 0xff shl 24 sets the alpha byte, so every pixel is opaque noise.
        val picture = Bitmap.createBitmap(IntArray(600 * 400) { random.nextInt() or (0xff shl 24) }, 600, 400, Bitmap.Config.ARGB_8888)
        val size = BitmapCompressor.compressToLimit(picture, 128).size
        // The limit is 128 × 1024 = 131072 bytes, and an empty result also fails.
        assertTrue("$size bytes", size in 1..128 * 1024)
    }
}
