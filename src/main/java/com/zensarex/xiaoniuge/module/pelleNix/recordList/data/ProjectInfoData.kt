package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

/**
 * Server data.
 */
data class ProjectInfoData(
    val progressRate: Int? = null,
    val startDay: String? = null,
    val finishDay: String? = null,
    val progressTotalDays: Int? = null,
    val mainImage: String? = null,
    val vrAddress: String? = null,
    val hasCamera: Boolean? = null,
    val managerMobile: String? = null,
    val notifyToPay: Boolean? = null,
    val showPaidButton: Boolean? = null,
    val projectType: Int? = null,
    val imgVideos: List<Muilt>? = null,
    val contractStatus: Int? = null,
    val customerSigned: Boolean? = null,
    val contractUrl: String? = null,
    val contractManagerPhone: String? = null,
    val currentStageSerial: Int? = null,
    val currentPaymentStageSerial: Int? = null
)
