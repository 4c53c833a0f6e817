package app.push

import app.ext.t_2
import android.app.Application
import android.graphics.drawable.Drawable
import com.zensarex.base.MyApplication
import w.w_2

/**
 * The null and false vals here can never change. defaultImage and defaultThumbnail load on first
 * access, so MyApplication must already exist.
 */
object AppConfig {
    val application: Application? = null

    val packageName: String? = null
    val versionName: String? = null
    val debugMode: Boolean = false
    val account: t_2? = null

    var retryIntervalShort: Long = 15
    var retryIntervalMedium: Long = 30
    var retryIntervalLong: Long = 60
    val messages = ArrayList<w_2>()

    val defaultImage: Drawable? = MyApplication.getInstance().getDrawable(R.drawable.image_default_192)

    val defaultThumbnail: Drawable? = MyApplication.getInstance().getDrawable(R.drawable.image_default_192)
}
