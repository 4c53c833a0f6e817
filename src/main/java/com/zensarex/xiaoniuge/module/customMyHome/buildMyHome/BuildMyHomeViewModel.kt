/*
 * Holds the custom-home request that callers fill in and submits it through the home repository,
 * and loads the public OSS configuration into ossData. Only successful loads reach ossData, so
 * loading and error states leave its last value in place. submitMyBuild sends requestBody as it
 * stands when called, so its fields must be set first.
 */
package com.zensarex.xiaoniuge.module.customMyHome.buildMyHome

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import app.common.action.ActionState
import app.common.resource.LoadStatus
import app.repository.basic.BasicDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl
import app.api.myhome.MyHomeRepository

/**
 * getOSSConfigData observes for the LifecycleOwner it is given; results stop arriving once that
 * owner is destroyed.
 */
class BuildMyHomeViewModel(val baseRepository: BasicDataRepository,
                           val repository: MyHomeRepository) : ViewModel() {
    var requestBody: RequestBody.BuildMyHomeRequestBody = RequestBody.BuildMyHomeRequestBody()
    // oss
    var ossData: MutableLiveData<OSSConfigData> = MutableLiveData()

    // 获取oss配置
    fun getOSSConfigData(owner: LifecycleOwner) {
        baseRepository.getOssConfig(OssAcl.PUBLIC).observe(
                owner, Observer<Resource<OSSConfigData>> { dataResource ->
            when(dataResource.status) {
                LoadStatus.SUCCESS -> {
                    // postValue hands the value to the main thread, so each later success replaces
                    // the earlier config, and a success with null data is posted as null.
                    this.ossData.postValue(dataResource.data)
                }
                else -> {
                }
            }
        })
    }

    // 提交我的定制
    fun submitMyBuild(): MutableLiveData<ActionState> {
        return this.repository.buildMyHome(requestBody)
    }
}
