/*
 * Serves the customer-service SDK's image requests through Glide, and only asynchronously.
 * loadImageSync always answers null. loadImage decodes the uri to a Bitmap sized to the requested
 * bounds and hands the bitmap, or a failure, to the SDK's listener.
 */
package com.zensarex.qiyu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.UnicornImageLoader

/**
 * 七鱼客服的图片加载，用Glide实现
 */
class ImageLoader(context: Context) : UnicornImageLoader {
    /**
     * Prefers the application context, so Glide ties each request to the app's lifecycle rather
     * than to a screen; the given context is used only when it has none.
     */
    private val context: Context = context.applicationContext ?: context

    /**
     * Returns null so that the SDK falls back to loadImage; a blocking load here would stall the
     * calling thread.
     */
    override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? = null

    override fun loadImage(uri: String?, width: Int, height: Int, listener: UnicornImageLoader.ImageLoaderListener?) {
        // Width or height 0 or less means the original size.
        val w = if (width > 0) width else Target.SIZE_ORIGINAL
        val h = if (height > 0) height else Target.SIZE_ORIGINAL
        // A null listener still lets the load run; its result is simply dropped.
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>(w, h) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onLoadFailed(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
