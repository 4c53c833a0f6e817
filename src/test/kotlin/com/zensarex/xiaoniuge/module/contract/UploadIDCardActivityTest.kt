/*
 * Covers UploadIDCardActivity. Tapping a tile shows a sample card dialog, confirming it starts a
 * picker, and the test answers the picker with a file it writes to the cache dir. In the first
 * test, both ID card sides and one certificate page upload to the test server's OSS objects.
 * Submit then creates the contract, finishes the screen and starts ContractConfirmActivity for the
 * same project. The second test submits with nothing picked and checks each part's empty tip, then
 * fills only the certificate and checks that its tip hides while no contract is made.
 */
package com.zensarex.xiaoniuge.module.contract

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.utils.PhotoBottomSheet
import com.zensarex.base.widgets.uploadFileLayout.singleFile.SingleImageUploadLayout
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.contract.confirm.ContractConfirmActivity
import com.zensarex.xiaoniuge.module.contract.upload.UploadIDCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    companion object {
        /** MyApplication gives OssClient its STS address from the base URL: the stand-in must run first. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs once before the class; each test then calls fresh or freshLoggedIn again for
            // its own state.
            TestServer.fresh()
        }
    }

    /** Confirms the sample card, then answers the picker that follows with [file]. */
    private fun UploadIDCardActivity.pickAfterSample(file: File) {
        // This idle lets the sample dialog commit so it can be found by its tag; the second idle
        // lets the photo sheet appear after the OK click.
        shadowOf(Looper.getMainLooper()).idle()
        supportFragmentManager.findFragmentByTag("ImageCardDialogFragment")!!.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An ID card side is picked through the photo sheet's gallery entry.
        supportFragmentManager.fragments.filterIsInstance<PhotoBottomSheet>().lastOrNull()
            ?.dialog!!.findViewById<View>(R.id.tv_from_gallery)!!.performClick()
        // peek leaves the started intent in place, and receiveResult takes that same intent to
        // route the result back to the request that started it.
        val picker = shadowOf(this).peekNextStartedActivityForResult().intent
        shadowOf(this).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun bothSidesAndTheCertificateUploadedMakeTheContractAndOpenItsVerification() {
        val app = RuntimeEnvironment.getApplication()
        TestServer.routeToThisApp()
        val server = TestServer.freshLoggedIn("13800000001")
        // A project whose contract is still to be made.
        server.state.rows("projectOutlines").filter { it["projectId"].asLong == 11L }.forEach { it.addProperty("contractStatus", 0) }
        // Storage permissions are granted up front, so no permission request stands between a tap
        // and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, UploadIDCardActivity::class.java).putExtra("projectId", 11L)
        val activity = Robolectric.buildActivity(UploadIDCardActivity::class.java, intent).setup().get()
        val front = activity.findViewById<SingleImageUploadLayout>(R.id.layout_card_0)!!
        val back = activity.findViewById<SingleImageUploadLayout>(R.id.layout_card_1)!!
        val pages = activity.findViewById<AddImageGridLayout>(R.id.layoutAddImage_0)!!
        // The upload layouts get their bucket once the OSS config has arrived.
        val bucket = SingleImageUploadLayout::class.java.getDeclaredField("bucketName").apply { isAccessible = true }
        TestServer.waitFor { bucket.get(back) != null }
        // Each photo holds 256 bytes counting up from 0, and toByte wraps 128 to 255 into
        // negatives. This gives a non-empty file with known content.
        fun photo(name: String) = File(activity.cacheDir, name).apply { writeBytes(ByteArray(256) { it.toByte() }) }

        front.findViewById<View>(R.id.iv_img)!!.performClick()
        activity.pickAfterSample(photo("front.jpg"))
        back.findViewById<View>(R.id.iv_img)!!.performClick()
        activity.pickAfterSample(photo("back.jpg"))
        // The grid's first flexbox child is its add tile.
        pages.findViewById<FlexboxLayout>(R.id.flexBoxLayout)!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The certificate repeats pickAfterSample by hand but without a photo sheet: after the
        // sample's OK the picker is started directly.
        activity.supportFragmentManager.findFragmentByTag("ImageCardDialogFragment")!!.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo("page.jpg"))))
        // Status 3 is the value each single-image layout is awaited to reach. Together with the
        // complete grid, the server then holds three objects.
        TestServer.waitFor { front.data.status == 3 && back.data.status == 3 && pages.isUploadComplete() }
        assertEquals(3, server.state.rows("ossObjects").size)

        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        TestServer.waitFor { activity.isFinishing }
        // single() also proves that one submit made exactly one contract.
        val contract = server.state.rows("contracts").single()
        assertEquals(11L, contract["projectId"].asLong)
        // The confirm screen's intent is read from the application's shadow, not the activity's.
        val verify = shadowOf(app).nextStartedActivity
        assertEquals(ContractConfirmActivity::class.java.name, verify?.component?.className)
        assertEquals(11L, verify!!.getLongExtra("projectId", 0))
    }

    /**
     * Idles so the sample dialog is attached, then returns its title. The cast fails if this is
     * called on any other activity type.
     */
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

        // With all three parts empty, each part shows the same tip text.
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
        // The count is checked right after the result is handed back, with no wait for an upload.
        assertEquals(1, pages.getImageCount())
        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        // Only the certificate's tip hides. Both ID card sides are still empty, so the server gets
        // no contract.
        assertEquals(View.GONE, pagesTip.visibility)
        assertTrue(server.state.rows("contracts").isEmpty())
    }
}
