/*
 * Fills one record-list row for a stage acceptance item. It sets the description, the applicant's
 * approval line, a confirm button and an optional score badge. The button's click logs an
 * analytics event, then opens StageApplyActivity with the view model's project id and manager
 * mobile. Rows are recycled, so each bind sets the button and badge visibility again rather than
 * relying on what the view held before.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.view.ext.setTextOrHide
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordViewModel
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.xiaoniuge.module.pelleNix.stageApply.StageApplyActivity

object ItemStageApplyView {

  @SuppressLint("SetTextI18n")
  fun initData(itemData: RecordListData, model: RecordViewModel, holder: RecyclerView.ViewHolder) {
    with(holder.itemView) {
      findViewById<TextView>(R.id.tv_content).setTextOrHide(itemData.desc)
      // A null confirmed flag counts as unconfirmed, so the button is still shown for it.
      if (itemData.confirmed == true) {
        findViewById<StatusStrokeButton>(R.id.btn_stage_apply).visibility = View.GONE
      } else {
        findViewById<StatusStrokeButton>(R.id.btn_stage_apply).visibility = View.VISIBLE
        findViewById<StatusStrokeButton>(R.id.btn_stage_apply).text = "第 ${itemData.stageSerial} 阶段工程完成,请您确认验收"
        findViewById<StatusStrokeButton>(R.id.btn_stage_apply)
          .setOnClickListener {
            Analytics.onEvent(holder.itemView.context, "Please_confirm_the_acceptance")
            // Without a project id, the click stops after the analytics event. A missing manager
            // mobile is passed as an empty string.
            val projectId = model.projectId ?: return@setOnClickListener
            StageApplyActivity.start(holder.itemView.context, projectId, model.projectInfo.value?.managerMobile ?: "" , itemData)
          }
      }

      findViewById<TextView>(R.id.tv_quality_apply_success).text = "${itemData.appliedName} 验收通过"

      // The badge is hidden first so a recycled row drops an earlier item's badge. Only a matching
      // score shows it again.
      findViewById<FrameLayout>(R.id.layout_score).visibility = View.GONE
      itemData.scores?.forEach {
        // 只显示质检管家的评分
        if (it.roleType == 4
          && it.scoreLevel in 0..4) {
          findViewById<FrameLayout>(R.id.layout_score).visibility = View.VISIBLE
          // The 0..4 check above rules out null, so the !! cannot throw. If several role-4 scores
          // match, the last one in the list sets the icon.
          findViewById<ImageView>(R.id.iv_score_index).setImageResource(model.iconHadScores[it.scoreLevel!!])
          findViewById<TextView>(R.id.tv_role_name).text = "来自质检管家"
        }
      }
    }
  }
}
