/*
 * Supplies the two page requests that BaseListViewModel calls, both at 10 items a page, plus the
 * delete request for one goods item.
 */
package com.zensarex.xiaoniuge.module.collection.goods

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.collection.data.CollectionRepository
import app.common.action.ActionState
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel
import com.zensarex.xiaoniuge.module.collection.CollectionGoodsListData

/**
 * 收藏的商品列表，每页10条
 */
class CollectGoodsViewModel(
    owner: LifecycleOwner,
    private val repository: CollectionRepository
) : BaseListViewModel<CollectionGoodsListData>(owner = owner) {

    /**
     * The first page is always page 1.
     */
    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<CollectionGoodsListData>>> {
        return repository.listGoods(1, 10)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<CollectionGoodsListData>>> {
        // Relies on currentPageNo being the last page loaded: after page 2 has loaded, this asks
        // for page 3.
        return repository.listGoods(currentPageNo + 1, 10)
    }

    /**
     * 从收藏列表删除商品
     */
    fun cancelCollection(goodsId: Long): MutableLiveData<ActionState> {
        return repository.cancelGoodsCollect(goodsId)
    }
}
