/*
 * Maps a file URL to a file under a directory of external storage and checks whether that file
 * exists, so a remote file can be served from disk once saved. isCached and getLocalPath build the
 * path the same way, from buildCacheName and cachePath, so they agree on which file stands for a
 * URL.
 */
package app.cache

import android.os.Environment
import app.util.MD5Utils
import java.io.File

object CacheFiles {
    /**
     * 生成本地缓存文件名：url的MD5前16位 + "_" + url中最后一个"/"之后的部分
     */
    fun buildCacheName(loadUrlStr: String?): String {
        val md5Str = MD5Utils.getMD5Str(loadUrlStr)
        var cacheFileName = md5Str.substring(0, 16)
        cacheFileName += "_" + loadUrlStr?.substringAfterLast("/")
        return cacheFileName
    }

    /**
     * 判断文件是否已被缓存，只有以"https://"或"http://"开头的网络地址才检查本地文件，其他地址视为已缓存
     *
     * @param url 文件地址
     * @param cachePath 外部存储下的缓存目录名
     */
    fun isCached(url: String?, cachePath: String? = "示例应用"): Boolean {
        var isCached = true
        if (url != null && (url.startsWith("https://") || url.startsWith("http://"))) {
            val fileName = buildCacheName(url)
            val file = File(Environment.getExternalStorageDirectory(), "/" + cachePath + "/" + fileName)
            isCached = file.exists()
        }
        return isCached
    }

    /**
     * 获取本地缓存路径，未缓存时返回原地址
     *
     * @param url 文件地址
     * @param cachePath 外部存储下的缓存目录名
     */
    fun getLocalPath(url: String?, cachePath: String? = "示例应用"): String? {
        val fileName = buildCacheName(url)
        val file = File(Environment.getExternalStorageDirectory(), "/" + cachePath + "/" + fileName)
        if (file.exists()) {
            return file.absolutePath
        }
        return url
    }
}
