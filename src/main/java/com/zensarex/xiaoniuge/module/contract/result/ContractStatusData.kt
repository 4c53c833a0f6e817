package com.zensarex.xiaoniuge.module.contract.result

/**
 * Server data.
 */
data class ContractStatusData(
    /** 0未签约，1待完成信息核对，2待上传证件照，3待客户确认合同内容，4合同已撤销，5合同签署超时，6生效中合同 */
    val contractStatus: Int? = null,
    val customerSigned: Boolean? = null,
    /** Millisecond times; null until the step is done. */
    val customerSignTime: Long? = null,
    val contractEffective: Long? = null
)
