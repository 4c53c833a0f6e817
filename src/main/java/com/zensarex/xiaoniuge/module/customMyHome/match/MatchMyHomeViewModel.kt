/*
 * Passes requests from the match screens straight to three repositories: OSS config by access
 * level, upload of a custom home, and scheme search by building name. Each method returns the
 * repository's LiveData unchanged, so callers observe and handle every status themselves. The two
 * nullable OSS fields are state that callers store results in; nothing in this class sets them.
 */
package com.zensarex.xiaoniuge.module.customMyHome.match

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import app.common.action.ActionState
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.SchemeListData
import app.repository.basic.BasicDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl
import app.api.myhome.MyHomeRepository
import app.data.filter.SchemeRepository

class MatchMyHomeViewModel(val baseRepo: BasicDataRepository,
                           val customRepo: MyHomeRepository,
                           val schemeRepo: SchemeRepository) : ViewModel() {
    var ossConfigDataPrivate: OSSConfigData? = null

    // 公共OSS
    var ossConfigDataPublic: OSSConfigData? = null

    // 获取oss配置
    fun getOSSConfigData(ossType: OssAcl): MutableLiveData<Resource<OSSConfigData>> {
        return baseRepo.getOssConfig(ossType)
    }

    // 提交自定义
    fun submitMyCustom(body: RequestBody.UploadMyHomeCustom): MutableLiveData<ActionState> {
        return customRepo.uploadMyHomeCustom(body)
    }

    // 搜索方案
    fun searchSchemeList(buildingName: String?): MutableLiveData<Resource<List<SchemeListData>>> {
        // A null buildingName is passed on unchanged to the scheme repository.
        return schemeRepo.loadSchemes(buildingName)
    }

}
