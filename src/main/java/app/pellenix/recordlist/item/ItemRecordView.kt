/*
 * Binds one record row of the record list: it shows or hides the existing-score strip and the
 * score entry from the item data, fills the comment outline, and wires its clicks to dialogs. The
 * score entry opens RecordScoreDialogFragment. Adding a comment opens a pop-up whose dismissed
 * text is handed to the hosting RecordFragment. Viewing all comments opens CommentDialogFragment.
 * Every branch sets visibility both ways, so a recycled holder never keeps the previous item's
 * state.
 */
package app.pellenix.recordlist.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentPopWindowUtils
import com.zensarex.base.api.RequestBody
import com.zensarex.base.widgets.scoreLayout.ScoreEntranceLayout
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.commentScore.comment.CommentDialogFragment
import com.zensarex.xiaoniuge.module.commentScore.comment.commentOutlineWidgets.CommentOutline
import com.zensarex.xiaoniuge.module.commentScore.recordScoreDialog.RecordScoreDialogFragment
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordFragment
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordViewModel
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.hadScoreLayout.RecordHadScoreLayout

/**
 * <pre>
 * 记录列表-记录Item view
</pre> *
 */
object ItemRecordView {
    /**
     * 绑定 滚动记录Item布局
     *
     * @param lifecycleOwner RecordFragment
     * @param holder ViewHolder
     * @param model RecordViewModel
     * @param itemData RecordListData
     */
    @SuppressLint("SetTextI18n")
    fun initData(lifecycleOwner: LifecycleOwner, holder: RecyclerView.ViewHolder, model: RecordViewModel, itemData: RecordListData) {
        val recordHadScoreLayout = holder.itemView.findViewById<RecordHadScoreLayout>(R.id.recordHadScoreLayout)
        val layoutScore = holder.itemView.findViewById<LinearLayout>(R.id.layout_record_score)
        val scoreLayout = holder.itemView.findViewById<ScoreEntranceLayout>(R.id.score_entrance_layout)

        // Null and empty score lists both hide the strip, so initData is only called with a
        // non-empty list.
        if (itemData.scores.isNullOrEmpty()) {
            recordHadScoreLayout.visibility = View.GONE
        } else {
            recordHadScoreLayout.visibility = View.VISIBLE
            recordHadScoreLayout.initData(itemData.scores)
        }

        //评价状态：1表示已评价，0表示未评价
        if (itemData.customerReviewStatus == 1) {
            // Status 1 hides the entry. Any other value, including null, shows it and installs the
            // click listener.
            layoutScore.visibility = View.GONE
        } else {
            layoutScore.visibility = View.VISIBLE
            //跳转到评价页面
            scoreLayout.setOnClickListener {
                // Null project, record or task ids fall back to 0, and the clicked view is passed
                // along. The context must be a FragmentActivity or the cast throws.
                RecordScoreDialogFragment.newInstance(model.projectId ?: 0, itemData.id ?: 0, itemData.taskId ?: 0, it).show(
                    (holder.itemView.context as FragmentActivity).supportFragmentManager,
                    "")
            }
        }
        //评论和回复区
        val commentOutline = holder.itemView.findViewById<CommentOutline>(R.id.comment_outline)
        // A null review count is shown as 0.
        commentOutline.initData(itemData.reviewCount ?: 0, itemData.reviews)
        commentOutline.setOnAddCommentClick {
            //弹出评论输入框，输入内容后提交评论
            CommentPopWindowUtils.showCommentDialog(holder.itemView.context, commentOutline, "说点什么", iComment = object : CommentPopWindowUtils.IComment {
                // Dismissing the pop-up submits its text as a new comment. lifecycleOwner must be
                // a RecordFragment or the cast throws. taskId is passed without the 0 fallback
                // used elsewhere.
                override fun onDismiss(content: String) {
                    (lifecycleOwner as RecordFragment).addComment(RequestBody.AddComment(model.projectId ?: 0, itemData.id ?: 0, content, itemData.taskId))
                }

                override fun onSend(temp: String) {
                }
            })
        }

        commentOutline.setOnShowAllCommentClick {
            //评论详情
            CommentDialogFragment.newInstance(model.projectId ?: 0, itemData.id ?: 0, itemData.taskId ?: 0).show(
                (holder.itemView.context as FragmentActivity).supportFragmentManager,
                "")
        }
    }
}
