package com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate

/**
 * Server data.
 * One room of the hard or soft quotation: its items and their total (in cents).
 */
data class RoomListData(
    val spaceName: String? = null,
    val count: Int? = null,
    val totalFeeCent: Long? = null,
    val list: List<Goods>? = null
) {
    /**
     * One quoted item; prices in cents.
     */
    data class Goods(
        val img: String? = null,
        val name: String? = null,
        val subtitle: String? = null,
        val price: Long? = null,
        val quantityUnit: String? = null,
        val exactNumber: Int? = null,
        val setupfee: Long? = null,
        val payment: Long? = null
    )
}
