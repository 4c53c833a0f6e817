package app.util

import java.net.URLDecoder

object UrlParamUtils {
    /**
     * 从 url 中解析参数
     * return Map<String String> 参数键值对
     */
    fun parseQuery(url: String?): Map<String, String>? {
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
                        // keeps its last value. Key and value are decoded once split, so an
                        // encoded "&" or "=" stays in its value.
                        if (value.size == 2) {
                            map[URLDecoder.decode(value[0], "UTF-8")] = URLDecoder.decode(value[1], "UTF-8")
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
