/*
 * Holds the shared status objects for paged lists. The constants are single instances, while error
 * builds a new state for each message.
 */
package com.zensarex.base.base.network

import app.common.resource.LoadStatus

/**
 * 分页列表的加载状态；EMPTY 表示加载成功但没有数据
 */
data class NetworkState(val status: LoadStatus, val msg: String? = null, val isEmpty: Boolean = false) {
    companion object {
        val LOADING = NetworkState(LoadStatus.LOADING)
        val SUCCESS = NetworkState(LoadStatus.SUCCESS)
        /**
         * LOADED is the same object as SUCCESS. EMPTY also has the SUCCESS status but is not equal
         * to it, because isEmpty differs.
         */
        val LOADED = SUCCESS
        val EMPTY = NetworkState(LoadStatus.SUCCESS, isEmpty = true)
        val NO_MORE = NetworkState(LoadStatus.NO_MORE)

        fun loading() = LOADING
        fun loaded() = LOADED
        fun empty() = EMPTY
        fun error(msg: String?) = NetworkState(LoadStatus.ERROR, msg)
    }
}
