/*
 * Passes site-camera requests for a project straight to the repository and returns its LiveData
 * unchanged. The model keeps no state, so every call carries the project id.
 */
package com.zensarex.xiaoniuge.module.pelleNix.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import pelleNix.repository.ProjectRepository

/**
 * Site camera of a project: its stream address, snapshots and turning.
 */
class ConstructionLiveViewModel(private val repository: ProjectRepository) : ViewModel() {

    fun getLiveInfo(projectId: Long): LiveData<Resource<LiveInfoData>> =
        repository.getLiveInfo(projectId)

    /** The answer is the URL of the snapshot taken. */
    fun liveTakePhoto(projectId: Long): LiveData<Resource<String>> =
        repository.liveTakePhoto(projectId)

    /**
     * buttonStr is handed to the repository as is, with no checking here.
     */
    fun liveTurnCamera(buttonStr: String, projectId: Long): LiveData<Resource<Boolean>> =
        repository.liveTurnCamera(buttonStr, projectId)
}
