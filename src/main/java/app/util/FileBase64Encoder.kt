/*
 * Reads a whole file into memory and returns it as a single-line Base64 string; the two methods do
 * the same, one from a path and one from a File.
 */
package app.util

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.IOException

object FileBase64Encoder {
    /**
     * 将路径指向的文件转换成Base64字符
     * @param path 文件路径
     * @return
     */
    @Throws(IOException::class)
    fun encodePathToBase64(path: String, context: Context?): String {
        val file = File(path)
        // Throws IOException when the file cannot be read.
        val buffer = file.readBytes()
        return Base64.encodeToString(buffer, Base64.NO_WRAP)
    }

    /**
     * 将文件转换成Base64字符
     * @param file 文件
     * @return
     */
    @Throws(IOException::class)
    fun encodeFileToBase64(file: File, context: Context?): String {
        val buffer = file.readBytes()
        return Base64.encodeToString(buffer, Base64.NO_WRAP)
    }
}
