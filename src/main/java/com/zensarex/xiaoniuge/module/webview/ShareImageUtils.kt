/*
 * Builds share thumbnail bytes. The bitmap is scaled to the given size and compressed as JPEG at
 * quality 100. The scaled copy is then recycled, unless scaling returned the original bitmap.
 */
package com.zensarex.xiaoniuge.module.webview

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * 分享用的缩略图
 */
object ShareImageUtils {
    /**
     * Scales the bitmap to width x height and returns it as JPEG bytes (for WXMediaMessage.thumbData).
     */
    fun bitmap2Byte(width: Int, height: Int, bitmap: Bitmap): ByteArray {
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val output = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (scaled != bitmap) {
            scaled.recycle()
        }
        return output.toByteArray()
    }
}
