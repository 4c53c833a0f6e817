/*
 * Hashes the string's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex
 * digits.
 */
package app.util

import java.security.MessageDigest

/**
 * MD5 摘要
 */
object MD5Utils {

    /** 文字（UTF-8）的MD5，32位小写十六进制；null按"null"计算 */
    @JvmStatic
    fun getMD5Str(str: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toString().toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
