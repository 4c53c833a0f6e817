/*
 * Wraps the shared TRTC SDK instance to join and leave one room as an anchor, and passes SDK
 * events on to the caller's callbacks. init must run first, because it stores the room and
 * callback, attaches the listener and builds the entry parameters. enterRoom then enters with
 * those parameters and starts local audio. exitRoom clears the room state.
 */
package app.trtc

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class TRTCUtils {
    /**
     * As an inner class, it reads callBack, enterResultCallBack and inRoom from the owning
     * instance when each event arrives, so a replaced callback still gets later events.
     */
    open inner class TRTCCloudImplListener(val context: Context) : TRTCCloudListener() {

        override fun onConnectionRecovery() {
            super.onConnectionRecovery()
            callBack?.onConnectionRecovery()
        }

        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // Only a positive result counts as entered; zero or below is a failure, which only
            // enterResultCallBack hears, not callBack.
            if (result > 0) {
                this@TRTCUtils.inRoom = true
                callBack?.onEnterRoomSuccess()
                enterResultCallBack?.onEnterSuccess(result)
            } else {
                this@TRTCUtils.inRoom = false
                enterResultCallBack?.onEnterFailure(result)
            }
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            callBack?.onError(errMsg)
            Toast.makeText(
                context, "onError: $errMsg[$errCode]",
                Toast.LENGTH_LONG
            ).show()

            // 进房失败时退出房间
            if (errCode == -3301) {
                // For this one code, the room state is also reset and the SDK room is left; other
                // errors only show a toast and reach callBack.
                exitRoom()
            }
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            super.onRemoteUserEnterRoom(userId)
            callBack?.onRemoteUserEnterRoom(userId)
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            callBack?.onRemoteUserLeaveRoom(userId, reason)
        }
    }

    /**
     * Reading this before init throws, and that includes a call to exitRoom.
     */
    lateinit var mTRTCCloud: TRTCCloud

    var trtcParams: TRTCCloudDef.TRTCParams? = null
    var callBack: TRTCCloudCallBack? = null

    /**
     * 房间号
     */
    var roomId: Int? = null
    var inRoom = false

    var enterResultCallBack: TRTCEnterResultCallBack? = null


    fun init(
        context: Context,
        sdkAppId: Int,
        userId: String,
        roomId: Int,
        userSig: String,
        callback: TRTCCloudCallBack?
    ) {
        this.roomId = roomId
        this.callBack = callback
        mTRTCCloud = TRTCCloud.sharedInstance(context)
        mTRTCCloud.setListener(object : TRTCCloudImplListener(context) {})

        trtcParams = TRTCCloudDef.TRTCParams()
        trtcParams!!.sdkAppId = sdkAppId
        trtcParams!!.userId = userId
        trtcParams!!.roomId = roomId
        trtcParams!!.userSig = userSig
        trtcParams!!.role = TRTCCloudDef.TRTCRoleAnchor

    }


    fun enterRoom(callback: TRTCEnterResultCallBack?) {
        trtcParams?.let {
            enterResultCallBack = callback
            // Entry finishes asynchronously, so the callback is stored first to let onEnterRoom
            // report to it.
            mTRTCCloud.enterRoom(trtcParams, 0)
            mTRTCCloud.startLocalAudio()
        } ?: throw NullPointerException("请先调用init进行初始化")
    }


    /**
     * trtcParams is kept, so enterRoom works again without init, though roomId is now null.
     */
    fun exitRoom() {
        inRoom = false
        roomId = null
        mTRTCCloud.exitRoom()
    }

}
