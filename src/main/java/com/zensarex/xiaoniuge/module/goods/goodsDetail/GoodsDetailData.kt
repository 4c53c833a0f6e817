package com.zensarex.xiaoniuge.module.goods.goodsDetail

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class GoodsDetailData
