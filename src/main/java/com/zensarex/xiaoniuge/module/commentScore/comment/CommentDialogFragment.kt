/*
 * Shows a bottom sheet with one journal record's comments and lets the user add one. onViewCreated
 * gets the repository, wires the add button and starts loadComments. Sent text goes to addComment,
 * whose success reloads the list and posts a refresh event. The project, journal and task ids live
 * only in the fragment arguments and are read back on each use.
 */
package com.zensarex.xiaoniuge.module.commentScore.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.comment.CommentPopWindowUtils
import app.comment.CommentRepository
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.util.EventBusHelper
import app.util.TextColorFulUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zensarex.base.api.RequestBody
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import unnamed.showToast

/**
 * All comments of one journal record, with an input to add one. A new comment reloads the list
 * and refreshes the record list at this record.
 */
class CommentDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val ARG_PROJECT_ID = "projectId"
        const val ARG_JOURNAL_ID = "journalId"
        const val ARG_TASK_ID = "taskId"

        /**
         * Use this rather than the constructor: the id getters fall back to 0 when there are no
         * arguments.
         */
        fun newInstance(projectId: Long, journalId: Long, taskId: Long): CommentDialogFragment {
            return CommentDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PROJECT_ID, projectId)
                    putLong(ARG_JOURNAL_ID, journalId)
                    putLong(ARG_TASK_ID, taskId)
                }
            }
        }
    }

    /**
     * Set in onViewCreated before loadComments runs; because the property is lateinit, reading it
     * earlier throws.
     */
    private lateinit var repository: CommentRepository

    /**
     * Read from the arguments on every access, so it survives recreation of the fragment; 0 when
     * no arguments were set.
     */
    private val projectId: Long
        get() = arguments?.getLong(ARG_PROJECT_ID) ?: 0L

    private val journalId: Long
        get() = arguments?.getLong(ARG_JOURNAL_ID) ?: 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        repository = RepositoryProvider.getInstance(requireContext()).commentRepository()

        view.findViewById<TextView>(R.id.tv_comment_add).setOnClickListener {
            // Only onSend submits; onDismiss leaves any unsent draft unused.
            CommentPopWindowUtils.showCommentDialog(requireContext(), view, "说点什么", iComment = object : CommentPopWindowUtils.IComment {
                override fun onSend(content: String) {
                    addComment(content)
                }

                override fun onDismiss(content: String) {
                }
            })
        }
        loadComments()
    }

    private fun loadComments() {
        // Every call starts a new request. Observing with viewLifecycleOwner drops the observer
        // once the view is destroyed, and LOADING or other states change nothing.
        repository.listComments(journalId, projectId).observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                LoadStatus.SUCCESS -> showComments(resource.data ?: emptyList())
                LoadStatus.ERROR -> showToast(resource.message)
                else -> {
                }
            }
        })
    }

    private fun showComments(comments: List<CommentData>) {
        // The response can arrive after the view is gone, and then nothing is drawn.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_comment_count).text = "共${comments.size}条评论"
        val container = root.findViewById<LinearLayout>(R.id.layout_container)
        // Clearing first stops a reload after a new comment from appending the list a second time.
        container.removeAllViews()
        comments.forEach { comment ->
            container.addView(LayoutInflater.from(context).inflate(R.layout.item_comment_outline, container, false).apply {
                findViewById<TextView>(R.id.tv_from_who).text = comment.replyName
                findViewById<TextView>(R.id.tv_date).text = comment.replyTime
                findViewById<TextView>(R.id.tv_content).text =
                    if (comment.replyToName.isNullOrEmpty()) {
                        comment.content
                    } else {
                        TextColorFulUtils.builder()
                            .appendColor("回复@" + comment.replyToName + ":", R.color._999999)
                            .appendColor(comment.content ?: "", R.color._333333)
                            .build()
                    }
            })
        }
    }

    private fun addComment(content: String) {
        // Null when the fragment has no arguments, and sent in the request as null.
        val taskId = arguments?.getLong(ARG_TASK_ID)
        repository.submitComment(RequestBody.AddComment(projectId, journalId, content, taskId))
            .observe(viewLifecycleOwner, Observer { result ->
                when (result.status) {
                    LoadStatus.SUCCESS -> {
                        loadComments()
                        // Lets the record list update just this record after the new comment.
                        EventBusHelper.postEvent(EventData.RecordListRefreshRecordId(projectId, journalId))
                    }
                    LoadStatus.ERROR -> showToast(result.message)
                    else -> {
                    }
                }
            })
    }
}
