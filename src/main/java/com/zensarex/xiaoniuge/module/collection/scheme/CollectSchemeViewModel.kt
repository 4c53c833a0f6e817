/*
 * Supplies a paged scheme list to BaseListViewModel, which calls apiLoadFirst for the first page
 * and apiLoadMore for later ones, each with page size 10 and type.code as the selector. deleteWork
 * and cancelSchemeCollect only return their request's LiveData. Nothing here reloads the list
 * after them, so the caller refreshes it on success.
 */
package com.zensarex.xiaoniuge.module.collection.scheme

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.collection.data.CollectionRepository
import app.collection.data.type.SchemeCollectionType
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel
import com.zensarex.xiaoniuge.module.collection.CollectionSchemeListData

/**
 * 收藏的方案 / 我换搭的方案列表，每页10条；[type] 决定列哪一种
 */
class CollectSchemeViewModel(
    owner: LifecycleOwner,
    val type: SchemeCollectionType,
    private val repository: CollectionRepository
) : BaseListViewModel<CollectionSchemeListData>(owner = owner) {

    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<CollectionSchemeListData>>> {
        return repository.listSchemes(type.code, 1, 10)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<CollectionSchemeListData>>> {
        // Asks for the page after currentPageNo, so with page 2 loaded this requests page 3.
        return repository.listSchemes(type.code, currentPageNo + 1, 10)
    }

    /**
     * 删除我换搭的方案（作品）
     */
    fun deleteWork(id: Long, schemeId: Long): MutableLiveData<Resource<Boolean>> {
        return repository.collectWork(id, schemeId)
    }

    /**
     * 取消收藏方案
     */
    fun cancelSchemeCollect(schemeId: Long, vrType: Int): MutableLiveData<Resource<Int>> {
        return repository.cancelSchemeCollect(schemeId, vrType)
    }
}
