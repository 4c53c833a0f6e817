/*
 * Binds a row for a stage acceptance that passed: the description, the stage progress, the
 * acceptor's name, an owner score badge, and an entry that starts StageApplyScoreActivity for
 * further scoring. The owner badge is reset to hidden before the scores are scanned, so a recycled
 * holder shows it only when the current item qualifies.
 */
package app.pellenix.recordlist.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.setTextOrHide
import com.zensarex.base.widgets.scoreLayout.ScoreEntranceLayout
import com.zensarex.base.widgetsBusiness.taskProgressLayout.TaskProgressLayout
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.commentScore.score.StageApplyScoreActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordViewModel
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData

/**
 * <pre>
 * 记录列表-阶段验收_成功-Item view
</pre> *
 */
object ItemStageApplySuccessView {
    /**
     * 绑定 滚动记录Item布局
     *
     * @param itemData RecordListData
     * @param holder ViewHolder
     */
    @SuppressLint("SetTextI18n")
    fun initData(itemData: RecordListData, holder: RecyclerView.ViewHolder, model: RecordViewModel) {
        // run makes itemView the receiver, so the bare findViewById and context calls below
        // resolve against the row.
        holder.itemView.run {

            findViewById<TextView>(R.id.tv_content).setTextOrHide(itemData.desc)

            //设置阶段和时间
            findViewById<TaskProgressLayout>(R.id.task_progress_layout).run {
                // Nullable counters and status fields default to 0, while the start and finish
                // days are passed as they are.
                this.setData(
                    itemData.workStartDay,
                    itemData.workFinishDay,
                    itemData.workDays ?: 0,
                    itemData.rateColor ?: 0,
                    itemData.stageRate ?: 0,
                    itemData.delay ?: 0,
                    itemData.hasWorkedDays ?: 0,
                    itemData.stageStatus ?: 0)
            }

            //业主验收通过
            findViewById<TextView>(R.id.tv_owner_apply_success).text = "${itemData.appliedName} 验收通过"

            //业主评价
            findViewById<FrameLayout>(R.id.layout_score).visibility = View.GONE
            // map is used only to loop, and when several scores match, the last one sets the icon.
            // Example: roleType 0, review status 1 and scoreLevel 3 show iconHadScores[3].
            itemData.scores?.map {
                if (it.roleType == 0 && itemData.customerReviewStatus == 1 && (it.scoreLevel in 0..4)) {
                    findViewById<FrameLayout>(R.id.layout_score).visibility = View.VISIBLE
                    // The 0..4 range check has already ruled out a null level, so !! does not
                    // throw here.
                    findViewById<ImageView>(R.id.iv_score_index).setImageResource(model.iconHadScores[it.scoreLevel!!]) // 设置评分
                    findViewById<TextView>(R.id.tv_role_name).text = "来自业主"
                }
            }

            //其他评价
            if (itemData.customerReviewStatus == 1) {
                // This uses the same status gate as the owner badge: status 1 hides the entry, and
                // anything else, including null, shows it with a click listener.
                findViewById<LinearLayout>(R.id.layout_stage_score).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layout_stage_score).visibility = View.VISIBLE
                findViewById<ScoreEntranceLayout>(R.id.score_stage_layout).setOnClickListener {
                    StageApplyScoreActivity.start(context, model.projectId ?: 0, itemData.stageSerial ?: 0, itemData.taskId ?: 0, it, itemData.id)
                }
            }


        }
    }
}
