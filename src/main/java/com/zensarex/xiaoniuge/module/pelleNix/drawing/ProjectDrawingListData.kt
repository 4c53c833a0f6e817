package com.zensarex.xiaoniuge.module.pelleNix.drawing

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class ProjectDrawingListData
