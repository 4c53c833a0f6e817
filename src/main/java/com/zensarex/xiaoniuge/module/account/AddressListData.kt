package com.zensarex.xiaoniuge.module.account

/**
 * Server data; members are added as the code that reads them comes into the build.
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
