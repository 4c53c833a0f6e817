package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

import java.io.Serializable

/**
 * Server data; members are added as the code that reads them comes into the build.
 * Serializable because StageApplyActivity receives it as an intent extra.
 */
data class RecordListData(
    val id: Long? = null,
    val title: String? = null,
    val desc: String? = null,
    val workDate: Long? = null,
    val operatorName: String? = null,
    val stageSerial: Int? = null,
    val stageStatus: Int? = null,
    val stageRate: Int? = null,
    val rateColor: Int? = null,
    val workStartDay: String? = null,
    val workFinishDay: String? = null,
    val workDays: Int? = null,
    val hasWorkedDays: Int? = null,
    val delay: Int? = null,
    val imgVideos: List<Muilt>? = null,
    var expect: Boolean = false
) : Serializable
