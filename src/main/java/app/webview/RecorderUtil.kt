package app.webview

import android.media.MediaRecorder
import android.os.CountDownTimer
import app.core.common.utils.permission.request.PermissionRequester
import com.zensarex.base.base.BaseActivity
import unnamed.logI

class RecorderUtil(val maxSecond:Long) {
    private var recorder: MediaRecorder? = null
    var filePath: String = ""

    /**
     * maxSecond is in seconds; ticks every 100 ms. At the end the recording is stopped.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(maxSecond * 1000, 100) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            cancel()
            destroy()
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
                "-----filepath--$filePath".logI()
                // prepare must come after source, format, encoder and output file are set. A
                // recorder that cannot prepare or start (file not opened, microphone busy) is
                // released, and callBack is not called.
                try {
                    recorder?.prepare()
                    recorder?.start()
                } catch (e: Exception) {
                    recorder?.release()
                    recorder = null
                    return
                }
                countDownTimer.start()
                // callBack only ever receives true, and only after permission is granted and the
                // recorder started.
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
