/*
 * Gives the ID-card upload screen a ViewModel whose two calls each return the LiveData from a
 * repository: the contract repository for the card upload, the basic-data repository for OSS
 * settings.
 */
package com.zensarex.xiaoniuge.module.contract.upload

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import app.repository.basic.BasicDataRepository as BaseDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl as OSSType
import app.api.contract.ContractRepository

class UploadIDCardViewModel(
    private val repository: ContractRepository,
    private val baseDataRepository: BaseDataRepository
) : ViewModel() {




    fun uploadContractIDCardInfo(body: RequestBody.UploadContractIDCard): MutableLiveData<Resource<UploadCardInfoResultData>> =
        repository.uploadIdCard(body)

    /**
     * The OSS type chosen by the caller is passed through unchanged.
     */
    fun getOSSConfigData(ossType: OSSType): MutableLiveData<Resource<OSSConfigData>> =
        baseDataRepository.getOssConfig(ossType)

}
