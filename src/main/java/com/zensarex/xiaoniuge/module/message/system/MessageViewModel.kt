/*
 * Supplies system notices, ten per request, to the shared list base, which decides when each hook
 * runs.
 */
package com.zensarex.xiaoniuge.module.message.system

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.api.message.MessageRepository
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel

/**
 * 系统通知列表，每页10条
 */
class MessageViewModel(
    owner: LifecycleOwner,
    private val repository: MessageRepository
) : BaseListViewModel<MessageListData>(owner = owner) {

    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<MessageListData>>> {
        return repository.fetchMessageList(1, 10)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<MessageListData>>> {
        // After page 1 has loaded, this asks for page 2.
        return repository.fetchMessageList(currentPageNo + 1, 10)
    }
}
