/*
 * Sends the requests for choosing a building and creating a home. The two building queries return
 * LiveData of Resource holding a list, while the two submit methods return LiveData of ActionState
 * through toActionStateLiveData, carrying the action's status rather than a typed payload.
 */
package app.api.myhome

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.action.ActionState
import app.common.resource.toActionStateLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.customMyHome.search.BuildingListData
import java.util.concurrent.Executor

/**
 * 负责创建我的家及选择楼盘的网络请求
 */
class MyHomeRepository(
    private val api: ApiService,
    private val executor: Executor
) {

    /**
     * 获取热门楼盘列表
     */
    @MainThread
    fun fetchBuildingList(): MutableLiveData<Resource<List<BuildingListData>>> {
        return api.getHotBuildingList().toResourceLiveData()
    }

    /**
     * 搜索楼盘
     */
    @MainThread
    fun searchBuildings(keyword: String?): MutableLiveData<Resource<List<BuildingListData>>> {
        // keyword is nullable and is passed on as is, so a null search term reaches
        // searchBuildings unchanged.
        return api.searchBuildings(keyword).toResourceLiveData()
    }

    /**
     * 上传创建我的家
     */
    @MainThread
    fun buildMyHome(bodyData: RequestBody.BuildMyHomeRequestBody): MutableLiveData<ActionState> {
        return api.addMyHome(bodyData).toActionStateLiveData()
    }


    /**
     * 上传最终选项
     */
    @MainThread
    fun uploadMyHomeCustom(bodyData: RequestBody.UploadMyHomeCustom): MutableLiveData<ActionState> {
        // Unlike buildMyHome, this posts to addCustomizedHome with an UploadMyHomeCustom body.
        return api.addCustomizedHome(bodyData).toActionStateLiveData()
    }
}
