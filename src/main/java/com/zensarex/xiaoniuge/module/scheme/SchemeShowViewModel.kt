/*
 * Keeps the data for a scheme card screen: home cards loaded page by page, two lists of filter
 * tags, and actions to collect or uncollect a scheme. Each filter list is loaded from the scheme
 * repository, every item gets a tag type, and the list is posted, or null if loading fails. Paging
 * depends on a ticket. apiLoadFirst clears the ticket on the current filter request, query saves
 * the ticket from each successful page into lastTicket, and apiLoadMore puts that ticket back on
 * the request. A first load must therefore succeed before a later page request carries a ticket.
 */
package com.zensarex.xiaoniuge.module.scheme

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.resource.LoadStatus
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel
import app.collection.data.CollectionRepository
import app.data.filter.SchemeRepository
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import com.zensarex.xiaoniuge.module.scheme.filter.FilterData
import com.zensarex.xiaoniuge.module.scheme.filter.TAG_TYPE

class SchemeShowViewModel(
    var owner: LifecycleOwner,
    private val repository: SchemeRepository,
    private val collectionRepository: CollectionRepository
) :
    BaseListViewModel<HomeCardListData>(owner) {

    /**
     * This request object is shared by both page loads, which change its ticket in place rather
     * than copying it.
     */
    var filterDatas: MutableLiveData<RequestBody.HomeDataFilterRequest> = MutableLiveData()

    var hotBuildingFilterList: MutableLiveData<List<FilterData>?> = MutableLiveData()

    var styleFilterList: MutableLiveData<List<FilterData>> = MutableLiveData()

    var showNoFilterData = MutableLiveData<Boolean>()

    fun getHomeDataFilterHotBuildings() {
        // The observer is bound to owner's lifecycle, so results are delivered only while owner is
        // active.
        repository.loadDefaultFilters().observe(owner, object : Observer<Resource<List<FilterData>>> {
            override fun onChanged(t: Resource<List<FilterData>>) {
                when (t.status) {
                    LoadStatus.LOADING -> {

                    }
                    LoadStatus.SUCCESS -> {
                        t.data?.forEach {
                            // Marking every item as HOT lets consumers tell these tags from the
                            // STYLE tags once both lists are shown together.
                            it.tagType = TAG_TYPE.HOT
                        }
                        hotBuildingFilterList.postValue(t.data)
                    }
                    else -> {
                        // Any status other than LOADING or SUCCESS posts null, so observers must
                        // treat null as a failed load.
                        hotBuildingFilterList.postValue(null)
                    }
                }
            }

        })
    }

    fun getHomeDataFilterStyleLists() {
        repository.loadFilters().observe(owner, object : Observer<Resource<List<FilterData>>> {
            override fun onChanged(t: Resource<List<FilterData>>) {
                when (t.status) {
                    LoadStatus.LOADING -> {
                    }
                    LoadStatus.SUCCESS -> {
                        t.data?.forEach {
                            // Items are tagged STYLE here, in the same way the hot building list
                            // tags its items HOT.
                            it.tagType = TAG_TYPE.STYLE
                        }
                        styleFilterList.postValue(t.data)
                    }
                    else -> {
                        styleFilterList.postValue(null)
                    }
                }
            }

        })
    }

    fun addCollect(schemeId: Long, vrType: Int): MutableLiveData<Resource<Int>> {
        // The repository's LiveData is returned unobserved, so the caller must observe it to get
        // the outcome.
        return collectionRepository.collectScheme(schemeId, vrType)
    }

    fun deleteCollect(schemeId: Long, vrType: Int): MutableLiveData<Resource<Int>> {
        return collectionRepository.cancelSchemeCollect(schemeId, vrType)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<HomeCardListData>>> {
        // If filterDatas has no value, this line does nothing and a fresh default request is sent
        // without the ticket.
        filterDatas.value?.ticket = lastTicket
        return repository.loadHomeCards(filterDatas.value ?: RequestBody.HomeDataFilterRequest())
    }

    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<HomeCardListData>>> {
        // Clearing the ticket makes the repository return the first page, not a page after the
        // last one.
        filterDatas.value?.ticket = null
        return repository.loadHomeCards(filterDatas.value ?: RequestBody.HomeDataFilterRequest())
    }

    /**
     * This holds the ticket from the most recent successful page, or null if that page had no
     * data.
     */
    var lastTicket: String? = null

    override fun <T> query(
        isFirst: Boolean,
        api: MutableLiveData<Resource<ListResult<T>>>,
        loading: (() -> Unit)?,
        success: ((List<T>?) -> Unit)?,
        error: ((String?) -> Unit)?
    ) {
        // This replaces the base query so that each success also records the ticket and updates
        // the suggestion flag.
        api.observe(owner, object : Observer<Resource<ListResult<T>>> {
            override fun onChanged(t: Resource<ListResult<T>>) {

                when (t.status) {
                    LoadStatus.LOADING -> {

                        loading?.let {
                            loading.invoke()
                        }
                    }
                    LoadStatus.SUCCESS -> {
                        // The ticket is saved on every success, first page included, so the next
                        // apiLoadMore continues from this page.
                        lastTicket = t.data?.ticket

                        success?.let {
                            success.invoke(t.data?.list)
                        }
                        // the ticket marks results that are suggestions rather than filter matches
                        if (t.data?.ticket?.contains("\"suggest\":true") == true) {
                            // The flag is posted on every success, true or false, so it always
                            // matches the latest page.
                            showNoFilterData.postValue(true)
                        }else{
                            showNoFilterData.postValue(false)
                        }
                    }
                    else -> {
                        // The callbacks are optional, so a null error handler means failures are
                        // silently ignored.
                        error?.let {
                            error.invoke(t.message)
                        }
                    }
                }
            }

        })
    }
}
