package app.common.action

import app.common.resource.LoadStatus

/**
 * 没有返回数据的请求（收藏、提交等）的状态；出错时 message 为服务器的提示
 */
data class ActionState(
    val status: LoadStatus,
    val message: String? = null
)
