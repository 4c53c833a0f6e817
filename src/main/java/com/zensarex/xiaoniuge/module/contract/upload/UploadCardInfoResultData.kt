package com.zensarex.xiaoniuge.module.contract.upload

/**
 * Server data.
 */
data class UploadCardInfoResultData(
    /** 1: the front of the ID card could not be read, 2: the back; anything else: accepted. */
    val errorType: Int? = null
)
