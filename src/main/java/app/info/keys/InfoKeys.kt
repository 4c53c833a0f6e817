package app.info.keys

/**
 * 项目信息贯穿页面之间 数据流转的 键值集中此处
 */
object InfoKeys {

    /**
     * 流转类
     */
    const val infoData = "InfoData"
}
