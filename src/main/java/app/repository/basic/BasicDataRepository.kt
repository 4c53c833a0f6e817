/*
 * Loads shared reference data: the OSS bucket config, districts, case styles and IM login
 * parameters. Each method turns the matching ApiService call into MutableLiveData through
 * toResourceLiveData and keeps no state of its own.
 */
package app.repository.basic

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.basic.oss.OssAcl
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.basicdata.caseStyle.CaseStyleListData
import com.zensarex.xiaoniuge.module.basicdata.im.IMLoginParamsData
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import com.zensarex.xiaoniuge.module.basicdata.provinces.DistrictsData
import java.util.concurrent.Executor

class BasicDataRepository(val api: ApiService, val networkExecutor: Executor) {

    /**
     * Sends the enum's integer, so PRIVATE sends 1 and PUBLIC sends 4 to getOssBucket.
     */
    @MainThread
    fun getOssConfig(ossType: OssAcl): MutableLiveData<Resource<OSSConfigData>> {
        return api.getOssBucket(ossType.value).toResourceLiveData()
    }


    /**
     * The list and its elements may both be null here, unlike getCaseStyles, whose list and
     * elements are typed as non-null.
     */
    @MainThread
    fun getDistricts(): MutableLiveData<Resource<List<DistrictsData?>?>> {
        return api.getDistricts().toResourceLiveData()
    }



    @MainThread
    fun getCaseStyles(): MutableLiveData<Resource<List<CaseStyleListData>>> {
        return api.getCaseStyles().toResourceLiveData()
    }


    /**
     * IM
     */
    @MainThread
    fun getImLoginParams(): MutableLiveData<Resource<IMLoginParamsData>> {
        // The parameters come from the getImAuthInfo endpoint.
        return api.getImAuthInfo().toResourceLiveData()
    }
}
