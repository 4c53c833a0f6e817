/*
 * Filters typed text in an amount field. Only digits and "." pass, a lone "." is refused on an
 * empty field or one that already has a point, a field holding "0" accepts only ".", and the
 * result may not exceed maxValue. Returning "" drops the typed text.
 */
package app.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Pattern

/**
 * 收银台 金额输入过滤器
 *
 */
class CashierInputFilter : InputFilter {
    companion object {
        //最大值
        var maxValue = Int.MAX_VALUE
            private set
        //小数位数
        private var maxDecimalDigits = 2
        //小数分割符
        private var decimalSeparator = "."
        //零字符
        private var zeroString = "0"
    }

    //数字，格式化输入
    private var pattern: Pattern = Pattern.compile("([0-9]|\\.)*")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        val originText = dest.toString()
        val insertText = source.toString()
        // Deletions arrive as an empty source; returning "" lets them through.
        if (TextUtils.isEmpty(insertText)) {
            return ""
        }
        val matcher = pattern.matcher(source)
        if (originText.contains(decimalSeparator)) {
            if (!matcher.matches()) {
                return ""
            } else if ((decimalSeparator == source.toString())) {
                return ""
            } else {
                var index = originText.indexOf(decimalSeparator)
                // Counts from the point to the edit end. In "12.3" with dend 4 this gives 2, so a
                // digit passes and makes "12.34"; a further digit gives 3 and is refused.
                var digits = dend - index
                if (digits > maxDecimalDigits) {
                    return dest.subSequence(dstart, dend)
                }
            }
        } else {
            if (!matcher.matches()) {
                return ""
            } else if (decimalSeparator == source.toString() && TextUtils.isEmpty(originText)) {
                return ""
            } else if (decimalSeparator != source.toString() && zeroString == originText) {
                return ""
            }
        }
        // For this check insertText is appended at the end, whatever the cursor position.
        var insertSum = originText + insertText
        return if (insertSum.toDouble() > maxValue) {
            dest.subSequence(dstart, dend)
        } else {
            dest.subSequence(dstart, dend).toString() + insertText
        }
    }
}
