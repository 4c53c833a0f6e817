/*
 * Two @Keep payload classes, each holding a project id and a stage serial number.
 */
package com.zensarex.xiaoniuge.eventbusdata

import androidx.annotation.Keep

@Keep
interface EventData {

    @Keep
    class StageApplySuccessData(val projectId: Long, val stageSerial: Int)

    @Keep
    class StagePaySuccessData(val projectId: Long, val stageSerial: Int)
}
