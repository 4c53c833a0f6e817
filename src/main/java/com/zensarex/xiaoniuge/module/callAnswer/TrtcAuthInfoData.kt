package com.zensarex.xiaoniuge.module.callAnswer

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class TrtcAuthInfoData(
    val sdkAppId: String? = null,
    val userId: String? = null,
    val userSig: String? = null
)
