/*
 * Loads a stage in two steps. queryInfo, by payment id, returns the trade id and payment stage,
 * which are meant to be kept in stageAndTradeId. Those two values are then passed to queryList for
 * the transfer records, so queryList depends on a successful queryInfo.
 */
package com.zensarex.xiaoniuge.module.pay.history.stage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.pay.PayRepository
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.pay.PayInfoData
import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData

/**
 * 本期转账记录: the stage's payment info (trade id and payment stage) and its transfer records.
 */
class PayHistoryViewModel(private val repository: PayRepository) : ViewModel() {

    /** The info last loaded; the record list is queried with its tradeId and paymentStage. */
    var stageAndTradeId: PayInfoData? = null

    fun queryInfo(paymentId: Long): MutableLiveData<Resource<PayInfoData>> =
        repository.fetchPayInfo(paymentId)

    fun queryList(tradeId: Long, paymentStage: Int): MutableLiveData<Resource<List<PayHistoryListData>>> =
        repository.fetchPayHistory(tradeId, paymentStage)
}
