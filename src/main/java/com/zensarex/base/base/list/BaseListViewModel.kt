/*
 * Keeps the current paged listing in repoResult and exposes its paged list, network state and
 * refresh state as LiveData that follow whichever listing is current. A subclass supplies
 * queryList; repoResult must hold a MutableLiveData, and initListVM must run before posts or the
 * state fields are read.
 */
package com.zensarex.base.base.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.zensarex.base.base.BaseViewModel
import com.zensarex.base.base.dataclass.ResourceListing
import com.zensarex.base.base.network.NetworkState

abstract class BaseListViewModel<T> : BaseViewModel() {

    lateinit var repoResult: LiveData<ResourceListing<T>>
    lateinit var posts: LiveData<PagedList<T>>
    lateinit var networkState: LiveData<NetworkState>
    lateinit var refreshState: LiveData<NetworkState>

    var liveDataMerger: MediatorLiveData<*> = MediatorLiveData<Any>()


    override fun retry() {
        // Does nothing until a listing with a retry action has been published.
        repoResult.value?.retry?.invoke()

    }

    fun initListVM() {
        // Each time loadData publishes, switchMap drops the old listing's sources and follows the
        // new one.
        posts = Transformations.switchMap(repoResult, { it.pagedList })
        networkState = Transformations.switchMap(repoResult, { it.networkState })
        refreshState = Transformations.switchMap(repoResult, { it.refreshState })

    }

    abstract fun queryList(): ResourceListing<T>

    /**
     * Runs [queryList] and publishes the new listing; repoResult must be a MutableLiveData.
     */
    open fun loadData() {
        (repoResult as MutableLiveData<ResourceListing<T>>).value = queryList()
    }


    open fun refresh() {
        repoResult.value?.refresh?.invoke()

    }
}
