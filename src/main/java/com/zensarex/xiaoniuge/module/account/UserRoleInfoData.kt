package com.zensarex.xiaoniuge.module.account

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class UserRoleInfoData(
    val roleType: Int? = null
)
