/*
 * Fetches a project's outline and its stage list through the repository, and each call returns the
 * repository's LiveData. projectInfo is only a holder that the screen fills from the outline's
 * result.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import pelleNix.repository.ProjectRepository

/**
 * 阶段施工计划: the project's outline and its stage list.
 */
class StageConstructPlanViewModel(private val repository: ProjectRepository) : ViewModel() {

    /** The outline last loaded; the stage pager starts at its current stage. */
    val projectInfo = MutableLiveData<ProjectInfoData>()

    fun loadProjectInfo(projectId: Long): MutableLiveData<Resource<ProjectInfoData>> =
        repository.getProjectInfo(projectId)

    /**
     * The stage list is loaded separately from the outline, using the same project id.
     */
    fun loadStageList(projectId: Long): MutableLiveData<Resource<List<StageListData>>> =
        repository.getStageList(projectId)
}
