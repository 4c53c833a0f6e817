package com.zensarex.base.widgets.webview

/**
 * switchToQuotationView 的参数外层：{"decorationInfo":{...}}
 */
data class DecorateDetailParamOut(val decorationInfo: DecorateDetailParam? = null)
