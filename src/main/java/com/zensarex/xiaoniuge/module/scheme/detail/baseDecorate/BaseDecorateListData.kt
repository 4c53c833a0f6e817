package com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class BaseDecorateListData
