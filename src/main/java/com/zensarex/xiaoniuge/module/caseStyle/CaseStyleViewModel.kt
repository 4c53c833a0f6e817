/*
 * Fetches the decoration styles through BasicDataRepository. getCaseStyle does not fill styles;
 * the caller sets it once the list has loaded.
 */
package com.zensarex.xiaoniuge.module.caseStyle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.basic.BasicDataRepository
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.basicdata.caseStyle.CaseStyleListData

/**
 * 装修风格列表
 */
class CaseStyleViewModel(private val repository: BasicDataRepository) : ViewModel() {

    /** The styles shown on the wheel, kept so a wheel index can be turned back into the item. */
    var styles: List<CaseStyleListData>? = null

    /**
     * Returns the repository's LiveData unchanged.
     */
    fun getCaseStyle(): MutableLiveData<Resource<List<CaseStyleListData>>> = repository.getCaseStyles()
}
