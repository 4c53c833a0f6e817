/*
 * Nests event classes inside one interface. Some are field-less markers and others carry nullable
 * ids. Each class is annotated `@Keep`, so code shrinking does not remove or rename it even when
 * no code refers to it by name.
 */
package com.zensarex.base.eventbusdata

import androidx.annotation.Keep

@Keep
interface EventData {

    @Keep
    class RecordListRefresh {

    }

    @Keep
    class RecordListRefreshRecordId(
        val projectId: Long?,
        val recordId: Long?
    ) {

    }

    @Keep
    class LiveTakePhoto {

    }
    @Keep
    class CloseLast3DRoamWebView {

    }

    @Keep
    class IMGroupId(val groupId: String? = null) {}

    @Keep
    class ClientHangUpEvent(val roomId: Int? = null) {}

    @Keep
    class CallChangedEvent(val roomId: Int? = null) {}

    @Keep
    class ReStartAppEvent {}

    @Keep
    class LogoutEvent {}

    @Keep
    class ChangeCompanyEvent {}

    @Keep
    class ClientRedirectEvent {}
}
