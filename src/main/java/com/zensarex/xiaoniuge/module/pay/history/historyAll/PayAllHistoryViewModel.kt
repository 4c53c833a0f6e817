/*
 * Requests a project's whole bill by project id and returns the repository's LiveData. Nothing is
 * kept in this class.
 */
package com.zensarex.xiaoniuge.module.pay.history.historyAll

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.pay.PayRepository
import com.zensarex.base.base.dataclass.Resource

/**
 * 装修账单: the whole project's bill.
 */
class PayAllHistoryViewModel(private val repository: PayRepository) : ViewModel() {

    fun payAllDetail(projectId: Long): MutableLiveData<Resource<PayAllDetailListData>> =
        repository.fetchPayAllDetail(projectId)
}
