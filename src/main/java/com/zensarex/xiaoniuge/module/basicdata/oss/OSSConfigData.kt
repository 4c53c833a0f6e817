package com.zensarex.xiaoniuge.module.basicdata.oss

/**
 * Server data.
 */
data class OSSConfigData(
    val bucketName: String? = null,
    val endpoint: String? = null
)
