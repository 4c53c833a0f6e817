/*
 * Sends the acceptance of one stage, named by project id and stage serial, to the repository and
 * returns its Boolean result LiveData as is. No state is kept.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageApply

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import pelleNix.repository.ProjectRepository

/**
 * Stage acceptance: confirms (passes) the stage application of a project.
 */
class StageApplyViewModel(private val repository: ProjectRepository) : ViewModel() {

    fun applyPass(projectId: Long, stageSerial: Int): LiveData<Resource<Boolean>> =
        repository.stageApplyPass(projectId, stageSerial)
}
