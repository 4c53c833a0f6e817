package com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.dataclass.ResourceNull
import com.zensarex.xiaoniuge.module.basicdata.BaseDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSType
import com.zensarex.xiaoniuge.module.customMyHome.CustomMyHomeRepository

class SubmitMyHomeInfoViewModel(val baseDataRepository: BaseDataRepository,
                                val repository: CustomMyHomeRepository) : ViewModel() {

    /**
     * These stay null until the activity receives a successful response for that OSS type.
     */
    var ossConfigDataPrivate: OSSConfigData? = null
    var ossConfigDataPublic: OSSConfigData? = null

    /**
     * Hands back the repository's LiveData unchanged. Nothing is cached here.
     */
    fun getOSSConfigData(ossType: OSSType): MutableLiveData<Resource<OSSConfigData>> {
        return baseDataRepository.getOssConfig(ossType)
    }

    /**
     * The result reports only status and message, with no payload.
     */
    fun submitMyCustom(body: RequestBody.UploadMyHomeCustom): MutableLiveData<ResourceNull>{
        return repository.uploadMyHomeCustom(body)
    }

}
