/*
 * Searches score tags and submits scores. Only one tag search call is kept in tagSearchCall: each
 * new search cancels the previous call before starting the next, so an older search is stopped
 * once a newer one begins.
 */
package app.api.score

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.action.ActionState
import app.common.resource.toActionStateLiveData
import app.common.resource.toResourceLiveData
import retrofit2.Call
import app.network.api.ApiService
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.commentScore.score.ScoreTagData
import java.util.concurrent.Executor

/**
 * 进行网络请求获取数据
 */

class ScoreTagRepository (
    private val api:ApiService ,
    private val executor: Executor
){

    //网络请求的调用链

    var tagSearchCall:Call<BaseRes<List<ScoreTagData>>> ? = null

    /**
     *  搜索标签
     *
     */
    fun searchScoreTags(scoreTagSearches:List<RequestBody.QueryTags>):MutableLiveData<Resource<List<ScoreTagData>>>{
        //网络请求的执行过程
       return requestTagSearch(scoreTagSearches).toResourceLiveData()
    }


    fun requestTagSearch(scoreTagSearches:List<RequestBody.QueryTags>):Call<BaseRes<List<ScoreTagData>>>{
        //移除前置的调用
        tagSearchCall ?.cancel()

        // Stores the new call so that the next search can cancel it.
        tagSearchCall = api.searchReviewTags(scoreTagSearches)


        // The non-null assertion holds because the field was assigned on the line above.
        return  tagSearchCall!!
    }



    @MainThread
    fun addScore(addScore: RequestBody.AddScore): MutableLiveData<ActionState> {
        // Returns ActionState LiveData, so callers get the action's status rather than a payload.
        return api.addScore(addScore).toActionStateLiveData()
    }
}
