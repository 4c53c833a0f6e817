package com.zensarex.xiaoniuge.module.contract.confirm

/**
 * Server data.
 * The owner's details read from the uploaded papers; the info-verify page lets the owner correct
 * them and sends the whole object back to update the contract.
 */
data class ContractDetailInfoData(
    val contractId: Long? = null,
    val projectId: Long? = null,
    var customerName: String? = null,
    var idCardNo: String? = null,
    var houseAddress: String? = null
)
