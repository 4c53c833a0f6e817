/*
 * Sends score submissions and fetches score tags through ScoreTagRepository. Before each
 * submission it logs an analytics event derived from the overall-satisfaction entry in
 * scoreItemMap. The map must be filled before addScore is called, or the event carries an empty
 * grade.
 */
package com.zensarex.xiaoniuge.module.commentScore.score

import analytics.Analytics
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.score.ScoreTagRepository
import app.common.action.ActionState
import com.zensarex.base.MyApplication
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.umeng.UMEventKey
import unnamed.isGreaterThan

class ScoreViewModel(private val repository: ScoreTagRepository) : ViewModel() {
    /**
     * Keyed by ScoreType.code, since addScore looks up the overall score by that code.
     */
    @SuppressLint("UseSparseArrays")
    val scoreItemMap = HashMap<Int, Int>() // 评分项

    enum class ScoreType(val code: Int, val label: String) {
        总体满意度(0, "总体满意度"),
        任务_施工质量(1, "施工质量"),
        任务_服务沟通_配合度(2, "服务沟通"),
        任务_文明施工_场地整洁(3, "任务-文明施工-场地整洁"),

        专业能力(6, "专业度-专业能力"),
        辅助用量(7, "阶段-辅助用量"),
        装修效果(8, "装修效果"),
        设计效果(9, "设计效果"),
        设计师服务沟通(10, "设计师服务态度-服务沟通"),
        质检管家服务态度(11, "质检管家服务态度"),
        施工质量(12, "阶段-施工质量"),
        服务沟通(13, "阶段-服务沟通-配合度"),
        工地管理(14, "阶段-文明施工-场地整洁-工地管理")
    }

    fun getTagList(
        scoreTagSearches: List<RequestBody.QueryTags>
    ): MutableLiveData<Resource<List<ScoreTagData>>> {
        // Returns the repository's LiveData unchanged, so observers see its results directly.
        return repository.searchScoreTags(scoreTagSearches)
    }

    fun addScore(addScore: RequestBody.AddScore): MutableLiveData<ActionState> {
        // Null when no overall score has been stored.
        val totalScore = scoreItemMap[ScoreType.总体满意度.code]

        val feed = when {
            // Only scores below 5 reach the feedback lookup. For example, 3 calls
            // content().get(3), while 5 gives null.
            totalScore.isGreaterThan(-1) -> {
                // 获取总体评价分数反馈 ，进行事件存储
                if (totalScore!! < 5) UMEventKey.ScoreFeedback.content().get(totalScore) else {
                    null
                }
            }
            else -> {
                null
            }
        }
        // Logged before the request is sent, even when feed is null (then sent as "").
        Analytics.onEventObject(
            MyApplication.context, "score_record",
            mapOf("score_grade" to (feed ?: ""))
        )

        // The request body is passed as given; scoreItemMap is not merged into it here.
        return repository.addScore(addScore)
    }


}
