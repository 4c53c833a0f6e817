/*
 * Gathers designer reads from ApiService: basic info, paged sales goods, a paged case list and a
 * single case detail. Each method forwards its arguments unchanged to one API call and returns the
 * LiveData produced by toResourceLiveData, so no state is kept between calls.
 */
package app.api.designer

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.designer.DesignerCaseDetailData
import com.zensarex.xiaoniuge.module.designer.DesignerCaseListData
import com.zensarex.xiaoniuge.module.designer.DesignerInfoData
import com.zensarex.xiaoniuge.module.designer.DesignerSalesGoodsListData
import java.util.concurrent.Executor

/**
 * 设计师相关Repository
 */
class DesignerRepository (
    private val api: ApiService,
    private val executor: Executor
){



    /**
     * 获取设计师基础信息
     */
    @MainThread
    fun fetchDesignerInfo(designerId:Long):MutableLiveData<Resource<DesignerInfoData>>{
        return api.getDesignerInfo(designerId).toResourceLiveData()
    }


    /**
     * 获取设计师销售的商品
     */
    @MainThread
    fun fetchDesignerSalesGoods(designerId: Long, page: Int, pageSize: Int):MutableLiveData<Resource<ListResult<DesignerSalesGoodsListData>>>{

        // The paging values go straight through; the API receives designerId, page and pageSize in
        // the same order as given here.
        return api.getDesignerGoodsList(designerId, page,pageSize).toResourceLiveData()
    }


    /**
     * 获取设计师的一次案例
     */
    @MainThread
    fun fetchDesignerCaseDetail(designerId: Long,caseId:Long):MutableLiveData<Resource<DesignerCaseDetailData>>{
        // A case is looked up by both designerId and caseId.
        return api.getDesignerCaseDetail(designerId,caseId).toResourceLiveData()
    }




    /**
     * 获取设计师的案例列表
     */
    @MainThread
    fun fetchDesignerCases(designerId: Long, page: Int, pageSize: Int):MutableLiveData<Resource<ListResult<DesignerCaseListData>>>{
        // Uses the same paging scheme as the sales goods list; results come as a ListResult of
        // DesignerCaseListData.
        return api.getDesignerCaseList(designerId, page,pageSize).toResourceLiveData()
    }
}
