package app.view.ext

/**
 * @Description:    AppBar状态
 */
enum class AppBarState {
    EXPANDED,   //展开状态
    COLLAPSED,  //折叠状态
    /**
     * Covers every offset strictly between fully expanded and fully collapsed.
     */
    IDLE        //中间状态
}
