/*
 * ARouter navigation callback that passes each hook's name to L.i and runs the optional failed
 * action only when no route matches.
 */
package app.util

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class RouteCallback(
    private val failed: (() -> Unit)?
) : NavigationCallback {
    override fun onArrival(postcard: Postcard) {
        L.i("onArrival")
    }

    override fun onFound(postcard: Postcard) {
        L.i("onFound")
    }

    override fun onInterrupt(postcard: Postcard) {
        L.i("onInterrupt")
    }

    override fun onLost(postcard: Postcard) {
        L.i("onLost")
        // With failed null, a lost route is only passed to L.i.
        failed?.invoke()
    }
}
