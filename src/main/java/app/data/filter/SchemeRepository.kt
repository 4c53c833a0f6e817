/*
 * Wraps the ApiService calls used for scheme browsing, filter options and decoration quotes. Each
 * call's result is returned as a MutableLiveData of Resource through the toResourceLiveData
 * extension. Every method forwards its arguments, if any, unchanged to exactly one API method and
 * keeps no state of its own. Observers read the loading state and the payload from the Resource.
 */
package app.data.filter

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.DesignerListData
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.SchemeListData
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateDataUpdate
import com.zensarex.xiaoniuge.module.scheme.detail.SchemeInfoData
import com.zensarex.xiaoniuge.module.scheme.detail.SchemeInfoDetailData
import com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate.BaseDecorateListData
import com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate.RoomListData
import com.zensarex.xiaoniuge.module.scheme.filter.FilterData
import java.util.concurrent.Executor

class SchemeRepository(private val api: ApiService,
                       private val networkExecutor: Executor) {

    /**
     * MainThread marks each loader as main-thread only, and Android lint checks this at call
     * sites.
     */
    @MainThread
    fun loadSchemes(buildingId: String?): MutableLiveData<Resource<List<SchemeListData>>> {
        return api.getSchemesByBuilding(buildingId).toResourceLiveData()
    }

    @MainThread
    fun loadFilters(): MutableLiveData<Resource<List<FilterData>>> {
        return api.getFilterStyles().toResourceLiveData()
    }

    @MainThread
    fun loadDesigners(): MutableLiveData<Resource<List<DesignerListData>>> {
        return api.getRedDesignList().toResourceLiveData()
    }

    @MainThread
    fun loadRecommendedSchemes(): MutableLiveData<Resource<List<SchemeListData>>> {
        return api.getWholeSchemes().toResourceLiveData()
    }

    @MainThread
    fun loadDefaultFilters(): MutableLiveData<Resource<List<FilterData>>> {
        // The list comes from getHotBuildings and is typed as FilterData, the same as the result
        // of loadFilters.
        return api.getHotBuildings().toResourceLiveData()
    }

    @MainThread
    fun loadSchemeInfo(schemeId: Long): MutableLiveData<Resource<SchemeInfoData>> {
        return api.getSchemeOutline(schemeId).toResourceLiveData()
    }

    /**
     * The request object goes to filterHomeSchemes whole, and the payload is a ListResult wrapper
     * rather than a bare list.
     */
    @MainThread
    fun loadHomeCards(homeDataFilter: RequestBody.HomeDataFilterRequest): MutableLiveData<Resource<ListResult<HomeCardListData>>> {
        return api.filterHomeSchemes(homeDataFilter).toResourceLiveData()
    }

    /**
     * type is nullable and is forwarded as-is, null included.
     */
    @MainThread
    fun loadSchemeDetail(schemeId: Long, type: Int?): MutableLiveData<Resource<SchemeInfoDetailData>> {
        return api.getSchemeDetailById(schemeId, type).toResourceLiveData()
    }

    /**
     * partType is passed along with the scheme id to querySoftHardQuotation, and the reply is a
     * list of RoomListData.
     */
    @MainThread
    fun loadRoomList(schemeId: Long, partType: Int): MutableLiveData<Resource<List<RoomListData>>> {
        return api.querySoftHardQuotation(schemeId, partType).toResourceLiveData()
    }

    @MainThread
    fun loadBaseDecorate(schemeId: Long): MutableLiveData<Resource<BaseDecorateListData>> {
        return api.getBasicDecorateQuotation(schemeId).toResourceLiveData()
    }

    @MainThread
    fun loadGoodsDecorate(request: RequestBody.DecorateRequest): MutableLiveData<Resource<GoodsDecorateData>> {
        return api.queryDecorateQuotation(request).toResourceLiveData()
    }

    /**
     * Unlike the loaders above, this sends an update through confirmDecorateTrade and wraps the
     * reply in the same Resource LiveData.
     */
    @MainThread
    fun updateGoodsDecorate(request: RequestBody.DecorateUpdateGoodsRequest): MutableLiveData<Resource<GoodsDecorateDataUpdate>> {
        return api.confirmDecorateTrade(request).toResourceLiveData()
    }

}
