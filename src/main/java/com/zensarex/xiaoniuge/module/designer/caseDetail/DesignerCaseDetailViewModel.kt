/*
 * Holds the designer and case ids for a case-detail screen and turns them into two repository
 * requests: the case itself, and its designer's profile. Call the setters before either request,
 * because each request reads the ids at the moment it is called; an id that was never set is sent
 * as 0.
 */
package com.zensarex.xiaoniuge.module.designer.caseDetail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.designer.DesignerRepository
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.designer.DesignerCaseDetailData
import com.zensarex.xiaoniuge.module.designer.DesignerInfoData

/**
 * 设计师案例详情：案例内容及其设计师信息
 */
class DesignerCaseDetailViewModel(
    private val owner: LifecycleOwner,
    private val repository: DesignerRepository
) : ViewModel() {

    private var designerId: Long? = null
    private var caseId: Long? = null

    fun setDesignerId(id: Long) {
        designerId = id
    }

    fun getDesignerId(): Long? = designerId

    fun setCaseId(id: Long) {
        caseId = id
    }

    fun getCaseId(): Long? = caseId

    /**
     * Each call goes to the repository and returns its LiveData; nothing is kept in this class.
     */
    fun getCaseDetail(): MutableLiveData<Resource<DesignerCaseDetailData>> {
        return repository.fetchDesignerCaseDetail(designerId ?: 0, caseId ?: 0)
    }

    fun getDesignerInfo(): MutableLiveData<Resource<DesignerInfoData>> {
        return repository.fetchDesignerInfo(designerId ?: 0)
    }
}
