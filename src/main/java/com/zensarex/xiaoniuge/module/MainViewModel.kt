/*
 * Holds the main screen's state for as long as the view model lives: the project list, requested
 * once at construction, and the bottom tabs as two lists matched by index, so tabKeys[1] "record"
 * goes with navigation_record.
 */
package com.zensarex.xiaoniuge.module

import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectListData
import pelleNix.repository.ProjectRepository

/**
 * 主页面：项目列表（决定默认打开的TAB）与底部导航的状态
 */
class MainViewModel(projectRepository: ProjectRepository) : ViewModel() {

    val projectList: MutableLiveData<Resource<List<ProjectListData>>> = projectRepository.getProjectList()

    /** Bottom navigation menu ids in page order. */
    val tabItemIds = listOf(R.id.navigation_case, R.id.navigation_record, R.id.navigation_message, R.id.navigation_my)

    /** Keys of the `index` extra in page order. */
    val tabKeys = listOf("case", "record", "message", "my")

    /**
     * Null until a tab is chosen.
     */
    var selectedItem: MenuItem? = null
}
