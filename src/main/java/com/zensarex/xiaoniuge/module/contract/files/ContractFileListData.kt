package com.zensarex.xiaoniuge.module.contract.files

/**
 * Server data.
 */
class ContractFileListData
