package com.zensarex.xiaoniuge.module.contract

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.contract.upload.UploadIDCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploadIDCardActivityTest {

    private fun Activity.sampleTitle(): String {
        shadowOf(Looper.getMainLooper()).idle()
        val sample = (this as UploadIDCardActivity).supportFragmentManager.findFragmentByTag("ImageCardDialogFragment")!!
        return sample.requireView().findViewById<TextView>(R.id.tv_title)!!.text.toString()
    }

    @Test
    fun aMissingImageGetsItsTipAndNothingIsSent() {
        val server = TestServer.freshLoggedIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), UploadIDCardActivity::class.java).putExtra("projectId", 11L)
        val activity = Robolectric.buildActivity(UploadIDCardActivity::class.java, intent).setup().get()
        val front = activity.findViewById<View>(R.id.layout_card_0)!!
        val back = activity.findViewById<View>(R.id.layout_card_1)!!
        val pages = activity.findViewById<AddImageGridLayout>(R.id.layoutAddImage_0)!!

        // The ID card's add tile first shows the sample card.
        front.findViewById<View>(R.id.iv_img)!!.performClick()
        assertEquals("证件上传示例", activity.sampleTitle())
        (activity.supportFragmentManager.findFragmentByTag("ImageCardDialogFragment") as androidx.fragment.app.DialogFragment).dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        listOf(front, back).forEach {
            val tip = it.findViewById<TextView>(R.id.tv_empty)!!
            assertEquals(View.VISIBLE, tip.visibility)
            assertEquals("尚未上传照片", tip.text.toString())
        }
        val pagesTip = pages.findViewById<TextView>(R.id.tv_tip)!!
        assertEquals(View.VISIBLE, pagesTip.visibility)
        assertEquals("尚未上传照片", pagesTip.text.toString())

        // One page of the property certificate, picked after its sample, fills that part.
        pages.findViewById<FlexboxLayout>(R.id.flexBoxLayout)!!.getChildAt(0).performClick()
        assertEquals("房产证示例", activity.sampleTitle())
        activity.supportFragmentManager.findFragmentByTag("ImageCardDialogFragment")!!.requireView()
            .findViewById<View>(R.id.btn_ok)!!.performClick()
        val picker = shadowOf(activity).peekNextStartedActivityForResult().intent
        val page = File(activity.cacheDir, "page.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(page)))
        assertEquals(1, pages.getImageCount())
        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        assertEquals(View.GONE, pagesTip.visibility)
        assertTrue(server.state.rows("contracts").isEmpty())
    }
}
