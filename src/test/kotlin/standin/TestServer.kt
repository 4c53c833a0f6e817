package standin

import android.os.Looper
import core.network.config.ApiConfig
import org.robolectric.Shadows.shadowOf

/**
 * One backend stand-in per test JVM (the app builds its Retrofit once, with the base URL of its
 * first call), its state reseeded for each test by [fresh].
 */
object TestServer {
    private val server by lazy {
        StandInServer.create().also { System.setProperty(ApiConfig.KEY_BASE_URL, it.start()) }
    }

    /** The started stand-in with the seed's state. */
    fun fresh(): StandInServer = server.also { it.state.reset() }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
