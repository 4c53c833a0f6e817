/*
 * Tests BuildMyHomeActivity's form against the test server. open logs in, builds the activity and
 * waits for the model's OSS settings, which the floor-plan upload relies on. submit clicks the
 * button and idles the main looper so toasts and dialogs land before the checks. One test uploads
 * a floor plan, fills the form, sees an area of "." refused and then saves. Another rebuilds the
 * screen right after start to show the settings still arrive, and the last checks the order of the
 * required-field messages.
 */
package com.zensarex.xiaoniuge.module.customMyHome.buildMyHome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.zensarex.base.widgets.dialog.HouseTypeDialogFragment
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TestServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BuildMyHomeActivityTest {

    companion object {
        /** MyApplication gives OssClient its STS address from the base URL: the stand-in must run first. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.fresh()
        }
    }

    private fun open(): BuildMyHomeActivity {
        TestServer.freshLoggedIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), BuildMyHomeActivity::class.java)
        val activity = Robolectric.buildActivity(BuildMyHomeActivity::class.java, intent).setup().get()
        // ossData is filled asynchronously, so waiting here keeps a test from picking an image
        // before the settings exist.
        TestServer.waitFor { activity.model.ossData.value != null }
        return activity
    }

    private fun submit(activity: BuildMyHomeActivity) {
        activity.findViewById<TextView>(R.id.btn_submit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theFormWithAnUploadedFloorPlanIsSavedAndOpensTheSuccessPage() {
        val server = TestServer.fresh()
        val activity = open()
        val grid = activity.findViewById<AddImageGridLayout>(R.id.layoutAddImage)!!
        // "add" opens the image picker; it answers with a picked file.
        grid.findViewById<FlexboxLayout>(R.id.flexBoxLayout)!!.getChildAt(0).performClick()
        // 2048 bytes, checked below against the stored object's size.
        val plan = File(activity.cacheDir, "plan.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(plan)))
        // The grid reports its OSS keys only once the upload has finished, and the single
        // ossObjects row must match them.
        TestServer.waitFor { !grid.getOSSImageUrls().isNullOrEmpty() }
        val stored = server.state.rows("ossObjects").single()
        assertEquals(listOf(stored["objectKey"].asString), grid.getOSSImageUrls())
        assertEquals(2048, stored["size"].asInt)

        activity.findViewById<EditText>(R.id.tv_plot_name)!!.setText("阳光花园")
        activity.findViewById<TextView>(R.id.tv_house_type)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.filterIsInstance<HouseTypeDialogFragment>().single()
            .requireView().findViewById<TextView>(R.id.tv_ok)!!.performClick()
        activity.findViewById<EditText>(R.id.edt_phone)!!.setText("13800000001")
        // A lone decimal point is no area.
        activity.findViewById<EditText>(R.id.edt_area)!!.setText(".")
        submit(activity)
        assertEquals("请输入面积", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.edt_area)!!.setText("89.6")
        submit(activity)
        // Both are awaited, the saved row and the screen finishing, before the row is read.
        TestServer.waitFor { server.state.rows("myHomes").isNotEmpty() && activity.isFinishing }

        val home = server.state.rows("myHomes").single()
        assertEquals(stored["objectKey"].asString, home["layoutPic"].asString)
        // The entered 89.6 appears as 90 in the saved row.
        assertEquals(90, home["area"].asInt)
        assertEquals("1室0厅0厨0卫", activity.findViewById<TextView>(R.id.tv_house_type)!!.text.toString())
        assertEquals(BuildMyHomeSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theFormTurnedAsItOpensStillGetsTheStorageForItsFloorPlan() {
        TestServer.freshLoggedIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), BuildMyHomeActivity::class.java)
        // The phone is turned before the storage settings asked for at the start arrive.
        val form = Robolectric.buildActivity(BuildMyHomeActivity::class.java, intent).create().start().recreate()
        TestServer.waitFor { form.get().model.ossData.value != null }
        // The bucket name comes from the test server's config.
        assertEquals("app-public", form.get().model.ossData.value?.bucketName)
    }

    @Test
    fun anEmptyRequiredFieldGetsItsMessageAndNothingIsSent() {
        val server = TestServer.fresh()
        val activity = open()
        // On an empty form the community message comes first. Once the community is filled, the
        // floor plan is next, so the later checks are not reached.
        submit(activity)
        assertEquals("请填写小区", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.tv_plot_name)!!.setText("阳光花园")
        submit(activity)
        assertEquals("请上传户型图", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.state.rows("myHomes").size)
    }
}
