/*
 * Builds Android Spannable text with colored, optionally bold segments. The Builder appends each
 * enabled, non-empty string to one SpannableStringBuilder and spans exactly the appended range, so
 * calls must come in display order. getHighLightText instead colors every non-overlapping
 * occurrence of a keyword inside an existing text.
 */
package app.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.view.ext.getMyColor
import com.zensarex.base.MyApplication

object TextColorFulUtils {

    class Builder {
        private var spannable = SpannableStringBuilder()

        @JvmOverloads
        fun appendColor(str: String, @ColorRes colorId: Int, enabled: Boolean = true): Builder {
            if (enabled && !TextUtils.isEmpty(str)) {
                // The color is resolved through the application context, so no Context parameter
                // is needed here, unlike getHighLightText.
                val colorSpan = ForegroundColorSpan(MyApplication.context.getMyColor(colorId))
                val start = spannable.length
                val end = start + str.length
                spannable.append(str)
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this segment's
                // color.
                spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return this
        }

        fun appendColorStyled(str: String, @ColorRes colorId: Int, enabled: Boolean, bold: Boolean): Builder {
            if (enabled && !TextUtils.isEmpty(str)) {
                val colorSpan = ForegroundColorSpan(MyApplication.context.getMyColor(colorId))
                val start = spannable.length
                val end = start + str.length
                spannable.append(str)
                // Bold and color share the same start and end, so both style exactly this string.
                if (bold) {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    spannable.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return this
        }

        /**
         * Returns the builder's own instance, so appending after build also changes the returned
         * text.
         */
        fun build() = spannable
    }

    fun builder() = Builder()

    fun getHighLightText(context: Context, text: String?, keyword: String?, @ColorRes colorId: Int): CharSequence {
        val source = text ?: ""
        var remainingContent = source
        val ssb = SpannableStringBuilder(source)
        var search = 0
        // A null or empty keyword returns the text without spans; null text becomes empty.
        if (!keyword.isNullOrEmpty()) {
            while (true) {
                val index = remainingContent.indexOf(keyword)
                if (index >= 0) {
                    val end = index + keyword.length
                    // A new span per match is needed; setting the same span object again would
                    // move it instead of adding one.
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, colorId))
                    // index is relative to remainingContent, so search adds the offset already
                    // consumed; e.g. "abcab" with "ab" spans 0..2, then in "cab" index 1 becomes
                    // 3..5.
                    ssb.setSpan(colorSpan, index + search, end + search, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    search += end
                    remainingContent = remainingContent.substring(end)
                }
                // Ends once no match is found or the text is used up.
                if (index < 0 || remainingContent.isEmpty()) {
                    return ssb
                }
            }
        }
        return ssb
    }

}
