package com.zensarex.xiaoniuge.module.contract.result

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class ContractStatusData
