package app.fee.keys

/**
 * 费用贯穿页面之间 数据流转的 键值集中此处
 */
object FeeKeys {

    /**
     * 流转类
     */
    const val tempProFee = "TempProFee"
}
