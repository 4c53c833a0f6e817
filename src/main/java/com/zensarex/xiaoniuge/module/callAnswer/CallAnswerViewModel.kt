/*
 * Each request method forwards to SchemeRepository or CallAnswerRepository and returns its
 * LiveData. The only state is the scheme detail that the screen hands back through setSchemeInfo.
 */
package com.zensarex.xiaoniuge.module.callAnswer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.action.ActionState
import app.data.filter.SchemeRepository
import app.repository.callanswer.CallAnswerRepository
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.scheme.detail.SchemeInfoDetailData

/**
 * 来电页：通话状态、方案卡片、接听与拒接
 */
class CallAnswerViewModel(
    private val schemeRepository: SchemeRepository,
    private val callAnswerRepository: CallAnswerRepository
) : ViewModel() {

    /** 来电所带方案，卡片加载成功后保存 */
    private var schemeInfoDetail: SchemeInfoDetailData? = null

    /**
     * A later call replaces the stored scheme.
     */
    fun setSchemeInfo(data: SchemeInfoDetailData) {
        schemeInfoDetail = data
    }

    /** 通话是否还在：false 表示已断开 */
    fun verifyFirstCall(roomId: Int): MutableLiveData<Resource<Boolean>> {
        return callAnswerRepository.checkCallStatus(roomId)
    }

    /** 接听：answer 为 true 才能进房 */
    fun verifyAnswer(roomId: Int, schemeId: Long, vrType: Int): MutableLiveData<Resource<AnswerData>> {
        // schemeId is not sent: answerCall gets vrType, the room id widened to Long, and null as
        // its third argument.
        return callAnswerRepository.answerCall(vrType, roomId.toLong(), null)
    }

    /** 来电页打开的日志（日志请求体只有房间号，userId 不上传） */
    fun sendTrtcLog(roomId: Int?, userId: Long?): MutableLiveData<Resource<Boolean>> {
        // The first argument goes out as null, and a null roomId stays null.
        return callAnswerRepository.sendTrtcLogWithResult(null, roomId?.toLong())
    }

    fun getSchemeDetail(schemeId: Long, vrType: Int?): MutableLiveData<Resource<SchemeInfoDetailData>> {
        return schemeRepository.loadSchemeDetail(schemeId, vrType)
    }

    fun rejectAnswer(body: RejectAnswerBody): MutableLiveData<ActionState> {
        // The result is an ActionState rather than a Resource.
        return callAnswerRepository.rejectAnswer(body)
    }
}
