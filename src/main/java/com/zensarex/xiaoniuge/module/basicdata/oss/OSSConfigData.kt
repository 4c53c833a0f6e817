package com.zensarex.xiaoniuge.module.basicdata.oss

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
data class OSSConfigData(
    val bucketName: String? = null,
    val endpoint: String? = null
)
