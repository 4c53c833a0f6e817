package com.zensarex.xiaoniuge.module.scheme.detail

/**
 * Server data.
 */
data class SchemeInfoDetailData(
    val image: String? = null,
    val buildingName: String? = null,
    val buildingArea: Double? = null,
    val houseParams: HouseParams? = null,
    val price: Long? = null
) {
    /** 户型：几室几厅 */
    data class HouseParams(
        val bedroomNum: String? = null,
        val livingRoomNum: String? = null
    )
}
