package com.zensarex.xiaoniuge.module.contract.upload

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class UploadCardInfoResultData
