package com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class RoomListData
