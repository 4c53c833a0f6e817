package com.zensarex.xiaoniuge.module.customer.list

/**
 * Server data.
 */
data class CustomerListData(
    val avatar: String? = null,
    val name: String? = null,
    val mobile: String? = null,
    /** The scheme the customer called about. */
    val schemeInfo: String? = null,
    /** Time of the call, already formatted by the server. */
    val time: String? = null,
    /** 1 answered, 2 missed, 3 transferred, 4 rejected. */
    val status: Int? = null
)
