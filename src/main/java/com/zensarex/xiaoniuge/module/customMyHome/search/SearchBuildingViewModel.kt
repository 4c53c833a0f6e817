/*
 * Holds the hot-building request and starts name searches through MyHomeRepository.
 */
package com.zensarex.xiaoniuge.module.customMyHome.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.myhome.MyHomeRepository
import com.zensarex.base.base.dataclass.Resource

/**
 * 选择楼盘：热门楼盘和按名称的模糊搜索
 */
class SearchBuildingViewModel(private val repository: MyHomeRepository) : ViewModel() {

    /** The hot buildings, requested once per model. */
    val buildingList: MutableLiveData<Resource<List<BuildingListData>>> by lazy {
        // The first read of buildingList starts the request, and every later read returns that
        // same LiveData.
        repository.fetchBuildingList()
    }

    /** Each call is a new request with its own LiveData. */
    fun searchBuildings(name: String?): MutableLiveData<Resource<List<BuildingListData>>> =
        repository.searchBuildings(name)
}
