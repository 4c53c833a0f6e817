package com.zensarex.xiaoniuge.module.customMyHome.match

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.dataclass.ResourceNull
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.SchemeListData
import com.zensarex.xiaoniuge.module.basicdata.BaseDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSType
import com.zensarex.xiaoniuge.module.customMyHome.CustomMyHomeRepository
import app.data.filter.SchemeRepository

class MatchMyHomeViewModel(val baseRepo: BaseDataRepository,
                           val customRepo: CustomMyHomeRepository,
                           val schemeRepo: SchemeRepository) : ViewModel() {
    /**
     * The ViewModel never fills these fields. The screen stores them here so they outlive
     * configuration changes.
     */
    var ossConfigData: OSSConfigData? = null

    // 公共OSS
    var ossConfigDataPublic: OSSConfigData? = null

    // 获取oss配置
    fun getOSSConfigData(ossType: OSSType): MutableLiveData<Resource<OSSConfigData>> {
        // This returns the repository's LiveData as it is. The caller observes it and handles each
        // status.
        return baseRepo.getOssConfig(ossType)
    }

    // 提交自定义
    fun submitMyCustom(body: RequestBody.UploadMyHomeCustom): MutableLiveData<ResourceNull> {
        return customRepo.uploadMyHomeCustom(body)
    }

    // 搜索方案
    fun searchSchemeList(buildingName: String?): MutableLiveData<Resource<List<SchemeListData>>> {
        return schemeRepo.loadSchemes(buildingName)
    }

}
