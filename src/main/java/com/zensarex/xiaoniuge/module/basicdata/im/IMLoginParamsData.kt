package com.zensarex.xiaoniuge.module.basicdata.im

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class IMLoginParamsData
