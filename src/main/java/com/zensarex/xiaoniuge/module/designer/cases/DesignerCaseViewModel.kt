/*
 * Supplies a designer's cases, ten per page, to the shared paged-list base. The base decides when
 * each hook runs; this class only picks the page number.
 */
package com.zensarex.xiaoniuge.module.designer.cases

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.api.designer.DesignerRepository
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel
import com.zensarex.xiaoniuge.module.designer.DesignerCaseListData

/**
 * 设计师作品案例列表，每页10条
 */
class DesignerCaseViewModel(
    owner: LifecycleOwner,
    val designerId: Long,
    private val repository: DesignerRepository
) : BaseListViewModel<DesignerCaseListData>(owner = owner) {

    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<DesignerCaseListData>>> {
        return repository.fetchDesignerCases(designerId, 1, 10)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<DesignerCaseListData>>> {
        // The page asked for is one past the base's current page: after page 2 has loaded, this
        // requests page 3.
        return repository.fetchDesignerCases(designerId, currentPageNo + 1, 10)
    }
}
