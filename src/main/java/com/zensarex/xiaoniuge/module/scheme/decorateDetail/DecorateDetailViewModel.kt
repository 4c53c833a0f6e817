package com.zensarex.xiaoniuge.module.scheme.decorateDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zensarex.base.api.RequestBody
import com.zensarex.base.api.RequestBody.DecorateUpdateGoodsRequest
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate.GoodsDecorateViewModel

import app.data.filter.SchemeRepository
import unnamed.logD

class DecorateDetailViewModel(
    private val repository: SchemeRepository
) : ViewModel() {
    var topInfo = MutableLiveData<GoodsDecorateData>()

    var modelElectrical: GoodsDecorateViewModel? = null
    var modelSoft: GoodsDecorateViewModel? = null

    fun getDecorateData(request: RequestBody.DecorateRequest): MutableLiveData<Resource<GoodsDecorateData>> {
        return repository.loadGoodsDecorate(request)
    }

    /**
     * Merges the unselected goods of both tabs per space code; entries that
     * exist only in the second tab are appended unchanged.
     */
     fun getAllTabsUnSelectedGoods(): List<DecorateUpdateGoodsRequest.GoodsNotSelected>? {
         val allList: MutableList<DecorateUpdateGoodsRequest.GoodsNotSelected> = ArrayList()
         // The modelSoft list is walked first and sets the output order; a null model adds
         // nothing.
         val softs = modelSoft?.getUnSelectedGoods()
         val electricals = modelElectrical?.getUnSelectedGoods()
         "softs----$softs".logD()
         "electricals----$electricals".logD()
         softs?.forEach {
             var list : ArrayList<Long> = arrayListOf()
                 if (!it.list.isNullOrEmpty()) list.addAll(it.list!!)
             // Only the first modelElectrical entry with the same spaceCode is merged, and ids are
             // joined without removing duplicates.
             val pre = electricals?.find { pre ->
                 it.spaceCode == pre.spaceCode
             }
             if (pre != null && !pre.list.isNullOrEmpty()) {
                 list.addAll(pre.list!!)
             }
             allList.add(DecorateUpdateGoodsRequest.GoodsNotSelected(it.spaceCode,it.name, list))
         }
         electricals?.forEach {
             if (softs?.find { pre ->
                     it.spaceCode == pre.spaceCode
                 } == null) {
                 allList.add(it)
             }
         }
         "allList----$allList".logD()
         // Never null. Example: first [A:1,2], second [A:3, B:4] gives [A:1,2,3, B:4]; if both
         // models are null, the list is empty.
         return allList
    }
}
