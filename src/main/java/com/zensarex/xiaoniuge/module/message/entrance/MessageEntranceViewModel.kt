/*
 * Serves a screen three kinds of data: IM login parameters, the latest message and the project
 * list. Each call goes to one of three injected repositories and returns that repository's
 * LiveData of Resource unchanged. The class also holds two mutable fields, a talk list and a
 * project flag, which callers read and set; none of the methods here touch them.
 */
package com.zensarex.xiaoniuge.module.message.entrance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import app.repository.basic.BasicDataRepository
import com.zensarex.xiaoniuge.module.basicdata.im.IMLoginParamsData
import app.api.message.MessageRepository
import com.zensarex.xiaoniuge.module.message.system.MessageListData
import pelleNix.repository.ProjectRepository
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectListData

class MessageEntranceViewModel(
    private val repository: MessageRepository,
    private val projectRepo: ProjectRepository,
    private val baseDataRepository: BasicDataRepository
) : ViewModel() {

    /**
     * Starts as an empty list, and code outside this class fills or replaces it.
     */
    var talkListData: ArrayList<GroupTalkListData> = ArrayList()
    var hasProject = false

    fun getIMLoginParams(): MutableLiveData<Resource<IMLoginParamsData>> {
        return baseDataRepository.getImLoginParams()
    }

    fun getLastMessage(): MutableLiveData<Resource<MessageListData>> {
        return repository.fetchLatestMessage()
    }

    fun getProjectList(): MutableLiveData<Resource<List<ProjectListData>>> {
        return projectRepo.getProjectList()
    }
}
