/*
 * The host part of the start command (see README): Robolectric stands in for an Android device. It
 * starts the backend stand-in, lets Robolectric create the Application as Android does, starts the
 * manifest's launcher Activity, and plays the activity manager's part for every Activity the app
 * starts after that. It then prints the visible texts of the screen on top and writes a PNG of it.
 * Not part of the app.
 */
package standin

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = StandInServer.create()
        val host = Host(server.start())
        System.getProperty("phone")?.takeIf { it.isNotBlank() }?.let { host.returningUser(server, it) }
        host.launch(host.launcherIntent())
        host.settle()
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let { route ->
            app.route.RouterHelper.buildPostcard(route).navigation(host.top())
            host.settle()
        }
        host.report(File(System.getProperty("png", "target/screen.png")))
        server.stop()
    }
}

/** Drives the app's Activities under Robolectric against the stand-in at [baseUrl]. */
class Host(val baseUrl: String) {
    val app = RuntimeEnvironment.getApplication()
    val controllers = ArrayList<ActivityController<out Activity>>()

    init {
        System.setProperty(core.network.config.ApiConfig.KEY_BASE_URL, baseUrl)
    }

    /**
     * The device of a user who logged in with [phone] before: the app's preferences hold the token that
     * the stand-in issued at that login and the search guide is marked as seen.
     */
    fun returningUser(server: StandInServer, phone: String) {
        val token = server.state.login(phone, server.state.sendSms(phone))["loginInfo"].asJsonObject["token"].asString
        unnamed.getSp().edit().putString("SP_LOGIN_TOKEN", token).putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
    }

    fun launcherIntent(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return Intent(main).setClassName(info.packageName, info.name)
    }

    /** Starts [intent]'s Activity; one with launchMode singleTop that is already on top gets it in onNewIntent. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val top = controllers.lastOrNull { !it.get().isFinishing }
        // Only the manifest's launchMode singleTop leads to onNewIntent here. Intent flags such as
        // FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP are ignored, unlike Android, which
        // honours them. A singleTask or singleInstance Activity is always built anew, where
        // Android would bring the existing one forward.
        if (top?.get()?.javaClass == cls && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            top.newIntent(intent)
        } else {
            // The Activity beneath is never paused or stopped here, unlike Android, which pauses
            // the old top before the new one resumes.
            controllers += Robolectric.buildActivity(cls, intent).setup()
        }
    }

    fun top(): Activity = controllers.last { !it.get().isFinishing }.get()

    /**
     * Runs the main looper for [millis], its clock following the time waited so that delayed work runs,
     * and starts what the app asks to start, in the order it asked.
     */
    fun settle(millis: Long = 4000) {
        val end = System.currentTimeMillis() + millis
        var clock = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
            // Robolectric hands out the newest start first.
            generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { launch(it) }
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            Thread.sleep(50)
        }
    }

    fun report(png: File) {
        val activity = top()
        // A dialog shows over its own Activity only: one of an Activity underneath stays covered.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == activity }
        val roots = listOfNotNull(activity.window.decorView, dialog?.window?.decorView)
        println("Screen: ${activity.javaClass.name}" + (dialog?.let { " + dialog" } ?: ""))
        roots.forEach { texts(it).forEach { t -> println("  $t") } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { it.draw(canvas) }
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${png.absolutePath}")
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
