package com.zensarex.xiaoniuge.module.account

/**
 * The slide-captcha result that SlideCheckActivity returns as "callData" (JSON); its fields go
 * with the SMS request (RequestBody.PhoneNumber).
 */
data class SliceCheckData(
    val nc_token: String = "",
    val csessionid: String = "",
    val sig: String = "",
    val scene: String = "",
    val value: String = ""
)
