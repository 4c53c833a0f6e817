package com.zensarex.xiaoniuge.module.pay.history

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class PayHistoryListData
