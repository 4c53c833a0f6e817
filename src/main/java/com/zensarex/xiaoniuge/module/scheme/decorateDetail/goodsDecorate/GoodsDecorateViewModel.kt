/*
 * Serves goods-decoration data for a scheme. Loading and updating pass straight through to
 * SchemeRepository, which returns LiveData the caller observes. getUnSelectedGoods works only on
 * allData, which the caller must assign first. It returns one GoodsNotSelected entry for each room
 * in backList that has unchecked goods, carrying that room's code, name and SKU ids. When allData
 * is null it returns an empty list.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateDataUpdate

import app.data.filter.SchemeRepository

import unnamed.isPositive

class GoodsDecorateViewModel(private val repository: SchemeRepository) : ViewModel() {

    /**
     * getUnSelectedGoods reads this cache; nothing in this class assigns it, so it stays null
     * until a caller stores the loaded data.
     */
    var allData:GoodsDecorateData? = null

    fun getDecorateData(request: RequestBody.DecorateRequest): MutableLiveData<Resource<GoodsDecorateData>> {

        return repository.loadGoodsDecorate(request)
    }

    fun updateDecorateGoods(request: RequestBody.DecorateUpdateGoodsRequest): MutableLiveData<Resource<GoodsDecorateDataUpdate>> {
        return repository.updateGoodsDecorate(request)
    }

    fun getUnSelectedGoods():List<RequestBody.DecorateUpdateGoodsRequest.GoodsNotSelected>? {
        val temp = ArrayList<RequestBody.DecorateUpdateGoodsRequest.GoodsNotSelected>()
        allData?.let {all->
            all.backList?.forEach { room->
                val unSelected = room.list?.filter {
                    // Only an explicit false counts as unselected, so goods whose check is null
                    // are left out.
                    it.check == false
                }
                // A room is added only when isPositive accepts the number of unchecked goods, so
                // rooms with every item checked do not appear.
                if(unSelected?.size.isPositive()) {
                    val unSelectedItem = RequestBody.DecorateUpdateGoodsRequest.GoodsNotSelected(
                        room.spaceCode,
                        room.spaceName,
                        ArrayList()
                    )
                    unSelected?.forEach {
                        // A missing skuId is sent as 0L rather than skipped, so the id count
                        // always matches the number of unchecked goods.
                        unSelectedItem.list?.add(it.skuId ?: 0L)
                    }
                    temp.add(unSelectedItem)
                }
            }
        }
        // The return type is nullable, but this always returns a list, possibly empty.
        return temp
    }
}
