package standin

import android.os.Looper
import app.network.client.HttpClientProvider
import core.network.config.ApiConfig
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.getSp
import java.time.Duration

/**
 * One backend stand-in per test JVM (the app builds its Retrofit once, with the base URL of its
 * first call), its state reseeded for each test by [fresh].
 */
object TestServer {
    /** How long the app's calls may take (its timeout): the cap of every wait here. */
    private const val CAP_MILLIS = 20000L

    /**
     * Started on first use, inside fresh; its URL then stays under ApiConfig.KEY_BASE_URL for the
     * whole JVM.
     */
    private val server by lazy {
        StandInServer.create().also { System.setProperty(ApiConfig.KEY_BASE_URL, it.start()) }
    }

    /**
     * The started stand-in with the seed's state, reseeded once the app's calls still running from
     * the previous test have ended and their answers have run, the screens they started forgotten: an
     * answer to no token would log this test out. The app's preferences (one instance for the whole
     * JVM) start empty, as on a new install.
     */
    fun fresh(): StandInServer {
        // Comes first, since it ends by idling the main looper, where old answers may start
        // screens that the next line then forgets.
        waitForCalls()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The screens of earlier tests are never destroyed: a new default EventBus keeps them from
        // hearing this test's events (a company switch reloads every screen that still listens).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        getSp().edit().clear().commit()
        return server.also { it.state.reset() }
    }

    /**
     * The reseeded stand-in with [phone] logged in: only the token it issued is stored, as the app
     * stores it, so what a screen shows comes from the stand-in.
     */
    fun freshLoggedIn(phone: String): StandInServer = fresh().also { server ->
        val token = server.state.login(phone, server.state.sendSms(phone))["loginInfo"].asJsonObject["token"].asString
        getSp().edit().putString("SP_LOGIN_TOKEN", token).commit()
    }

    /** ARouter starts once per JVM and keeps that first Application: hands it this test's one. */
    fun routeToThisApp() {
        // Set with a null receiver, so the static field keeps this Application until the next
        // call.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /**
     * Waits until the app's running calls have ended (at most as long as they may take) and runs
     * their answers: for a test that asserts that an answer changed nothing.
     */
    fun waitForCalls() {
        // One deadline for the whole wait: 20000 ms in 20 ms naps is about 1000 checks, after
        // which it goes on without an error.
        val end = System.currentTimeMillis() + CAP_MILLIS
        while (!callsEnded() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the app has no call running or queued. */
    fun callsEnded(): Boolean =
        HttpClientProvider.getInstance().getClient().dispatcher().let { it.runningCallsCount() + it.queuedCallsCount() == 0 }

    /**
     * Runs the main looper until [done] holds (network answers arrive on other threads), at most as
     * long as the app's calls may take.
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + CAP_MILLIS
        while (!done() && System.currentTimeMillis() < end) {
            // Idled every turn, unlike in waitForCalls, so posted answers run and can make done
            // true.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Also runs what was posted after done held or after the cap expired.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [waitFor], letting frames pass (16 ms of the looper's clock a turn) so that lists and pagers lay out. */
    fun waitForFrames(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); done() }
}
