package com.zensarex.xiaoniuge.module.account

/**
 * Server data.
 */
data class UserInfoData(
    val loginInfo: LoginInfo? = null,
    val userId: Long? = null,
    val mobile: String? = null,
    val userName: String? = null,
    val wechatBind: Any? = null,
    val selectedEnterprise: Enterprises? = null,
    val hiredEnterprises: ArrayList<Enterprises>? = null
)

/**
 * The login session of a UserInfoData; token is sent back as the "token" header.
 */
data class LoginInfo(val token: String? = null)
