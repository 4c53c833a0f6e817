package com.zensarex.xiaoniuge.module.contract.files

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class ContractFileListData
