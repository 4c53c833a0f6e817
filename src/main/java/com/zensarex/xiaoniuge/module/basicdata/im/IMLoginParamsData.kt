package com.zensarex.xiaoniuge.module.basicdata.im

/**
 * Server data.
 */
class IMLoginParamsData
