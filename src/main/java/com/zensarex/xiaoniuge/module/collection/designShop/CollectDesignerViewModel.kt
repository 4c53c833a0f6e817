/*
 * fetchList returns the repository's result for the caller to observe. It also mirrors each
 * successful list into listData, observing with the owner given at construction.
 */
package com.zensarex.xiaoniuge.module.collection.designShop

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.collection.data.CollectionRepository
import app.common.resource.LoadStatus
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.collection.CollectionDesignerShopListData

/**
 * 收藏的店铺（设计师）列表；最近一次加载成功的列表留在 [listData] 里
 */
class CollectDesignerViewModel(
    private val owner: LifecycleOwner,
    private val repository: CollectionRepository
) : ViewModel() {

    private val list = MutableLiveData<List<CollectionDesignerShopListData>>()

    fun listData(): LiveData<List<CollectionDesignerShopListData>> = list

    fun fetchList(): LiveData<Resource<List<CollectionDesignerShopListData>>> {
        val result = repository.listCollectedDesigners()
        // Each call adds an observer to the new result, which stays until owner is destroyed. Only
        // SUCCESS updates the list, so a failure leaves the last good list in place.
        result.observe(owner, Observer {
            if (it.status == LoadStatus.SUCCESS) {
                list.value = it.data
            }
        })
        return result
    }
}
