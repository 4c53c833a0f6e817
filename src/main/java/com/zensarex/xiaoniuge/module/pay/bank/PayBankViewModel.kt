/*
 * Forwards payment-voucher submission and OSS config lookup to two repositories. It returns each
 * repository's LiveData as it is, with no state of its own, so the caller must observe the result.
 */
package com.zensarex.xiaoniuge.module.pay.bank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zensarex.base.base.dataclass.Resource
import app.repository.basic.BasicDataRepository as BaseDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl as OSSType
import app.api.pay.PayRepository

class PayBankViewModel(
    private val repository: PayRepository,
    val baseDataRepository: BaseDataRepository
) :
    ViewModel() {

    /**
     * The arguments go to uploadBackPay in the same order, and the Boolean resource reports
     * whether the submission succeeded.
     */
    fun submitPayBank(
        tradeId: Long,
        paymentId: Long,
        paymentStage: Int,
        imgUrls: List<String>
    )
            : MutableLiveData<Resource<Boolean>> {
        return repository.uploadBackPay(tradeId, paymentId, paymentStage, imgUrls)
    }

    /** oss 数据*/
    fun getOSSConfigData(ossType: OSSType): MutableLiveData<Resource<OSSConfigData>> {
        // The ossType selects which storage ACL config to fetch; PayBankActivity passes PRIVATE.
        return baseDataRepository.getOssConfig(ossType)
    }
}
