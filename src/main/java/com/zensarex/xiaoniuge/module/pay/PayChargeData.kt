/*
 * Holds the server's charge response and checks whether it is paid.
 */
package com.zensarex.xiaoniuge.module.pay

/**
 * Server data.
 */
data class PayChargeData(
    /** The payment record the charge belongs to; the result is polled with it. */
    val paymentId: Long? = null,
    /** Payment status, 2 = paid (as in PayResultData). */
    val status: Int? = null,
    /** The Ping++ charge object, handed to the Ping++ SDK as JSON. */
    val charge: Map<String, Any?>? = null
) {
    /**
     * True only for status 2; a null status counts as not paid.
     */
    fun isSuccess() = status == 2
}
