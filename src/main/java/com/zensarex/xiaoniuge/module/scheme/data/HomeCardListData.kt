package com.zensarex.xiaoniuge.module.scheme.data

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class HomeCardListData
