package com.zensarex.base.base.dataclass

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.common.resource.LoadStatus
import com.zensarex.base.base.network.NetworkState

/**
 * 一次请求的状态及其数据
 */
data class Resource<T>(
    val status: LoadStatus,
    val data: T?,
    val message: String?,
    /** Server time of the answer (BaseRes.datetime), on success. */
    val datetime: String? = null
)

/**
 * 分页列表：列表、加载状态与刷新、重试的操作
 */
data class ResourceListing<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit
)
