package com.zensarex.xiaoniuge.module.account

/**
 * Server data.
 */
data class AddressListData(
    val linkName: String? = null,
    val linkMobile: String? = null,
    val isDefault: Int? = null,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val address: String? = null
)
