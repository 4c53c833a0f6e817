/*
 * Describes one stage's task sheet as the server sends it. StageTaskData carries the stage totals,
 * the pay button state and the task list, and each Task nests its cost groups. TempProFee and
 * TempProItem are Serializable because TempProtectionFragment passes a TempProFee through its
 * arguments Bundle, and the items list travels with it. The stage totals are Long, while the
 * per-task amounts are Int.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList

/**
 * Server data.
 */
data class StageTaskData(
    val currentStageSerial: Int? = null,
    val totalMain: Long? = null,
    val totalAux: Long? = null,
    val totalLabour: Long? = null,
    val totalSoft: Long? = null,
    val total: Long? = null,
    val needPay: Long? = null,
    val hasPay: Long? = null,
    val stageCoupon: Long? = null,
    val payButtonEnable: Boolean? = null,
    val payButtonText: String? = null,
    val paymentId: Long? = null,
    val tasks: List<Task>? = null
)

/** One task of a stage with its cost rows (amounts in fen). */
data class Task(
    val taskName: String? = null,
    val total: Int? = null,
    val startDate: String? = null,
    val finishDate: String? = null,
    val progressDays: Int? = null,
    val rateColor: Int? = null,
    val taskRate: Int? = null,
    val delay: Int? = null,
    val hasWorkedDays: Int? = null,
    val taskStatus: Int? = null,
    val tempProFee: TempProFee? = null,
    val mainItemFee: MainItemFee? = null,
    val auxAndMachineFee: AuxAndMachineFee? = null,
    val labourFee: Int? = null,
    val softFee: SoftFee? = null
)

/** Temporary protection: its items and their total. */
data class TempProFee(
    val total: Int? = null,
    val items: List<TempProItem>? = null
) : java.io.Serializable

/**
 * One temporary-protection row. It must stay Serializable so that its TempProFee can go into a
 * Bundle.
 */
data class TempProItem(
    val name: String? = null,
    val total: Int? = null
) : java.io.Serializable

/** Main materials: item count, total and the goods. */
data class MainItemFee(
    val number: Int? = null,
    val total: Int? = null,
    val items: List<GoodsItem>? = null
)

/**
 * The auxFee and machineFee of a task, with a total and a remark. total comes from the server and
 * is not summed here.
 */
data class AuxAndMachineFee(
    val machineFee: Int? = null,
    val auxFee: Int? = null,
    val total: Int? = null,
    val remark: String? = null
)

/** Soft furnishing: goods total, item count, goods and the delivery fee. */
data class SoftFee(
    val softGoods: Int? = null,
    val number: Int? = null,
    val softItems: List<GoodsItem>? = null,
    val send: Int? = null
)

/** One goods row of a materials / soft-furnishing sheet. */
data class GoodsItem(
    val name: String? = null,
    val image: String? = null,
    val spec: String? = null,
    val quantity: Int? = null,
    val total: Int? = null
) : java.io.Serializable
