/*
 * Holds every request payload as a nested data class, so callers write, for example,
 * RequestBody.AddScore(...). Gson turns each instance into the JSON body. With Gson's default
 * settings, null properties are left out, so nullable fields work as optional keys.
 */
package com.zensarex.base.api

/**
 * 请求体；各嵌套类的参数顺序即调用方传参的顺序，Gson 按属性名序列化。
 * Classes still empty are built only by screens not yet in the build; their fields come with them.
 */
class RequestBody {

    /**
     * 获取验证码：手机号、验证码类型及滑动验证的参数
     */
    data class PhoneNumber(
        val phoneNumber: String,
        val type: Int,
        val nc_token: String,
        val csessionid: String,
        val sig: String,
        val scene: String,
        val value: String
    )

    data class PhoneAndCode(val phoneNumber: String, val code: String)

    data class BindPhone(val channelUserToken: String, val phoneNumber: String, val code: String)

    /**
     * 微信授权码
     */
    data class Code(val code: String)

    data class BindWX(val channelUserToken: String)

    /**
     * imgUrls is sent as a JSON array of strings.
     */
    data class UploadBackPay(val projectId: Long, val orderId: Long, val type: Int, val imgUrls: List<String>)

    /**
     * businessType is the fixed number the caller sends (10050); its meaning is not in the tree.
     */
    data class CreateCharge(val channel: String, val businessType: Int, val orderId: Long, val paymentId: Long)

    /**
     * The types make projectId, journalId and content required; only taskId may be null.
     */
    data class AddComment(val projectId: Long, val journalId: Long, val content: String, val taskId: Long?)

    /**
     * imageUrls is sent as an array, separately from the single front and back ID card URLs.
     */
    data class UploadContractIDCard(
        val projectId: Long,
        val type: Int,
        val idCardFrontUrl: String,
        val idCardBackUrl: String,
        val imageUrls: List<String>
    )

    /**
     * 评分项类型及分数
     */
    data class QueryTags(val type: Int, val score: Int)

    /**
     * ScoreItem puts score before type, the reverse of QueryTags. So a positional call such as
     * ScoreItem(5, 1) means a score of 5 for type 1.
     */
    data class ScoreItem(val score: Int, val type: Int)

    /**
     * 评分：项目、阶段（或任务、记录），类型（2 阶段验收，5 设计），各评分项及选中的标签
     */
    data class AddScore(
        val projectId: Long?,
        val stageSerial: Int?,
        val taskId: Long?,
        val journalId: Long?,
        val type: Int,
        val scores: List<ScoreItem>,
        val tagIds: List<Long>?
    )

    /**
     * 首页案例筛选：热门楼盘、户型、面积、预算（各为所选标签的 id）及风格 id；[ticket] 为上一页返回的翻页凭据
     */
    data class HomeDataFilterRequest(
        val buildingId: Long? = null,
        val houseType: Long? = null,
        val area: Long? = null,
        val budget: Long? = null,
        val styles: List<Long?>? = null,
        val size: Int? = null,
        val nextPage: Boolean? = null,
        var ticket: String? = null
    )

    /**
     * 报价单查询：方案、全景换搭过的商品（JSON）、查询类型（0 硬装主材，1 软装家具，3 电气设备，4 人工辅材）、
     * 要列出商品的空间编码（不传只给空间汇总）及已编辑过的方案
     */
    data class DecorateRequest(
        val schemeId: Long?,
        val hotspots: String?,
        val queryType: Int?,
        val spaceCodes: List<String>? = null,
        val workId: Long? = null
    )

    /**
     * 提交报价单的商品选择：各空间未勾选的商品 skuId
     */
    data class DecorateUpdateGoodsRequest(
        val schemeId: Long?,
        val workId: Long?,
        val hotspots: Map<*, *>?,
        val goodsNotSelected: List<GoodsNotSelected>?
    ) {
        /**
         * list holds the skuIds left unselected in the space given by spaceCode. Because its type
         * is MutableList, the list can still be added to after construction.
         */
        data class GoodsNotSelected(val spaceCode: String?, val name: String?, val list: MutableList<Long>?)
    }

    /**
     * Every field is a var that defaults to null, so the body can be created empty and filled in
     * afterwards. Under Gson's defaults, fields left null are omitted from the JSON.
     */
    data class BuildMyHomeRequestBody(
        var buildingName: String? = null,
        var layoutPic: String? = null,
        var houseParams: HouseParams? = null,
        var area: Int? = null,
        var budget: Long? = null,
        var styleId: Long? = null,
        var telephone: String? = null
    ) {
        /**
         * Serialized as a nested object under the houseParams key; every room count in it is
         * optional.
         */
        data class HouseParams(
            val bedroomNum: Int? = null,
            val livingRoomNum: Int? = null,
            val kitchenNum: Int? = null,
            val bathroomNum: Int? = null
        )
    }

    /**
     * Carries only the building name, layout picture and telephone, using the same keys as
     * BuildMyHomeRequestBody.
     */
    data class UploadMyHomeCustom(
        val buildingName: String? = null,
        val layoutPic: String? = null,
        val telephone: String? = null
    )
}
