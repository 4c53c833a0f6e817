/*
 * Supplies a paged list of a designer's sales goods, plus collect and uncollect calls for single
 * schemes. BaseListViewModel calls apiLoadFirst for the first page and apiLoadMore for later
 * pages. Every request is filtered by designerId and asks for 10 items. The collect methods return
 * repository LiveData for the caller to observe.
 */
package com.zensarex.xiaoniuge.module.designer.salesGoods

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel
import com.zensarex.xiaoniuge.module.designer.DesignerSalesGoodsListData
import app.api.designer.DesignerRepository
import app.collection.data.CollectionRepository

class DesignerSalesGoodsViewModel(
    private val owner: LifecycleOwner,
    private val designerId:Long,
    private val repository: DesignerRepository,
    private val collectionRepository: CollectionRepository
):BaseListViewModel<DesignerSalesGoodsListData>(owner = owner){
    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<DesignerSalesGoodsListData>>> {
        return repository.fetchDesignerSalesGoods(designerId,1, 10)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<DesignerSalesGoodsListData>>> {
        // Requests the page after the current one. For example, when currentPageNo is 2, page 3 is
        // fetched.
        return repository.fetchDesignerSalesGoods(designerId,currentPageNo + 1, 10)
    }

    /**
     * schemeId and vrType are passed through unchanged. The same pair is given to deleteCollect to
     * undo a collect.
     */
    fun addCollect(
        schemeId: Long,
        vrType:Int
    ): MutableLiveData<Resource<Int>> {
        return collectionRepository.collectScheme(schemeId,vrType)
    }

    fun deleteCollect(
        schemeId: Long,
        vrType:Int
    ): MutableLiveData<Resource<Int>> {
        return collectionRepository.cancelSchemeCollect(schemeId,vrType)
    }

}
