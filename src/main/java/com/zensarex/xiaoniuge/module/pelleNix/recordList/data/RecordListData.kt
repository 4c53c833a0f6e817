package com.zensarex.xiaoniuge.module.pelleNix.recordList.data

import com.zensarex.xiaoniuge.module.commentScore.comment.Reply
import java.io.Serializable

/**
 * Server data.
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
    var expect: Boolean = false,
    val eventType: Int? = null,
    val taskId: Long? = null,
    val confirmed: Boolean? = null,
    val appliedName: String? = null,
    val scores: List<Score>? = null,
    val customerReviewStatus: Int? = null,
    val reviewCount: Int? = null,
    val reviews: List<Reply>? = null,
    val delayDays: Int? = null,
    val projectStarted: Boolean? = null,
    val projectStartWorkDay: String? = null,
    val projectStartWorkTimeRange: String? = null,
    val contractStatus: Int? = null,
    val contractUrl: String? = null,
    val contractManagerName: String? = null,
    val contractManagerPhone: String? = null,
    val customerSigned: Boolean? = null,
    val deadline: String? = null,
    val contractEffective: Long? = null
) : Serializable
