/*
 * Both extensions accept a null receiver and pass only non-null text on to L.
 */
package unnamed

import app.util.L

/**
 * Passes the text to the internal logger when it is present
 */
fun String?.logI() {
    // Null logs nothing; an empty string is still logged.
    this?.run { L.i(this) }
}

/**
 * Passes the text to the internal debug log
 */
fun String?.logD() {
    this?.run { L.d(this) }
}
