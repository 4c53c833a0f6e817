/*
 * Shows a short toast centered on screen, posted to the UI thread of the top activity. The debug
 * variants show nothing.
 */
package unnamed

import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import app.util.ActivityStack
import com.zensarex.base.MyApplication

/**
 * Display messages on the center of the screen
 */
fun showToast(msg: CharSequence?) {
    // With no top activity, the block never runs and no toast appears.
    ActivityStack.getInstance().topActivity?.runOnUiThread {
        val toast = Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

fun showToast(@StringRes resId: Int) {
    // Resolves the string from the application resources and then delegates to the text overload.
    showToast(MyApplication.context.resources.getText(resId))
}

/**
 * Shows nothing
 */
fun showToastDebug(@StringRes resId: Int) {
}

fun showToastDebug(msg: CharSequence) {
}
