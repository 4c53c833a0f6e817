/*
 * Holds one project id and fetches that project's drawing list through the repository. Call
 * setProjectId first, or getDrawings asks for project 0.
 */
package com.zensarex.xiaoniuge.module.pelleNix.drawing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import pelleNix.repository.ProjectRepository

/**
 * 项目施工图纸: the construction drawings of one project.
 */
class ProjectDrawingViewModel(private val repository: ProjectRepository) : ViewModel() {

    private var projectId = 0L

    fun setProjectId(projectId: Long) {
        this.projectId = projectId
    }

    /**
     * Reads projectId at call time.
     */
    fun getDrawings(): MutableLiveData<Resource<List<ProjectDrawingListData>>> =
        repository.getDrawingList(projectId)
}
