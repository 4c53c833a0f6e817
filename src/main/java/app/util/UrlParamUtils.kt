package app.util

import java.net.URLDecoder

object UrlParamUtils {
    /**
     * 从 url 中解析参数
     * return Map<String String> 参数键值对
     */
    fun parseQuery(path: String?): Map<String, String>? {
        val url = path?.let { URLDecoder.decode(it, "UTF-8") }
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            // A URL without "?" yields null, not an empty map.
            if (url.contains("?")) {
                val split = url.substringAfter("?").split("&")
                val map = HashMap<String, String>()
                split.map { item ->
                    if (item.isNotEmpty()) {
                        val value = item.split("=")
                        // Items with no "=" or more than one "=" are dropped, and a repeated key
                        // keeps its last value.
                        if (value.size == 2) {
                            map[value[0]] = value[1]
                        }
                    }
                }
                map
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
