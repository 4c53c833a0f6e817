package com.zensarex.xiaoniuge.module.scheme.decorateDetail

/**
 * Server data.
 * The decoration quotation of a scheme (amounts in cents): the scheme header, the total, the
 * part totals by category, and for one query type its rooms (summarySpaceList) with their goods
 * (backList) or, for labour and auxiliary materials, their items (materialList).
 */
data class GoodsDecorateData(
    val schemeMainImgUrl: String? = null,
    var payment: Long? = null,
    val city: String? = null,
    val buildingName: String? = null,
    val area: String? = null,
    val bedroomNum: Int? = null,
    val livingRoomNum: Int? = null,
    val kitchenNum: Int? = null,
    val bathroomNum: Int? = null,
    val style: String? = null,
    val backInfo: BackInfo? = null,
    val summarySpaceList: List<SummarySpace>? = null,
    val backList: List<Back>? = null,
    val materialList: List<MaterialInfo>? = null
)

/**
 * Totals by category: hard main materials, soft furnishings, electrical equipment, labour and
 * auxiliary materials.
 */
data class BackInfo(
    var hard: PartInfo? = null,
    var soft: PartInfo? = null,
    var electrical: PartInfo? = null,
    var accessory: PartInfo? = null
)

/**
 * Goods count and payment (cents) of one category.
 */
data class PartInfo(
    val count: Int? = null,
    val payment: Long? = null
)

/**
 * One room of the quotation summary.
 */
data class SummarySpace(
    val spaceCode: String? = null,
    val spaceName: String? = null,
    val count: Int? = null
)

/**
 * One room with its goods and their total (cents).
 */
data class Back(
    val spaceCode: String? = null,
    val spaceName: String? = null,
    val count: Int? = null,
    val payment: Long? = null,
    val list: List<Good>? = null
) {
    /**
     * One quoted good (prices in cents). check false: left out of the quotation by the user;
     * optionalStatus 2: required, cannot be left out; disabled: no longer on sale.
     */
    data class Good(
        val skuId: Long? = null,
        val img: String? = null,
        val name: String? = null,
        val subtitle: String? = null,
        val price: Long? = null,
        val tagPrice: Long? = null,
        val quantityUnit: String? = null,
        val exactNumber: Int? = null,
        val logisticsfee: Long? = null,
        val setupfee: Long? = null,
        val payment: Long? = null,
        val optionalStatus: Int? = null,
        var check: Boolean? = null,
        val disabled: Boolean? = null,
        val disabledDesc: String? = null
    )
}

/**
 * One room of labour and auxiliary materials with its items and their total (cents).
 */
data class MaterialInfo(
    val spaceCode: String? = null,
    val spaceName: String? = null,
    val count: Int? = null,
    val payment: Long? = null,
    val list: List<Material>? = null
) {
    /**
     * One labour or material item (prices in cents).
     */
    data class Material(
        val name: String? = null,
        val subtitle: String? = null,
        val price: Long? = null,
        val quantityUnit: String? = null,
        val exactNumber: Int? = null,
        val payment: Long? = null
    )
}
