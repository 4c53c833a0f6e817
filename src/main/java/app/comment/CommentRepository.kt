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
    fun listCommentTags(tagType: Int?): MutableLiveData<Resource<List<String>>> {
        // The first argument is always 0. tagType may be null and is passed on as is.
        return api.getQuickReviewTags(0, tagType)
            .toResourceLiveData()
    }

    @MainThread
    fun listComments(reviewId: Long?, commentId: Long?): MutableLiveData<Resource<List<CommentData>>> {
        // Both ids are nullable and forwarded unchanged; nothing here checks that either is set.
        return api.getReviewDetail(reviewId, commentId)
            .toResourceLiveData()
    }

    @MainThread
    fun submitComment(addComment: RequestBody.AddComment): MutableLiveData<Resource<Long>> {
        return api.addReview(addComment)
            .toResourceLiveData()
    }

}
