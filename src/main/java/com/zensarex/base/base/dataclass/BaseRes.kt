package com.zensarex.base.base.dataclass

/**
 * 服务器返回的统一结构：code 为 "10000" 时成功，result 为数据
 */
data class BaseRes<T>(
    val code: String?,
    val error: String?,
    val datetime: String?,
    val result: T?
)

/**
 * 没有数据体的服务器返回
 */
data class BaseResNull(
    val code: String?,
    val error: String?,
    val datetime: String?
)

/**
 * 分页列表数据
 */
data class ListResult<T>(
    val list: List<T>?,
    val total: Int?,
    val ticket: String? = null
)
