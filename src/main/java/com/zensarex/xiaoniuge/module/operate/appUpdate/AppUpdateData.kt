package com.zensarex.xiaoniuge.module.operate.appUpdate

import java.io.Serializable

/**
 * 服务器上的最新版本；updateStatusCode 1-不强制更新 2-强制更新
 */
data class AppUpdateData(
    val updateStatusCode: Int? = null,
    val latestVersion: String? = null,
    val description: String? = null,
    val apkFilePath: String? = null
) : Serializable
