package com.zensarex.xiaoniuge.module.collection

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class GoodsCollectStatus
