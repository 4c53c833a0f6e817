package com.zensarex.xiaoniuge.module.designer

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class DesignerSalesGoodsListData
