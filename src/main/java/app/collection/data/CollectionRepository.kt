/*
 * Wraps the collection-related ApiService calls and turns each into LiveData. Calls that return
 * data are wrapped as Resource, and some add or cancel calls are wrapped as ActionState instead.
 * Each method builds its request, often a CollectionRequestBody, and returns the converted
 * LiveData directly, so no state is kept between calls.
 */
package app.collection.data

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.resource.toActionStateLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import app.common.action.ActionState
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.collection.CollectionCountData
import com.zensarex.xiaoniuge.module.collection.CollectionDesignerShopListData
import com.zensarex.xiaoniuge.module.collection.CollectionGoodsListData
import com.zensarex.xiaoniuge.module.collection.CollectionRequestBody
import com.zensarex.xiaoniuge.module.collection.CollectionSchemeListData
import com.zensarex.xiaoniuge.module.collection.GoodsCollectStatus
import java.util.concurrent.Executor

/**
 * The methods keep no fields of their own, so each call's result comes only from that call's
 * request.
 */
class CollectionRepository(
    private val api: ApiService,
    private val networkExecutor: Executor
) {
    /**
     * 获取方案数量
     */
    @MainThread
    fun getCollectionCount(): MutableLiveData<Resource<CollectionCountData>> {
        // Takes no arguments: the count depends only on the API response.
        return api.getSchemeWorksCount().toResourceLiveData()
    }

    /**
     * 列出收藏的方案
     */
    @MainThread
    fun listSchemes(
        type: Int,
        page: Int,
        pageSize: Int
    ): MutableLiveData<Resource<ListResult<CollectionSchemeListData>>> {
        // page and pageSize go to the API unchanged, with no range checks, so zero or negative
        // values reach the server as given.
        return api.getSchemeCollectionList(type, page, pageSize).toResourceLiveData()
    }

    /**
     * 列出已经收藏的设计师
     */
    @MainThread
    fun listCollectedDesigners(): MutableLiveData<Resource<List<CollectionDesignerShopListData>>> {
        // The argument 2 is fixed here, so callers cannot choose another value for it.
        return api.getCollectedDesigners(2).toResourceLiveData()
    }

    @MainThread
    fun collectDesigner(designerId: Long): MutableLiveData<ActionState> {
        // The id is wrapped in a DesignerCollectBody, and the result comes back as ActionState,
        // not as a Resource with data.
        return api.collectDesigner(CollectionRequestBody.DesignerCollectBody(designerId)).toActionStateLiveData()
    }

    /**
     * 列出商品收藏列表
     */
    @MainThread
    fun listGoods(
        page: Int,
        size: Int
    ): MutableLiveData<Resource<ListResult<CollectionGoodsListData>>> {
        return api.getGoodsCollectionList(page, size).toResourceLiveData()
    }

    @MainThread
    fun collectGoods(goodsId: Long): LiveData<Resource<Int>> {
        // The declared return type is read-only LiveData, unlike the MutableLiveData the other
        // methods return, so callers cannot post into it.
        return api.addGoodsCollection(CollectionRequestBody.GoodsCollectBody(goodsId))
            .toResourceLiveData()
    }

    /**
     * Both ids go into one WorkCollectBody sent to an update call, and the outcome comes back as a
     * Boolean inside the Resource.
     */
    fun collectWork(collectId: Long, workId: Long): MutableLiveData<Resource<Boolean>> {
        return api.updateWorkCollectStatus(CollectionRequestBody.WorkCollectBody(collectId, workId))
            .toResourceLiveData()
    }

    /**
     * 获取收藏状态
     */
    @MainThread
    fun getGoodsCollectStatus(goodsId: Long): MutableLiveData<Resource<GoodsCollectStatus>> {
        return api.getGoodsCollectStatus(goodsId).toResourceLiveData()
    }

    @MainThread
    fun cancelGoodsCollect(goodsId: Long): MutableLiveData<ActionState> {
        // Sends the same GoodsCollectBody shape as collectGoods, so adding and removing a goods
        // item differ only in the API call used.
        return api.removeGoodsCollection(CollectionRequestBody.GoodsCollectBody(goodsId)).toActionStateLiveData()
    }

    @MainThread
    fun cancelDesignerCollect(designerId: Long): MutableLiveData<ActionState> {
        // Mirrors collectDesigner with the same body type, sent to the cancel call.
        return api.cancelDesignerCollection(
            CollectionRequestBody.DesignerCollectBody(
                designerId
            )
        ).toActionStateLiveData()
    }

    @MainThread
    fun cancelSchemeCollect(schemeId: Long, type: Int): MutableLiveData<Resource<Int>> {
        // schemeId and type form the same SchemeCollectBody that collectScheme sends to the add
        // call.
        return api.cancelSchemeCollection(CollectionRequestBody.SchemeCollectBody(schemeId, type))
            .toResourceLiveData()
    }

    @MainThread
    fun collectScheme(schemeId: Long, type: Int): MutableLiveData<Resource<Int>> {
        return api.addSchemeCollection(CollectionRequestBody.SchemeCollectBody(schemeId, type))
            .toResourceLiveData()
    }
}
