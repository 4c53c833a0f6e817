package app.common.resource

/**
 * 网络状态
 * */
enum class LoadStatus {
    LOADING,    //加载中
    SUCCESS,    //加载完毕
    ERROR,      //加载出错
    /**
     * Unlike SUCCESS, this means loading worked but nothing further remains.
     */
    NO_MORE     //无更多数据
}
