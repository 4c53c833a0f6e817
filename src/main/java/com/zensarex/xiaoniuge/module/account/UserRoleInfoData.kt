package com.zensarex.xiaoniuge.module.account

/**
 * Server data.
 */
data class UserRoleInfoData(
    val roleType: Int? = null
)
