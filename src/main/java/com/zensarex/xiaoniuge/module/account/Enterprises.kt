package com.zensarex.xiaoniuge.module.account

/**
 * An enterprise (company/tenant) of the user, as UserInfoData.hiredEnterprises and
 * selectedEnterprise carry it.
 */
data class Enterprises(
    val id: Long? = null,
    val domainPrefix: String? = null,
    val name: String? = null
)
