/*
 * Each overload forwards to the matching Glide.with, so a request's lifetime follows the lifecycle
 * of the activity, fragment or view passed in; an application context ties it to the whole app.
 */
package app.core.base.image.loader

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * 图片加载入口：ImageLoader.with(...).load(url).into(view)，由 Glide 完成
 */
object ImageLoader {

    fun with(context: Context): RequestManager = Glide.with(context)

    fun with(activity: Activity): RequestManager = Glide.with(activity)

    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    fun with(view: View): RequestManager = Glide.with(view)
}
