package app.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * 压缩图片的方法是通过一张图片，及目标的大小，进行对比压缩
 */
object BitmapCompressor {
    /**
     * 质量压缩方法
     * @param size  图片最大大小
     * @param quality 压缩质量
     */
    fun compressToLimit(bmp: Bitmap?, size: Int, quality: Int = 100): ByteArray {
        val baos = ByteArrayOutputStream()
        bmp?.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val byteArray = baos.toByteArray()
        // size is in KB. Each retry re-encodes the original bitmap at 10 lower quality (100, 90,
        // ... 0); quality 0 is returned as it is. A null bitmap returns an empty array at once.
        return if (byteArray.size > size * 1024 && quality > 0) {
            compressToLimit(bmp, size, quality - 10)
        } else byteArray
    }
}
