/*
 * Holds app-wide settings in a singleton: retry intervals that can be reassigned at runtime, a
 * shared list of OkHttp interceptors, default image drawables and a cross-fade transition for
 * Glide loads.
 */
package app.push

import retrofit2.Retrofit
import android.app.Application
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zensarex.base.MyApplication
import okhttp3.Interceptor

object AppConfig {
    val application: Application? = null

    val packageName: String? = null
    val versionName: String? = null
    val debugMode: Boolean = false
    val account: Retrofit? = null

    var retryIntervalShort: Long = 15
    var retryIntervalMedium: Long = 30
    var retryIntervalLong: Long = 60
    val messages = ArrayList<Interceptor>()

    /**
     * Both drawables come from the same resource and are read once, when AppConfig is first
     * touched, so MyApplication.context must be ready by then.
     */
    val defaultImage: Drawable? = MyApplication.context.getDrawable(R.drawable.image_default_192)

    val defaultThumbnail: Drawable? = MyApplication.context.getDrawable(R.drawable.image_default_192)

    /** 图片加载完成时的默认过渡：淡入 */
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
