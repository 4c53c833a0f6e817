package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan

/**
 * Server data.
 */
data class StageListData(
    val stageSerial: Int = 0,
    val stageName: String? = null,
    val startDay: String? = null,
    val finishDay: String? = null,
    val progressDays: Int? = null,
    val rateColor: Int? = null,
    val stageRate: Int? = null,
    val delay: Int? = null,
    val hasWorkedDays: Int? = null,
    val stageStatus: Int? = null
)
