/*
 * Forwards OSS config and home-customization upload requests to its repositories and keeps the
 * last OSS configs the activity received, one per access level.
 */
package com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import app.common.action.ActionState
import app.repository.basic.BasicDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl
import app.api.myhome.MyHomeRepository

class SubmitMyHomeInfoViewModel(val baseDataRepository: BasicDataRepository,
                                val repository: MyHomeRepository) : ViewModel() {

    /**
     * Stay null until the activity's observer stores a successful result.
     */
    var ossConfigDataPrivate: OSSConfigData? = null
    var ossConfigDataPublic: OSSConfigData? = null

    /**
     * Hands back the repository's LiveData as is; the caller observes it for load status.
     */
    fun getOSSConfigData(ossType: OssAcl): MutableLiveData<Resource<OSSConfigData>> {
        return baseDataRepository.getOssConfig(ossType)
    }

    /**
     * The result reports the upload's state for the caller's button and messages.
     */
    fun submitMyCustom(body: RequestBody.UploadMyHomeCustom): MutableLiveData<ActionState>{
        return repository.uploadMyHomeCustom(body)
    }

}
