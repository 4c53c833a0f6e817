/*
 * Wraps the comment-related ApiService calls, each returned as LiveData holding a Resource:
 * quick-review tags, the comments for a journal or project, and a new comment submission.
 */
package app.comment

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.commentScore.comment.CommentData
import java.util.concurrent.Executor

class CommentRepository(
    private val api: ApiService,
    private val networkExecutor: Executor
) {
    @MainThread
    fun listCommentTags(level: Int?): MutableLiveData<Resource<List<String>>> {
        // The role type is always 0. level may be null and is passed on as is.
        return api.getQuickReviewTags(0, level)
            .toResourceLiveData()
    }

    @MainThread
    fun listComments(journalId: Long?, projectId: Long?): MutableLiveData<Resource<List<CommentData>>> {
        // Both ids are nullable and passed on unchanged; which one applies is not decided here.
        return api.getReviewDetail(journalId, projectId)
            .toResourceLiveData()
    }

    @MainThread
    fun submitComment(addComment: RequestBody.AddComment): MutableLiveData<Resource<Long>> {
        // The request body is passed through as built by the caller, and the Resource carries a
        // Long from the add call.
        return api.addReview(addComment)
            .toResourceLiveData()
    }

}
