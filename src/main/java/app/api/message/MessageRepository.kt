/*
 * Reads system messages from ApiService, either as a paged list or as the single latest entry,
 * each returned as LiveData of Resource.
 */
package app.api.message

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.message.system.MessageListData
import java.util.concurrent.Executor

/**
 * 封装消息的信息查询
 */
class MessageRepository (
    private val api: ApiService,
    private val executor: Executor
){

    /**
     * 获取系统消息列表
     */
    @MainThread
    fun fetchMessageList(page:Int,pageSize:Int):MutableLiveData<Resource<ListResult<MessageListData>>>{
        // page and pageSize pass straight to getMessageList, and the reply is a ListResult for
        // that page.
        return api.getMessageList(page, pageSize).toResourceLiveData()
    }


    /**
     * 获取最新一条系统消息
     */
    @MainThread
    fun fetchLatestMessage():MutableLiveData<Resource<MessageListData>>{
        // Takes no paging input; the reply holds one MessageListData item rather than a
        // ListResult.
        return api.getRecentMessage().toResourceLiveData()
    }

}
