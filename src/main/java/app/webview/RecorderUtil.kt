package app.webview

import android.media.MediaRecorder
import android.os.CountDownTimer
import app.core.common.utils.permission.request.PermissionRequester
import com.zensarex.base.base.BaseActivity
import unnamed.runIfPresent

class RecorderUtil(val maxSecond:Long) {
    private var recorder: MediaRecorder? = null
    var filePath: String = ""

    /**
     * maxSecond is passed as milliseconds; ticks every 100 ms.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(maxSecond, 100) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            cancel()
        }
    }

    fun start(activity: BaseActivity, callBack: ((realStarted: Boolean) -> Unit)?) {
        //清除
        stopRecord()
        PermissionRequester.request(activity, object : PermissionRequester.PermissionCallback {
            override fun onGranted() {
                // destroy normally leaves recorder null, so a new one is configured on each start.
                if (recorder == null) {
                    recorder = MediaRecorder()
                    recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                    recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC) //编码默认acc
                    recorder?.setAudioSamplingRate(8000) //采样率默认8000Hz
                }
                filePath =  ("${activity.cacheDir}/${System.currentTimeMillis()}.mp3")
                recorder?.setOutputFile(filePath)
                "-----filepath--$filePath".runIfPresent()
                // prepare must come after source, format, encoder and output file are set.
                recorder?.prepare()
                recorder?.start()
                countDownTimer.start()
                // callBack only ever receives true, and only after permission is granted.
                callBack?.invoke(true)
            }
        })

    }

    fun destroy() {
        try {
            countDownTimer.cancel()
            if (recorder != null) {
                // stop throws IllegalStateException when not recording; a fresh recorder is made
                // so release below still runs.
                try {
                    recorder?.stop()
                } catch (e: IllegalStateException) {
                    recorder = null
                    recorder = MediaRecorder()
                }
                recorder?.release()
                recorder = null
            }
        } catch (e: Exception) {
        }

    }

    fun stopRecord(): String {

        destroy()
        return filePath
    }
}
