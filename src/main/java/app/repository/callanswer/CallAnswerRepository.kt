/*
 * Wraps the call endpoints: reject, answer, hang up, log upload, status check and auth info. Most
 * methods wrap the Retrofit call in LiveData, as a Resource for typed results or as an ActionState
 * for rejectAnswer. sendTrtcLog is the exception and returns the raw Call, which sends nothing
 * until the caller executes or enqueues it.
 */
package app.repository.callanswer

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.common.resource.toActionStateLiveData
import retrofit2.Call
import app.network.api.ApiService
import app.common.action.ActionState
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.callAnswer.AnswerData
import com.zensarex.xiaoniuge.module.callAnswer.HangUpBody
import com.zensarex.xiaoniuge.module.callAnswer.RejectAnswerBody
import com.zensarex.xiaoniuge.module.callAnswer.TRTC_TYPE
import com.zensarex.xiaoniuge.module.callAnswer.TrtcAuthInfoData
import com.zensarex.xiaoniuge.module.callAnswer.TrtcLogBody
import java.util.concurrent.Executor

class CallAnswerRepository(
    val api: ApiService,
    val executor: Executor?
) {

    /**
     * This is the only method that uses toActionStateLiveData, so observers get an ActionState
     * instead of a Resource with a payload.
     */
    @MainThread
    fun rejectAnswer(body: RejectAnswerBody): MutableLiveData<ActionState> {
        return api.rejectCall(
                body
            ).toActionStateLiveData()
    }


    /**
     * Answering sends a HangUpBody too, and the response is read as AnswerData.
     */
    @MainThread
    fun answerCall(type: Int?, roomId: Long?, callTimeInSec: Int?): MutableLiveData<Resource<AnswerData>> {

        return api.answerCall(
                HangUpBody(
                    type,
                    roomId,
                    callTimeInSec
                )
            ).toResourceLiveData()
    }

    @MainThread
    fun hangUpWithResult(type: Int?, roomId: Long?, callTimeInSec: Int?): MutableLiveData<Resource<Boolean>> {

        // Builds the same HangUpBody as answerCall, and null arguments go into the body as they are.
        return api.hangUpCall(
                HangUpBody(
                    type,
                    roomId,
                    callTimeInSec
                )
            ).toResourceLiveData()
    }

    /**
     * The log type is fixed to TRTC_TYPE.log10.value. The Call is returned without being run, so
     * the caller decides whether to run it synchronously or asynchronously.
     */
    @MainThread
    fun sendTrtcLog(stage: Int?, roomId: Long?): Call<BaseRes<Boolean>> {

        return api.uploadTrtcLog(
            TrtcLogBody(
                TRTC_TYPE.log10.value,
                stage,
                roomId
            )
        )
    }


    /**
     * roomId is an Int here, while the other methods take Long. A caller that holds a Long id must
     * convert it, and values above Int.MAX_VALUE do not fit.
     */
    @MainThread
    fun checkCallStatus( roomId: Int): MutableLiveData<Resource<Boolean>> {

        return api.getCallStatus(roomId).toResourceLiveData()


    }


    @MainThread
    fun getTrtcAuthInfo( schemeId: Long?, vrType: Int?): MutableLiveData<Resource<TrtcAuthInfoData>> {

        // schemeId and vrType are both nullable and are forwarded to the request unchanged.
        return api.getTrtcAuthInfo(schemeId, vrType).toResourceLiveData()


    }


    /**
     * Builds the same body as sendTrtcLog, but hands the call to toResourceLiveData instead of
     * returning it, so the Boolean result arrives through LiveData.
     */
    @MainThread
    fun sendTrtcLogWithResult(stage: Int?, roomId: Long?): MutableLiveData<Resource<Boolean>> {

        return api.uploadTrtcLog(
                TrtcLogBody(
                    TRTC_TYPE.log10.value,
                    stage,
                    roomId
                )
            ).toResourceLiveData()
    }
}
