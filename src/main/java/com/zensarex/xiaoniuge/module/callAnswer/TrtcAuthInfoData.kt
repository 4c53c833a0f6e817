package com.zensarex.xiaoniuge.module.callAnswer

/**
 * Server data.
 */
data class TrtcAuthInfoData(
    val sdkAppId: String? = null,
    val userId: String? = null,
    val userSig: String? = null
)
