/*
 * Fetches a project's outline through the repository and keeps none of the answer itself;
 * projectInfo is a holder that the screen fills. Each call returns the repository's LiveData as
 * is.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import pelleNix.repository.ProjectRepository

/**
 * 分阶段支付计划: the project's outline; the payment stages are loaded by their fragments.
 */
class StagePayPlanViewModel(private val repository: ProjectRepository) : ViewModel() {

    /** The outline last loaded; the pager starts at its current payment stage. */
    val projectInfo = MutableLiveData<ProjectInfoData>()

    fun getProjectInfo(projectId: Long): MutableLiveData<Resource<ProjectInfoData>> =
        repository.getProjectInfo(projectId)
}
