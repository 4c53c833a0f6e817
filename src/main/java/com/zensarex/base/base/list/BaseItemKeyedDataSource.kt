/*
 * Pages list data downward by page number for the Paging library, using String keys and ignoring
 * loading before the first item. The first page is fetched synchronously through queryTop inside
 * loadInitial, and later pages are fetched asynchronously through queryAfter inside loadAfter. Two
 * page counters let a failed or empty page roll back, so the next attempt asks for the same number
 * again. Each failure stores a closure in retry that retryAllFailed later runs on retryExecutor,
 * and progress is published through the initialLoad and networkState LiveData.
 */
package com.zensarex.base.base.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.ItemKeyedDataSource
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.ListResult
import app.common.login.AccountCodeChecker
import com.zensarex.base.base.network.MyRetrofitCallback
import com.zensarex.base.base.network.NetworkState
import app.route.RouterHelper
import retrofit2.Call
import unnamed.spExit
import java.util.concurrent.Executor

/**
 *  base 的 ItemKeyedDataSource
 *  专用于 上下 翻页(不支持首尾加载)
 *  [Key] [T]
 *  [Key] 只支持 String类型
 *  @param [retryExecutor] 线程池
 */
abstract class BaseItemKeyedDataSource<T>(private val retryExecutor: Executor)
    : ItemKeyedDataSource<String, T>() {

    //错误重试
    private var retry: (() -> Any)? = null

    /**
     * Receives states from both loadInitial and loadAfter, so it also reflects paging past the
     * first page.
     */
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Only loadInitial posts here, so it tracks the first page alone.
     */
    val networkState = MutableLiveData<NetworkState>()

    /**
     * 获取顶部 数据请求接口(初始化 数据用)
     * @param [pageNo] 页码
     */
    abstract fun queryTop(params: LoadInitialParams<String>,
                          pageNo: Int): Call<BaseRes<ListResult<T>>>


    /**
     * 分页请求的接口 ： (滚动到底部触发)
     * @param [pageNo] 页码
     */
    abstract fun queryAfter(params: LoadParams<String>,
                            pageNo: Int): Call<BaseRes<ListResult<T>>>


    // 点击重试的时候,会用到
    private var pageNOCurrent = 1 // 如果 这个参数 等于 pageNOLoading 整给列表正常
    // 异步加载的时候,会用到
    private var pageNOLoading = 1

    /**
     * 从上往下 滚动到底部时,请求的接口
     */
    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<T>) {
        // Advance before the request, e.g. current 2 makes this request page 3; an empty or failed
        // answer resets it to 2 so the next try asks for 3 again.
        pageNOLoading++
        initialLoad.postValue(NetworkState.loading())
        queryAfter(params, pageNOLoading)
                .enqueue(object : MyRetrofitCallback<ListResult<T>>() {
                    override fun onSuccess(call: Call<BaseRes<ListResult<T>>>,
                                          result: ListResult<T>,
                                          datetime: String) {
                        // A null list is treated as an empty page.
                        val items = result.list?.map { it } ?: emptyList<T>()
                        retry = null
                        callback.onResult(items)
                        if (items.isEmpty()) {
                            initialLoad.postValue(NetworkState.empty())
                            // Roll back so a later scroll to the end asks for this same page
                            // number instead of skipping past it.
                            pageNOLoading = pageNOCurrent
                        } else {
                            initialLoad.postValue(NetworkState.loaded())
                            // Only a non-empty page commits the new page number.
                            pageNOCurrent = pageNOLoading
                        }
                    }

                    override fun onError(errorType: MyRetrofitCallback.ErrorType, call: Call<BaseRes<ListResult<T>>>, code: String, msg: String) {
                        super.onError(errorType, call, code, msg)
                        // 重试
                        retry = { loadAfter(params, callback) }
                        // Retry is stored before the error is posted, so a retry click reacting to
                        // this state finds it set.
                        initialLoad.postValue(NetworkState.error(msg))
                        pageNOLoading = pageNOCurrent
                    }
                })

    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<T>) {
    }

    /**
     * from 第一次加载数据时的调用
     */
    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<T>) {

        // Resetting both counters makes a refresh restart from page 1.
        pageNOLoading = 1
        pageNOCurrent = 1
        initialLoad.postValue(NetworkState.loading())
        networkState.postValue(NetworkState.loading())

        val call = queryTop(params, pageNOLoading)

        try {
            // Blocks the calling thread until the response arrives, so the callback is invoked
            // before this method returns.
            val result = call.execute()
            // Only the code "10000" counts as success; any other code, or a missing body, takes
            // the error branch.
            if (result.body()?.code == "10000") {


                // 转换数据
                val items = result.body()?.result?.list?.map { it } ?: emptyList<T>()

                retry = null
                callback.onResult(items)
                if (items.isEmpty()) {
                    initialLoad.postValue(NetworkState.empty())
                    networkState.postValue(NetworkState.empty())
                } else {
                    initialLoad.postValue(NetworkState.loaded())
                    networkState.postValue(NetworkState.loaded())
                }


            } else {
                // Codes accepted by the checker call spExit and open /account/loginChoice, and the
                // error state and retry are still set afterwards.
                if (AccountCodeChecker.instance.check(result.body()?.code)) {
                    spExit()
                    RouterHelper.buildPostcard("/account/loginChoice").navigation()
                }

                // 点击重试
                retry = {
                    this.loadInitial(params, callback)
                }
                val state = NetworkState.error(result.body()?.error)
                initialLoad.postValue(state)
                networkState.postValue(state)

            }


        } catch (e: Exception) {
            // 点击重试
            retry = {
                loadInitial(params, callback)
            }
            // Exceptions thrown by execute or by mapping the result end here, and the message may
            // be null.
            val state = NetworkState.error(e.message)
            initialLoad.postValue(state)
            networkState.postValue(state)
        }

    }

    /**
     * 点击重试
     */
    fun retryAllFailed() {
        // Retry is cleared before it runs so repeated clicks cannot start it twice; a retry that
        // fails again stores itself anew.
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            retryExecutor.execute { it.invoke() }
        }
    }


}
