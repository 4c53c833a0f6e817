/*
 * Concatenates strings while skipping null and empty pieces. A chainable Builder grows one text
 * field step by step. The array helpers do the work in one call, either plain, joined by a
 * delimiter, or as key-value pairs, and they trim only the trailing separator they add themselves.
 */
package app.util

/**
 * 拼接字符串工具类
 */
object StringAppendUtils {

    class Builder {
        var text = ""
            private set

        fun append(s: String?): Builder {
            // Null or empty input leaves text unchanged, so possibly-null values can be chained
            // freely.
            if (!s.isNullOrEmpty()) {
                text += s
            }
            return this
        }

        fun appendIf(s: String?, enabled: Boolean): Builder {
            if (!s.isNullOrEmpty() && enabled) {
                text += s
            }
            return this
        }

        fun build(): String {
            return text
        }
    }

    fun builder() = Builder()

    fun stringAppend(values: Array<Any?>?): String {
        var result = ""
        values?.forEach {
            if (it != null && it.toString().isNotEmpty()) {
                result += it.toString()
            }
        }
        return result
    }

    fun stringAppendSplit(values: Array<Any?>?, splitGroup: String?): String {
        return if (splitGroup.isNullOrEmpty()) {
            stringAppend(values)
        } else {
            var result = ""
            values?.forEach {
                if (it != null && it.toString().isNotEmpty()) {
                    // Each kept element is followed by the separator, e.g. ["a", null, "b"] with
                    // "," builds "a,b,".
                    result += it.toString() + splitGroup
                }
            }
            // Drops that last separator, giving "a,b"; if nothing was kept, result is empty and
            // max keeps the end index at 0.
            result.substring(0, Math.max(0, result.length - splitGroup.length))
        }
    }

    fun stringAppendKeyValue(keys: Array<Any?>?, values: Array<Any?>?, splitKeyValue: String?, splitGroup: String?): String {
        var result = ""
        val kvMiddle = splitKeyValue ?: ""
        val kvTail = splitGroup ?: ""
        keys?.forEachIndexed { index, k ->
            if (values != null && values.size > index) {
                val v = values[index]
                if (k != null && k.toString().isNotEmpty() && v != null && v.toString().isNotEmpty()) {
                    result += k.toString() + kvMiddle + v + kvTail
                }
            }
        }
        // Removes the final group separator, e.g. keys [a,b], values [1,2], "=" and "&" give
        // "a=1&b=2"; a null splitGroup removes nothing.
        return result.substring(0, Math.max(0, result.length - kvTail.length))
    }
}
