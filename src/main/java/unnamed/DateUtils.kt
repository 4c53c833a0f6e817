/*
 * Converts between date text, epoch milliseconds and display strings using the patterns from
 * DatePattern. Each call builds a new SimpleDateFormat, so no formatter is shared between calls.
 * Formatting uses the default locale and time zone. friendlyTime relies on todayStartMillis for
 * its day boundaries.
 */
package unnamed

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.DatePattern.D
import unnamed.DatePattern.H2M
import unnamed.DatePattern.Y_M_D
import unnamed.DatePattern.Y_M_D_H2M2S

/**
 * Parses the text with the given pattern, 0 when it can't be parsed
 */
@SuppressLint("SimpleDateFormat")
fun String?.parseToMillis(startDateFormat: DatePattern): Long? =
    try {
        // A null receiver makes parse throw, so null also ends in the catch.
        SimpleDateFormat(startDateFormat.pattern).parse(this).time
    } catch (e: Exception) {
        0L
    }

@SuppressLint("SimpleDateFormat")
fun String?.convertDateFormat(startDateFormat: DatePattern = Y_M_D_H2M2S, endDateFormat: DatePattern): String? = if (this == null) "" else {
    try {
        // Parsing errors never reach this catch because parseToMillis returns 0 instead, so
        // unparseable text is formatted as the epoch instant (0 ms) in the end pattern.
        SimpleDateFormat(endDateFormat.pattern).format(this.parseToMillis(startDateFormat))
    } catch (e: Exception) {
        this
    }
}

@SuppressLint("SimpleDateFormat")
fun Any?.formatWith(endDateFormat: DatePattern): String? {
    return try {
        // SimpleDateFormat.format accepts a Date or a Number of milliseconds. Any other type,
        // including null, throws and falls back to toString(), which gives "null" for null.
        SimpleDateFormat(endDateFormat.pattern).format(this)
    } catch (e: Exception) {
        this.toString()
    }
}

/** Today: HH:mm, within the last week: x天前, earlier: yyyy-MM-dd */
fun Long?.friendlyTime(): String? {
    val currentTimeMillis = System.currentTimeMillis()
    val todayStartMillis = todayStartMillis()
    val weekStartMillis = todayStartMillis - 7 * 24 * 60 * 60 * 1000L

    return this?.let {
        when {
            // Any time at or after today's start, including later days, takes this branch.
            it >= todayStartMillis && todayStartMillis <= currentTimeMillis ->
                it.formatWith(H2M) //时分 "16:32"
            weekStartMillis <= it && todayStartMillis > it -> {
                val dayMillis = 24 * 60 * 60 * 1000L
                // calendar days between the time and today's midnight
                "${(todayStartMillis - 1 - it + dayMillis - 1) / dayMillis}天前" //展示 x天前
            }
            else -> it.formatWith(Y_M_D)
        }
    } ?: ""
}

fun todayStartMillis(): Long {
    // Resets the current local time to midnight plus 1 ms, because the millisecond field is set to
    // 1.
    return with(Calendar.getInstance()) {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.MILLISECOND, 1)
        timeInMillis
    }
}
