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
        // Throws IOException if the file is missing or unreadable. The whole file is held in
        // memory.
        val file = File(path)
        file.readBytes()
        val buffer = file.readBytes()
        // NO_WRAP gives one line with no breaks. Output is about 4/3 of the input, e.g. 3 MB
        // becomes 4 MB.
        val base64 = Base64.encodeToString(buffer, Base64.NO_WRAP)
        return base64
    }

    /**
     * 将文件转换成Base64字符
     * @param file 文件
     * @return
     */
    @Throws(IOException::class)
    fun encodeFileToBase64(file: File, context: Context?): String {
        file.readBytes()
        val buffer = file.readBytes()
        val base64 = Base64.encodeToString(buffer, Base64.NO_WRAP)
        return base64
    }
}
