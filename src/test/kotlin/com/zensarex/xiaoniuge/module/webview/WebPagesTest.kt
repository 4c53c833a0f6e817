/*
 * Tests the web pages and their JavaScript bridge. pageCalls hands a batch of bridge messages
 * straight to a BaseWebView's client, as a page would through its return URL, then idles the main
 * looper. Answers are read from ShadowWebView's last evaluated script, and opened screens from the
 * next started intent. vrPage opens VRWebActivity in a fresh logged-in session and keeps the
 * server for state checks. WeChat is reached through a reflective Proxy set into WechatApiHolder,
 * and the recorder and view model through private fields.
 */
package com.zensarex.xiaoniuge.module.webview

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import app.route.RouterHelper
import app.webview.RecorderUtil
import app.wechat.WechatApiHolder
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.widgets.dialog.DialogLoadingFragment
import com.zensarex.base.widgets.webview.BaseWebView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.designer.DesignerDetailActivity
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.TestServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.URLEncoder
import java.time.Duration

/** The page's bridge queue, as the page side hands it over (wvjbscheme://return/<encoded JSON array>). */
internal fun pageCalls(web: BaseWebView, vararg messages: String) {
    // For example, one getVersion message becomes [{...}], URL-encoded, after the return prefix.
    // Several messages are joined into one array.
    val url = "wvjbscheme://return/" + URLEncoder.encode("[" + messages.joinToString(",") + "]", "UTF-8")
    // The client is called directly, so the bridge dispatches its messages without any page being
    // loaded.
    shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
    // Idling runs the work the handlers posted to the main thread before the caller checks the
    // results.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    companion object {
        /** MyApplication gives OssClient its STS address from the base URL: the stand-in must run first. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.fresh()
        }
    }

    private val vrUrl = "https://vr.app-share.example/vr.html?schemeId=201&vrType=1"

    /**
     * The field is set by vrPage, so only tests that open the VR page can read server state
     * through it.
     */
    private lateinit var server: StandInServer

    private fun vrPage(): VRWebActivity {
        server = TestServer.freshLoggedIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), VRWebActivity::class.java)
            .putExtra("url", vrUrl).putExtra("title", "漫游")
        return Robolectric.buildActivity(VRWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun theVrPageLoadsAndItsBridgeHandlersAnswerOrOpenTheirScreens() {
        val activity = vrPage()
        val web = activity.findViewById<BaseWebView>(R.id.webView)!!
        // The activity loads the intent's url unchanged, and mixed content is never allowed.
        assertEquals(vrUrl, shadowOf(web).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)

        pageCalls(web, """{"handlerName":"getVersion","callbackId":"js_1"}""")
        val answer = shadowOf(web).lastEvaluatedJavascript
        // The answer is a script that names the callback id, js_1, and holds the version.
        assertTrue(answer, answer.contains("js_1") && answer.contains("1.3.2"))

        pageCalls(web, """{"handlerName":"switchToDesignerShopView","data":{"designerId":7},"callbackId":"js_2"}""")
        val designer = shadowOf(activity).nextStartedActivity
        assertEquals(DesignerDetailActivity::class.java.name, designer.component?.className)

        // Here data is a JSON string rather than an object, and the handler still opens the goods
        // screen.
        pageCalls(web, """{"handlerName":"nativationToGoodsDetail","data":"{\"skuId\":5}","callbackId":"js_3"}""")
        assertEquals(GoodsDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // isHidden 1 hides the title bar.
        pageCalls(web, """{"handlerName":"topNavigationBar","data":{"isHidden":1},"callbackId":"js_4"}""")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_title)!!.visibility)

        pageCalls(web, """{"handlerName":"closeNativeView","callbackId":"js_5"}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theMiniProgramCardOfTheVrPageCarriesTheQueryOfItsLink() {
        val web = vrPage().findViewById<BaseWebView>(R.id.webView)!!
        // WeChat's SDK, which hands the card to WeChat, as this host has no WeChat: it keeps what it is given.
        val sent = ArrayList<BaseReq>()
        // Every IWXAPI call lands here. The request passed to sendReq is kept, methods returning
        // boolean answer true, and all other methods get null.
        val weChat = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += args[0] as BaseReq
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        }
        // api is a static field, so it is set with a null receiver. The finally block below puts
        // null back so later tests do not see the proxy.
        val holder = WechatApiHolder::class.java.getDeclaredField("api").apply { isAccessible = true }
        holder.set(null, weChat)
        try {
            val picture = File.createTempFile("share", ".png").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            pageCalls(web, """{"handlerName":"shareWXMiniProgram","data":{"schemeId":201,"shareImage":"file://${picture.path}",""" +
                """"shareTitle":"阳光花园","shareLink":"$vrUrl"},"callbackId":"js_1"}""")
            // The share loads its picture first, so the request arrives later and must be waited
            // for.
            TestServer.waitFor { sent.isNotEmpty() }
            val card = (sent.single() as SendMessageToWX.Req).message.mediaObject as WXMiniProgramObject
            // The mini program path carries the link's query, from the ? on, URL-encoded as
            // shareUrl.
            assertEquals("/pages/3DRoam/3DRoam?shareUrl=" + URLEncoder.encode("?schemeId=201&vrType=1", "UTF-8"), card.path)
            // A share without a link carries an empty query.
            sent.clear()
            pageCalls(web, """{"handlerName":"shareWXMiniProgram","data":{"schemeId":201,"shareImage":"file://${picture.path}"},"callbackId":"js_2"}""")
            TestServer.waitFor { sent.isNotEmpty() }
            val bare = (sent.single() as SendMessageToWX.Req).message.mediaObject as WXMiniProgramObject
            // With no link the query is just ?, which encodes to %3F.
            assertEquals("/pages/3DRoam/3DRoam?shareUrl=" + URLEncoder.encode("?", "UTF-8"), bare.path)
        } finally {
            holder.set(null, null)
        }
    }

    @Test
    fun aShareWhosePictureIsMissingOrCannotBeLoadedSaysSoAndClosesItsLoadingDialog() {
        val vr = vrPage()
        // This local extension treats a DialogLoadingFragment in the fragment manager as the
        // loading dialog being shown.
        fun BaseActivity.loading() = supportFragmentManager.fragments.any { it is DialogLoadingFragment }
        // There is no callbackId, so the outcome can only be seen through the toast and the
        // dialog.
        pageCalls(vr.findViewById(R.id.webView)!!, """{"handlerName":"shareWXMiniProgram","data":{"schemeId":201,"shareImage":"file:///no/such/share.png"}}""")
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "分享图片下载失败" && !vr.loading() }
        assertEquals("分享图片下载失败", ShadowToast.getTextOfLatestToast())
        assertFalse(vr.loading())

        val intent = Intent(RuntimeEnvironment.getApplication(), BaseWebActivity::class.java)
            .putExtra("url", "https://www.app-share.example/agreement.html")
        val page = Robolectric.buildActivity(BaseWebActivity::class.java, intent).setup().get()
        // Without a shareImage the toast is checked with no waiting, so it is raised before any
        // loading starts.
        pageCalls(page.findViewById(R.id.webView)!!, """{"handlerName":"shareWXMiniProgram","data":{"schemeId":201}}""")
        assertEquals("分享图片不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(page.loading())
    }

    @Test
    fun aVoiceNoteIsRecordedThenUploadedAndThePageGetsItsAddress() {
        // The permission is granted before the page opens, since recordBegin needs the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = vrPage()
        val web = activity.findViewById<BaseWebView>(R.id.webView)!!
        // The private model field is read by reflection so the test can wait for the upload
        // configuration before recording.
        val model = VRWebActivity::class.java.getDeclaredField("model").apply { isAccessible = true }.get(activity) as BaseWebViewModel
        TestServer.waitFor { model.publicOSSConfigData != null }

        pageCalls(web, """{"handlerName":"recordBegin","callbackId":"js_1"}""")
        // recordBegin answers js_1 at once, before any audio exists.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("js_1"))
        // What the microphone wrote (this host's recorder writes nothing).
        File(activity.getRecorderUtil().filePath).writeBytes(ByteArray(512) { it.toByte() })

        pageCalls(web, """{"handlerName":"getRecord","callbackId":"js_2"}""")
        // The looper is idled inside the condition, so the upload's main-thread callbacks run
        // between checks.
        TestServer.waitFor { shadowOf(Looper.getMainLooper()).idle(); shadowOf(web).lastEvaluatedJavascript.contains("js_2") }
        // single requires exactly one stored object, and the page's answer must hold that object's
        // key next to 10000.
        val stored = server.state.rows("ossObjects").single()
        val answer = shadowOf(web).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("10000") && answer.contains(stored["objectKey"].asString))
    }

    @Test
    fun thePageGetsBackWhatItSavedAndAnErrorForADesignerIdThatIsNoNumber() {
        val activity = vrPage()
        val web = activity.findViewById<BaseWebView>(R.id.webView)!!
        pageCalls(web, """{"handlerName":"saveLocalParamData","data":{"key":"draft","value":"balcony-2"},"callbackId":"js_1"}""")
        // A get right after a save returns the saved value under the same key.
        pageCalls(web, """{"handlerName":"getLocalParamData","data":{"key":"draft"},"callbackId":"js_2"}""")
        val saved = shadowOf(web).lastEvaluatedJavascript
        assertTrue(saved, saved.contains("js_2") && saved.contains("balcony-2"))

        pageCalls(web, """{"handlerName":"switchToDesignerShopView","data":{"designerId":"seven"},"callbackId":"js_3"}""")
        val answer = shadowOf(web).lastEvaluatedJavascript
        // A designer id that is not a number is answered with -10000 and opens no screen.
        assertTrue(answer, answer.contains("js_3") && answer.contains("-10000"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aVoiceNoteIsStoppedAtItsLengthLimit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = vrPage()
        pageCalls(activity.findViewById<BaseWebView>(R.id.webView)!!, """{"handlerName":"recordBegin","callbackId":"js_1"}""")
        // The recorder is read from RecorderUtil's private field so its state can be followed
        // through ShadowMediaRecorder.
        val recorder = RecorderUtil::class.java.getDeclaredField("recorder").apply { isAccessible = true }
            .get(activity.getRecorderUtil()) as MediaRecorder
        // The VR page allows 100 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(99))
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
        // 99 plus 2 seconds passes the 100-second limit, and by then the recorder has been
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
    }

    @Test
    fun aVrPageWhoseAddressHoldsABarePercentSignOpens() {
        TestServer.freshLoggedIn("13800000001")
        // A % not followed by two hex digits is not valid percent-encoding, yet the url is loaded
        // unchanged.
        val url = "$vrUrl&title=50%"
        val intent = Intent(RuntimeEnvironment.getApplication(), VRWebActivity::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(VRWebActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.findViewById<BaseWebView>(R.id.webView)!!).lastLoadedUrl)
    }

    @Test
    fun aVrPageWithoutAnAddressSaysSoAndClosesOnBack() {
        TestServer.freshLoggedIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), VRWebActivity::class.java)
        val activity = Robolectric.buildActivity(VRWebActivity::class.java, intent).setup().get()
        // With no url extra, the page shows this toast when it starts.
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCallToAnUnknownHandlerReachesNoScreenAndGetsNoAnswer() {
        val activity = vrPage()
        val web = activity.findViewById<BaseWebView>(R.id.webView)!!
        pageCalls(web, """{"handlerName":"noSuchHandler","data":{"designerId":7},"callbackId":"js_9"}""")
        // No script is evaluated, so even the given callback id gets no reply.
        assertNull(shadowOf(web).lastEvaluatedJavascript)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun thePlainWebPageOpensByRouteWithItsTitleAndItsBridge() {
        TestServer.freshLoggedIn("13800000001")
        // ARouter starts once per JVM and keeps that first Application: hand it this test's one.
        TestServer.routeToThisApp()
        // navigation only starts an intent, recorded on the application shadow, and that intent is
        // then used to build the activity.
        RouterHelper.buildPostcard("/utils/webView")
            .withString("url", "https://www.app-share.example/agreement.html").withString("title", "用户协议")
            .navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BaseWebActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(BaseWebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<BaseWebView>(R.id.webView)!!
        assertEquals("https://www.app-share.example/agreement.html", shadowOf(web).lastLoadedUrl)
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_title)!!.visibility)

        pageCalls(web, """{"handlerName":"getUserInfo","callbackId":"js_1"}""")
        // Unlike getVersion, this answer is awaited before it is read. It carries the number the
        // session logged in with.
        TestServer.waitFor { shadowOf(web).lastEvaluatedJavascript?.contains("js_1") == true }
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("13800000001"))

        // The handler opens the designer screen even without a callbackId.
        pageCalls(web, """{"handlerName":"switchToDesignerShopView","data":{"designerId":7}}""")
        assertEquals(DesignerDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
