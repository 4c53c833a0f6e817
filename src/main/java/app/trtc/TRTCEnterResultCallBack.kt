/*
 * Lets a caller learn whether entering a room succeeded, with the result value.
 */
package app.trtc

interface TRTCEnterResultCallBack {
    fun onEnterSuccess(result: Long)
    fun onEnterFailure(result: Long)
}
