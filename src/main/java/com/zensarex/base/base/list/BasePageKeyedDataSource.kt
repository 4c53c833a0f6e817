/*
 * Loads a list in numbered pages for the paging library, fetching each page through a Retrofit
 * call that subclasses build. The first page is fetched synchronously in loadInitial; later pages
 * are enqueued from loadAfter and finished in QueryCallback. pageNOLoading is the page being
 * requested, and pageNOCurrent is the last page that returned items. A failed load rolls the
 * request counter back and stores a retry closure, which retryAllFailed runs on retryExecutor.
 * initialLoad receives states from every load, while networkState receives them only from the
 * first page.
 */
package com.zensarex.base.base.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.network.NetworkState
import java.io.IOException
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("LeakingThis")
abstract class BasePageKeyedDataSource<T>(private val retryExecutor: Executor) : PageKeyedDataSource<String, T>() {

    /** 上次加载完毕的当前页数 */
    private var pageNOCurrent = 1

    /** 要加载的页数 */
    private var pageNOLoading = 1

    // keep a function reference for the retry event
    private var retry: (() -> Unit)? = null

    val initialLoad = MutableLiveData<NetworkState>()
    val networkState = MutableLiveData<NetworkState>()

    abstract fun queryTop(params: LoadInitialParams<String>, pageNo: Int): Call<BaseRes<ListResult<T>>>

    abstract fun queryAfter(params: LoadParams<String>, pageNo: Int): Call<BaseRes<ListResult<T>>>

    /**
     * Left empty, so the list only grows forward.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, T>) {
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, T>) {
        // Raising the counter first picks the next page. For example, after page 1 the request is
        // for page 2. If that page fails or is empty, the counter drops back to 1, so the next
        // call asks for page 2 again.
        pageNOLoading++
        initialLoad.postValue(NetworkState.LOADING)
        // Returns at once. The outcome is handled asynchronously by QueryCallback.
        queryAfter(params, pageNOLoading).enqueue(QueryCallback(params, callback))
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, T>) {
        // Resetting both counters lets a refresh start again from page 1.
        pageNOLoading = 1
        pageNOCurrent = pageNOLoading
        val call = queryTop(params, pageNOLoading)
        // update network states.
        initialLoad.postValue(NetworkState.LOADING)
        networkState.postValue(NetworkState.LOADING)
        try {
            // execute() blocks the calling thread. Only IOException is caught, so any other
            // exception leaves retry and the states as they were. An error status counts as a
            // failed load, like an IOException.
            val response = call.execute()
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val res = response.body()
            // A null body, result or list gives an empty list, which is then reported as EMPTY
            // rather than as an error.
            val items = res?.result?.list?.map { it } ?: emptyList()
            retry = null
            callback.onResult(items, "", "")
            if (items.isEmpty()) {
                initialLoad.postValue(NetworkState.EMPTY)
                networkState.postValue(NetworkState.EMPTY)
            } else {
                initialLoad.postValue(NetworkState.SUCCESS)
                networkState.postValue(NetworkState.SUCCESS)
            }
        } catch (e: IOException) {
            // Captures the same params and callback, so the retry repeats this page-1 load on
            // retryExecutor's thread.
            retry = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(e.message ?: "unknown error")
            initialLoad.postValue(error)
            networkState.postValue(error)
        }
    }

    fun retryAllFailed() {
        // Clearing retry before running it stops a second call from repeating the same load. If
        // the load fails again, it stores a fresh retry.
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            retryExecutor.execute(RetryRunnable(it))
        }
    }

    private inner class QueryCallback(val params: LoadParams<String>, val callback: LoadCallback<String, T>) : Callback<BaseRes<ListResult<T>>> {
        override fun onFailure(call: Call<BaseRes<ListResult<T>>>, t: Throwable) {
            retry = {
                loadAfter(params, callback)
            }
            initialLoad.postValue(NetworkState.error(t.message ?: "unknown err"))
            // Undoes the increment from loadAfter.
            pageNOLoading = pageNOCurrent
        }

        override fun onResponse(call: Call<BaseRes<ListResult<T>>>, response: Response<BaseRes<ListResult<T>>>) {
            if (response.isSuccessful) {
                val res = response.body()
                val items = res?.result?.list?.map { it } ?: emptyList()
                retry = null
                callback.onResult(items, "")
                // check count
                if (items.isEmpty()) {
                    initialLoad.postValue(NetworkState.EMPTY)
                    // An empty page is not committed, so pageNOCurrent stays at the last page that
                    // had items.
                    pageNOLoading = pageNOCurrent
                } else {
                    initialLoad.postValue(NetworkState.SUCCESS)
                    pageNOCurrent = pageNOLoading
                }
            } else {
                pageNOLoading = pageNOCurrent
                retry = {
                    loadAfter(params, callback)
                }
                initialLoad.postValue(NetworkState.error("error code: ${response.code()}"))
            }
        }
    }

    /**
     * Wraps the stored closure so that it can be passed to an Executor.
     */
    private class RetryRunnable(private val retry: () -> Unit) : Runnable {
        override fun run() {
            retry()
        }

    }
}
