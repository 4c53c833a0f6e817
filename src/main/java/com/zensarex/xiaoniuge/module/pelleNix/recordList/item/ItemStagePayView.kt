/*
 * Fills a stage payment row. It picks the pay button label from the delay days and the stage
 * serial, and shows either a confirmed label or the button. The button routes to the stage plan
 * screen. The stage's schedule numbers are passed to TaskProgressLayout. Each call sets all of
 * these views, since rows are rebound when recycled.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList.item

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.route.RouterHelper
import app.util.TextColorFulUtils
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordViewModel
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.base.widgetsBusiness.taskProgressLayout.TaskProgressLayout
import unnamed.show

object ItemStagePayView {

  @SuppressLint("SetTextI18n")
  fun initData(context: Context, itemData: RecordListData, model: RecordViewModel, holder: RecyclerView.ViewHolder) {
    with(holder.itemView) {

      // A null delay counts as 0. Any positive delay takes precedence over the stage-serial
      // labels: with delayDays 3, the two-colour "delayed 3 days" label shows even for stage 1.
      val delayDays = itemData.delayDays ?: 0
      if (delayDays > 0) {
        findViewById<StatusStrokeButton>(R.id.btn_stage_pay).text =
          TextColorFulUtils.builder()
              .appendColor("请您确认开工，", R.color._d8364a)
              .appendColor("已经延期${itemData.delayDays}天", R.color._333333)
              .build()
      } else if (itemData.stageSerial  == 1) {
        findViewById<StatusStrokeButton>(R.id.btn_stage_pay).text = "请您确认开工，支付首付款"
      } else {
        findViewById<StatusStrokeButton>(R.id.btn_stage_pay).text = "请您确认开工，支付工程款"
      }

      // The two clauses reduce to this: confirmed, and either a later stage or a stage 1 whose
      // project has started. A confirmed stage 2 shows the label. A confirmed stage 1 that has not
      // started does not.
      findViewById<TextView>(R.id.tv_confirmed)
        .show(itemData.stageSerial == 1 && itemData.confirmed == true && itemData.projectStarted == true
              || !(itemData.stageSerial == 1 || itemData.confirmed != true)
        )

      // The button shows only while confirmed is not true. A confirmed but unstarted stage 1
      // therefore shows neither the button nor the label.
      findViewById<StatusStrokeButton>(R.id.btn_stage_pay)
        .show(itemData.confirmed != true)
      findViewById<StatusStrokeButton>(R.id.btn_stage_pay)
        .setOnClickListener {
          Analytics.onEvent(context, "Confirm_to_start")
          // A null project id is still sent, as 0, so navigation happens either way. The
          // acceptance row's click, by contrast, stops when the id is missing.
          RouterHelper.buildPostcard("/project/stagePlan")
            .withLong("projectId", model.projectId ?: 0) // 项目id 不确保， 可能为空
            .navigation()
        }

      // Null numeric fields become 0 before the call. The start and finish days are passed through
      // unchanged.
      findViewById<TaskProgressLayout>(R.id.task_progress_layout).setData(
        itemData.workStartDay, //开工时间
        itemData.workFinishDay, //竣工时间
        itemData.workDays ?: 0, //施工天数
        itemData.rateColor ?: 0,
        itemData.stageRate ?: 0,
        itemData.delay ?: 0,
        itemData.hasWorkedDays ?: 0,
        itemData.stageStatus ?: 0
      )



    }
  }
}
