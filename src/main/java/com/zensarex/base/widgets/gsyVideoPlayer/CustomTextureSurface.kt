/*
 * Render view for the GSY player. addTextureView clears a container, adds a new instance and makes
 * that instance its own SurfaceTextureListener. When the texture becomes available, the view wraps
 * it in a Surface and passes it to the player's surface listener. Size changes and destruction are
 * passed on with that same Surface, which is then released. The listener is set before the view is
 * attached, so the first surface is reported.
 */
package com.zensarex.base.widgets.gsyVideoPlayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener
import com.shuyu.gsyvideoplayer.utils.MeasureHelper

/**
 * TextureView the live video is drawn on (created by CustomSurfaceRender); it passes its surface
 * on to the player through the surface listener.
 */
class CustomTextureSurface(context: Context) : TextureView(context), TextureView.SurfaceTextureListener,
    IGSYRenderView {

    /**
     * Set only by addTextureView; while it is null, surface events go nowhere.
     */
    private var surfaceListener: IGSYSurfaceListener? = null
    /**
     * The Surface on the current texture: it exists between onSurfaceTextureAvailable and
     * onSurfaceTextureDestroyed.
     */
    private var surface: Surface? = null

    override fun getRenderView(): View = this

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // One Surface per texture: it is created here and released when the texture is destroyed.
        surface = Surface(surfaceTexture)
        surfaceListener?.onSurfaceAvailable(surface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surfaceListener?.onSurfaceSizeChanged(surface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        surfaceListener?.onSurfaceDestroyed(surface)
        // Released only after the listener has been told, so the player can stop drawing to it
        // first.
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself, since nothing
        // here keeps a reference to it.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    companion object {
        /**
         * Replaces whatever the container holds with a new CustomTextureSurface, centred and
         * filling it, turned by rotate degrees.
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun addTextureView(
            context: Context,
            textureViewContainer: ViewGroup,
            rotate: Int,
            surfaceListener: IGSYSurfaceListener,
            paramsListener: MeasureHelper.MeasureFormVideoParamsListener
        ): CustomTextureSurface {
            // Any earlier render view is removed, so the container holds just this one.
            if (textureViewContainer.childCount > 0) {
                textureViewContainer.removeAllViews()
            }
            val textureView = CustomTextureSurface(context)
            textureView.surfaceListener = surfaceListener
            textureView.surfaceTextureListener = textureView
            // Rotation is in degrees around the view's centre; 90 turns the picture a quarter turn
            // clockwise.
            textureView.rotation = rotate.toFloat()
            // MATCH_PARENT with centre gravity makes the view fill the container.
            textureViewContainer.addView(
                textureView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
            )
            return textureView
        }
    }
}
