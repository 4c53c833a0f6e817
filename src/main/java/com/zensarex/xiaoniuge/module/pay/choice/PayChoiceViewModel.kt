/*
 * A view model that passes each pay request straight to PayRepository and returns the repository's
 * LiveData for the activity to observe. It also holds the pay info the activity last loaded, for
 * use across later steps.
 */
package com.zensarex.xiaoniuge.module.pay.choice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.pay.PayChargeData
import com.zensarex.xiaoniuge.module.pay.PayInfoData
import com.zensarex.xiaoniuge.module.pay.PayResultData

import app.api.pay.PayRepository

class PayChoiceViewModel(val repository: PayRepository) : ViewModel() {
    /**
     * Assigned only by the activity after pay info loads; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var data: PayInfoData

    fun getPayInfo(paymentId: Long): MutableLiveData<Resource<PayInfoData>> {
        return repository.fetchPayInfo(paymentId)
    }

    fun createCharge(
        channel: String,
        payment: Long,
        paymentId: Long
    ): MutableLiveData<Resource<PayChargeData>> {
        return repository.createCharge(channel, payment, paymentId)
    }

    fun getPayResult(paymentId: Long): MutableLiveData<Resource<PayResultData>> {
        return repository.fetchPayResult(paymentId)
    }
}
