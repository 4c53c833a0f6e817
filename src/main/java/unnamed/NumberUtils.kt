/*
 * Null-tolerant numeric helpers for checks and display text. The fixed-scale formatters divide by
 * a unit, format the result with String.format and strip trailing zeros. formatMillion floors the
 * value through DecimalFormat instead. A null receiver gives "0" or false.
 */
package unnamed

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

fun Number?.isNullOrZero() = this == null || this == 0

/**
 * Only Long, Int, Double and Float are checked. Any other Number type, such as Short or
 * BigDecimal, gives false.
 */
fun Number?.isPositive(): Boolean {
    return when (this) {
        is Long -> this > 0
        is Int -> this > 0
        is Double -> this > 0.0
        is Float -> this > 0f
        else -> false
    }
}

fun Number?.isNotNullOrZero() = !this.isNullOrZero()
fun Number?.formatTenThousand(): String =
    if (this == null) {
        "0"
    } else {
        // Example: 123450 becomes "12.35", and 10000 becomes "1.00", which the next two steps
        // reduce to "1".
        var valueText = String.format("%.2f", this.toDouble() / 10000)
        if (valueText.indexOf(".") > 0) {
            // Anchored at the end, so only the trailing run of zeros is removed.
            valueText = valueText.replace("0+?$".toRegex(), "")    //去掉多余的0
            valueText = valueText.replace("[.]$".toRegex(), "")    //如最后一位是.则去掉
        }
        valueText
    }

fun Number?.percentToLong(): Long {
    return if (this == null || this == 0)
        0L
    else {
        val nt = NumberFormat.getInstance()
        // With grouping off, 1234 formats as "1234" rather than "1,234", which toLong could not
        // parse.
        nt.isGroupingUsed = false
        // Example: 0.1234 becomes "12.34", and the integer part is kept, giving 12.
        var valueText = nt.format(this.toDouble() * 100)
        if (valueText.indexOf(".") > 0) {
            valueText = valueText.substring(0, valueText.indexOf("."))
        }
        valueText.toLong()
    }
}

fun Number?.formatMillionFixed(mod: Int = 6): String =
    if (this == null) {
        "0"
    } else {
        // mod sets the number of decimal places. For example, 1500000 with mod 6 gives "1.500000",
        // which is trimmed to "1.5".
        var valueText = String.format("%.${mod}f", this.toDouble() / 1000000)
        if (valueText.indexOf(".") > 0) {
            valueText = valueText.replace("0+?$".toRegex(), "")    //去掉多余的0
            valueText = valueText.replace("[.]$".toRegex(), "")    //如最后一位是.则去掉
        }
        valueText
    }

fun Number?.formatMillion(): String? {
    if (this == null) {
        return "0"
    }
    val millionNumber = this.toDouble() / 1000000
    val decimalFormat = DecimalFormat("0.##")
    // FLOOR cuts off rather than rounds. For example, 1999999 gives 1.999999, which is formatted
    // as "1.99".
    decimalFormat.roundingMode = RoundingMode.FLOOR
    val valueText = decimalFormat.format(millionNumber)
    return valueText
}

fun Number?.formatHundredFixed(mod: Int? = 2): String =
    if (this == null) {
        "0"
    } else {
        // Example: 1250 becomes "12.50", which is trimmed to "12.5".
        var valueText = String.format("%.${mod}f", this.toDouble() / 100)
        if (valueText.indexOf(".") > 0) {
            valueText = valueText.replace("0+?$".toRegex(), "")    //去掉多余的0
            valueText = valueText.replace("[.]$".toRegex(), "")    //如最后一位是.则去掉
        }
        valueText
    }

/**
 * The argument is converted to the receiver's type before comparing. For example, 5 isGreaterThan
 * 4.9 compares 5 > 4 and is true.
 */
infix fun Number?.isGreaterThan(num: Number): Boolean {
    return when (this) {
        is Long -> this > num.toLong()
        is Int -> this > num.toInt()
        is Double -> this > num.toDouble()
        is Float -> this > num.toFloat()
        else -> false
    }
}
