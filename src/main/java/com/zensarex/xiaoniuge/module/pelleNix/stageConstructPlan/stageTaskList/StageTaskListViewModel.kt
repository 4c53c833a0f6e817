/*
 * Returns the repository's LiveData for either kind of stage unchanged. Nothing here writes data;
 * StageTaskListFragment sets it on each successful load.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import pelleNix.repository.ProjectRepository

/**
 * The tasks of one stage: a construction stage (getStageTaskList) or a payment stage
 * (getPaymentStageTasks). [data] holds the last loaded answer; the adapter reads it.
 */
class StageTaskListViewModel(private val repository: ProjectRepository) : ViewModel() {

    val data = MutableLiveData<StageTaskData>()

    fun loadStageTasks(projectId: Long, stageSerial: Int): MutableLiveData<Resource<StageTaskData>> =
        repository.getStageTaskList(projectId, stageSerial)

    /**
     * Gives the same answer type as loadStageTasks, so both page types share one adapter.
     */
    fun loadPaymentStageTasks(projectId: Long, paymentStageSerial: Int): MutableLiveData<Resource<StageTaskData>> =
        repository.getPayTaskList(projectId, paymentStageSerial)
}
