/*
 * Supplies paged list data for BaseListFragment. Subclasses return LiveData for the first and
 * following pages. query observes one of them under the owner lifecycle and routes LOADING,
 * SUCCESS and any other status to the optional callbacks. currentPageNo is the only shared state,
 * and it changes only on SUCCESS.
 */
package com.zensarex.base.base.listnew

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.ListResult
import app.common.resource.LoadStatus
import com.zensarex.base.base.dataclass.Resource

abstract class BaseListViewModel<T>(private val owner: LifecycleOwner
) : ViewModel() {

    /**
     * Stays 0 until the first success; a first load followed by two successful more-loads gives 1,
     * then 2, then 3.
     */
    open var currentPageNo = 0

    /**
     * Observes [api] and forwards its state; on success the page number is reset to 1 or advanced.
     */
    open fun <T> query(
        isFirst: Boolean,
        api: MutableLiveData<Resource<ListResult<T>>>,
        loading: (() -> Unit)? = null,
        success: ((list: List<T>?) -> Unit)? = null,
        error: ((msg: String?) -> Unit)? = null
    ) {
        // Each call adds a new observer tied to owner, so every later emission of the same
        // LiveData runs these callbacks again.
        api.observe(owner, Observer {
            when (it.status) {
                LoadStatus.LOADING -> {
                    loading?.invoke()
                }
                LoadStatus.SUCCESS -> {
                    if (isFirst) {
                        currentPageNo = 1
                    } else {
                        // Advances once per SUCCESS emission, so a source that emits SUCCESS twice
                        // moves the page on twice.
                        currentPageNo++
                    }
                    success?.invoke(it.data?.list)
                }
                else -> {
                    // Any status other than LOADING or SUCCESS is reported as an error with the
                    // resource message, which may be null.
                    error?.invoke(it.message)
                }
            }
        })
    }

    abstract fun apiLoadFirst(): MutableLiveData<Resource<ListResult<T>>>

    abstract fun apiLoadMore(): MutableLiveData<Resource<ListResult<T>>>

}
