/*
 * Shows a comment summary inside a FrameLayout. When there are no comments it shows an add-comment
 * button; otherwise it shows a panel with up to two reply previews and the total count. Callers
 * attach click callbacks and call initData whenever the count or replies change. The constructor
 * calls initData(0), so the view starts in the empty state.
 */
package com.zensarex.xiaoniuge.module.commentScore.comment.commentOutlineWidgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.TextColorFulUtils
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.commentScore.comment.Reply

class CommentOutline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.layout_comment_outline, this)
        // Starts in the empty state until the caller supplies a real count.
        initData(0)
    }

    /**
     * Each call replaces the previous listener, because a view holds only one click listener.
     */
    fun setOnAddCommentClick(l: () -> Unit) {
        findViewById<TextView>(R.id.tv_comment_add)
            .setOnClickListener {
                l.invoke()
            }
    }

    /**
     * The panel is hidden while the count is 0, so this callback can only fire after initData has
     * shown it.
     */
    fun setOnShowAllCommentClick(l: () -> Unit) {
        findViewById<LinearLayout>(R.id.layout_comment)
            .setOnClickListener {
                l.invoke()
            }
    }

    /**
     * Which state is shown depends on commentCount, not on datas. With a count of 5 and null
     * datas, the panel shows no rows but still reads 5 comments.
     */
    @SuppressLint("SetTextI18n")
    fun initData(commentCount: Int, datas: List<Reply>? = null) {
        if (commentCount > 0) {
            findViewById<TextView>(R.id.tv_comment_add).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_comment).visibility = View.VISIBLE
            // Cleared first so repeated calls replace the old rows instead of stacking them.
            findViewById<LinearLayout>(R.id.layout_container).removeAllViews()
            // Only the first two replies are shown in the outline
            datas?.forEachIndexed { index, reply ->
                if (index <= 1) {
                    findViewById<LinearLayout>(R.id.layout_container).addView(
                        getItemView(reply)
                    )
                }
            }

            // Uses commentCount, not the size of datas, so the total can exceed the two rows
            // shown.
            findViewById<TextView>(R.id.tv_comment_count).text = "查看全部" + commentCount + "条评论"
        } else {
            // Zero and negative counts both take this branch.
            findViewById<TextView>(R.id.tv_comment_add).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_comment).visibility = View.GONE
        }
    }


    /**
     * Inflated without a parent; the caller adds the row to layout_container.
     */
    private fun getItemView(reply: Reply): View {
        return LayoutInflater.from(context).inflate(R.layout.item_comment_outline, null)
            .apply {

                findViewById<TextView>(R.id.tv_from_who).text = reply.replyName
                findViewById<TextView>(R.id.tv_date).text = reply.replyTime
                // A null or empty replyToName shows the plain content. Otherwise the text is built
                // from three pieces: "回复" and "@name:" in _999999, then the content in _333333,
                // with null content written as "".
                findViewById<TextView>(R.id.tv_content).text =
                    if (reply.replyToName.isNullOrEmpty()) {
                        reply.content
                    } else {
                        TextColorFulUtils.builder()
                            .appendColor("回复", R.color._999999)
                            .appendColor("@" + reply.replyToName + ":", R.color._999999)
                            .appendColor(
                                reply.content ?: "",
                                R.color._333333
                            ).build()
                    }
            }
    }
}
