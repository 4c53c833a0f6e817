/*
 * Holds one log type, log10, whose value 10 is sent as the type.
 */
package com.zensarex.xiaoniuge.module.callAnswer

/**
 * trtc日志类型；value 是上传时的 type
 */
enum class TRTC_TYPE(val value: Int) {
    log10(10)
}
