package com.zensarex.xiaoniuge.module.operate.appUpdate

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class AppUpdateData
