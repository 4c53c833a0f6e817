package app.util

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class RouteCallback(
    private val failed: (() -> Unit)?
) : NavigationCallback {
    override fun onArrival(postcard: Postcard) {
        Logger.info("onArrival")
    }

    override fun onFound(postcard: Postcard) {
        Logger.info("onFound")
    }

    override fun onInterrupt(postcard: Postcard) {
        Logger.info("onInterrupt")
    }

    override fun onLost(postcard: Postcard) {
        Logger.info("onLost")
        failed?.invoke()
    }
}
