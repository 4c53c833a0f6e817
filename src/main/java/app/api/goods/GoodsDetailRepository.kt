package app.api.goods

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailData
import java.util.concurrent.Executor

class GoodsDetailRepository (
    private val api: ApiService,
    private val executor: Executor
){
    /**
     * 获取商品详情
     */
    @MainThread
    fun fetchGoodsDetail(skuId : Long,tenantId:Long):MutableLiveData<Resource<GoodsDetailData>>{
        // The detail is requested per goods and company pair. The same skuId with another
        // tenantId is a separate request.
        return api.getGoodsDetail(skuId,tenantId).toResourceLiveData()
    }

}
