package com.zensarex.xiaoniuge.module.customer.list

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class CustomerListData
