/*
 * A tap-driven widget that records microphone audio into a cache file and then plays that file
 * back, showing elapsed seconds and a circular progress bar. A single click listener advances a
 * four-step state held in currentStep: record, stop and load, play, pause, with pause returning to
 * the play step. Recording progress comes from a CountDownTimer capped at maxMillis, and playback
 * progress comes from an Rx interval that polls the MediaPlayer. An activity must be supplied
 * through setAudioType or setOnStatusCallBack before any click, and a lifecycle observer calls
 * stop when that activity is destroyed.
 */
package com.zensarex.base.widgets.audioLayout

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.push.AppResources
import app.core.common.utils.permission.request.PermissionRequester
import app.callback.Callback

import com.zensarex.customerview.circleProgress.CircleProgressBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import io.reactivex.Flowable
import unnamed.logI

class AudioLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * RECORD keeps the status label visible and starts at the record step. PLAY hides the label
     * and loads filePath at once, for playback only.
     */
    enum class AudioType {
        RECORD, PLAY
    }

    private lateinit var activity: FragmentActivity
    private var recorder: MediaRecorder? = null //录音
    /**
     * Values 0 to 3 choose the click action: 0 starts recording, 1 stops recording and loads the
     * file, 2 plays and 3 pauses. The step methods, reset and setAudioType(PLAY) set it.
     */
    private var currentStep = 0 //点击的按钮状态
    private var countDownTimer: CountDownTimer? = null //录音完成计时器
    private var circleDisposable: Disposable? = null //播放圆圈计时器
    private var callBack: Callback? = null //监听
    /**
     * Rebuilt by prepareAudio each time a recording or a playback ends. startPlayback reuses it
     * after a reset.
     */
    var mediaPlayer: MediaPlayer? = null //播放音乐
    /**
     * The default is 90 000 ms, which is 90 s.
     */
    var maxMillis: Long = 90 * 1000L //最大的录音时长
    /**
     * Set to a new cache path at every recording start, and read by prepareAudio and
     * startPlayback. For AudioType.PLAY it must be set before setAudioType is called.
     */
    var filePath: String = "" //文件路径

    init {
        val typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.AudioLayout)
        val count = typedArray.indexCount
        // 值不大于int，所以不需要考虑精度问题（无碍于结果）
        var audioType = 0
        // The default button side is 75dp in pixels, e.g. 150px at density 2.0, and the padding is
        // a sixth of it, 25px. XML attributes override both.
        var audioSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, resources.displayMetrics).toInt()
        var padding = audioSize / 6
        for (i in 0 until count) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                AppResources.StyleableRes.AudioLayout_audioType -> {
                    audioType = typedArray.getInteger(attr, 0)
                }
                AppResources.StyleableRes.AudioLayout_audioSize -> {
                    audioSize = typedArray.getDimensionPixelSize(attr, audioSize)
                }
                AppResources.StyleableRes.AudioLayout_android_padding -> {
                    padding = typedArray.getDimensionPixelSize(attr, padding)
                }
            }
        }
        typedArray.recycle()
        View.inflate(context, AppResources.LayoutRes.layout_audio, this)
        val layout_middle = findViewById<FrameLayout>(AppResources.IdRes.layout_middle)
        // The middle frame becomes a square of audioSize pixels, and the padding below shrinks the
        // icon inside it.
        layout_middle.layoutParams = LinearLayout.LayoutParams(audioSize, audioSize)

        val iv_center = findViewById<ImageView>(AppResources.IdRes.iv_center)
        iv_center.setPadding(padding, padding, padding, padding)
        setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The view stays disabled for 200 ms after each click, so a fast double tap cannot
                // run two transitions, such as starting a recording and stopping it at once.
                isEnabled = false
                when (currentStep) {
                    0 -> startRecording()
                    1 -> prepareAudio()
                    2 -> startPlayback()
                    3 -> pausePlayback()
                }
                postDelayed(object : Runnable {
                    override fun run() {
                        isEnabled = true
                    }
                }, 200)
            }

        })
        filePath = ""
    }

    /****
     * 暂停播放
     */
    private fun pausePlayback() {
        // Stopping the progress polling freezes the bar and seconds at the pause point. Step 2
        // then sends the next click through startPlayback.
        callBack?.onStart()
        circleDisposable?.dispose()
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.setImageResource(AppResources.DrawableRes.ic_audio_play)
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.background = ContextCompat.getDrawable(activity, AppResources.DrawableRes.shape_oval_solid_blue)
        mediaPlayer?.pause()
        currentStep = 2
        findViewById<TextView>(AppResources.IdRes.tv_status_name)?.text = "暂停中"
    }

    /***
     * 计时器
     */
    @SuppressLint("SetTextI18n")
    private fun startProgressTimer() {
        // Polls every 100 ms, starting at once, and switches to the main thread before touching
        // views. With the player at 30 000 ms of 60 000, the text reads 30s and the bar 50.
        circleDisposable = Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {

                    override fun accept(l: Long?) {
                        findViewById<TextView>(AppResources.IdRes.tv_time)?.text = "${mediaPlayer?.currentPosition?.div(1000)}s"
                        val allPosition = mediaPlayer?.duration?.toFloat()
                        if (allPosition != null) {
                            val current = mediaPlayer?.currentPosition?.div(allPosition)
                            findViewById<CircleProgressBar>(AppResources.IdRes.circleProgressBar)?.setProgress(((current ?: 0f) * 100).toInt())
                        }
                    }
                })
    }

    /***
     * 开始播放
     */
    private fun startPlayback() {
        callBack?.onFinish()
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.setImageResource(AppResources.DrawableRes.ic_audio_pause)
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.background = ContextCompat.getDrawable(activity, AppResources.DrawableRes.shape_oval_solid_blue)
        // reset returns a reused player to the idle state, which setDataSource requires. prepare
        // runs synchronously on the calling thread before start.
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(filePath)
        mediaPlayer?.prepare()
        mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {

            override fun onCompletion(mp: MediaPlayer) {
                // At the end of the file, prepareAudio rebuilds the player and returns to step 2,
                // showing the full duration.
                prepareAudio()
            }
        })
        mediaPlayer?.start()
        currentStep = 3
        findViewById<TextView>(AppResources.IdRes.tv_status_name)?.text = "正在播放"
        startProgressTimer()
    }

    /***
     * 停止录音
     */
    private fun stopRecording() {
        if (recorder != null) {
            try {
                recorder?.stop()
            } catch (stopException: RuntimeException) {
                //出现异常的话，可能是还没开始就停止或者已经停止 忽略此错误
                recorder = null
                // stop throws if the recorder never started, already stopped or wrote no data yet. A
                // fresh instance stands in so that the release below still has something to release.
                recorder = MediaRecorder()
            }
            // This runs on both the normal and the exception path, so the recorder is released and
            // nulled and startRecording configures a new one next time.
            recorder?.release()
            recorder = null
        }
    }

    /***
     * 开始录音
     */
    private fun startRecording() {
        // Recording setup runs only in onGranted, so currentStep stays 0 until that callback runs.
        PermissionRequester.request(activity, object : PermissionRequester.PermissionCallback {
            override fun onGranted() {
                callBack?.onSuccess()
                circleDisposable?.dispose()
                findViewById<ImageView>(AppResources.IdRes.iv_center)?.setImageResource(AppResources.DrawableRes.ic_audio_ing)
                findViewById<ImageView>(AppResources.IdRes.iv_center)?.background = ContextCompat.getDrawable(activity, AppResources.DrawableRes.shape_oval_solid_e8e8e8)
                //开始录音
                if (recorder == null) {
                    // MediaRecorder needs the source, then the output format, then the encoder and
                    // output file, all before prepare and start. 8000 Hz is the sampling rate.
                    recorder = MediaRecorder()
                    recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                    recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    recorder?.setAudioSamplingRate(8000)
                }
                // Each recording gets a new file in the app cache directory, named by the current
                // epoch milliseconds.
                filePath = activity.cacheDir.toString() + "/" + System.currentTimeMillis() + ".mp3"
                recorder?.setOutputFile(filePath)
                recorder?.prepare()
                recorder?.start()  // Recording is now started
                // Ticks every 100 ms for up to maxMillis. If the user does not stop earlier,
                // onFinish ends the recording at the limit.
                countDownTimer = object : CountDownTimer(maxMillis, 100) {

                    override fun onFinish() {
                        // Forcing the bar to 100 and the text to the cap, 90s by default, makes
                        // the display show the full length before prepareAudio stops the recorder.
                        findViewById<CircleProgressBar>(AppResources.IdRes.circleProgressBar)?.setProgress(100)
                        findViewById<TextView>(AppResources.IdRes.tv_time)?.text = "${maxMillis / 1000}s"
                        prepareAudio()
                        countDownTimer?.cancel()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        // Elapsed share in percent. With maxMillis 90 000 and 45 000 ms left, this
                        // gives 50.0 and the time text shows 45s.
                        val proportion = (maxMillis - millisUntilFinished) * 1.0 / maxMillis * 100
                        ("------" + proportion).logI()
                        findViewById<CircleProgressBar>(AppResources.IdRes.circleProgressBar)?.setProgress(proportion.toInt())
                        findViewById<TextView>(AppResources.IdRes.tv_time)?.text = ((maxMillis - millisUntilFinished) / 1000).toString() + "s"
                    }
                }
                countDownTimer?.start()

                // Set only after the recorder has started, so a click in step 1 has a running
                // recording to stop.
                currentStep = 1
                findViewById<TextView>(AppResources.IdRes.tv_status_name)?.text = "录音中"
            }

        })
    }

    /***
     * 释放录音和播放资源
     */
    fun stop() {
        // Any exception ends the remaining steps at that point and is swallowed, so callers such
        // as reset and the destroy observer get no error back.
        try {
            countDownTimer?.cancel()
            circleDisposable?.dispose()
            stopRecording()
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer?.currentPosition
        } catch (e: java.lang.Exception) {
        }
    }

    /***
     * 恢复默认状态
     */
    @SuppressLint("SetTextI18n")
    fun reset() {
        // Returns to step 0 with the idle icon and zero readouts, then releases media through
        // stop. activity must already be set for the background drawable.
        currentStep = 0
        circleDisposable?.dispose()
        findViewById<CircleProgressBar>(AppResources.IdRes.circleProgressBar).setProgress(0)
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.setImageResource(AppResources.DrawableRes.ic_audio_say)
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.background = ContextCompat.getDrawable(activity, AppResources.DrawableRes.shape_oval_solid_blue)
        findViewById<TextView>(AppResources.IdRes.tv_time)?.text = "0s"
        findViewById<TextView>(AppResources.IdRes.tv_status_name).text = "点击录音"
        stop()
    }

    /***
     * 停止录音并准备播放
     */
    @SuppressLint("SetTextI18n")
    fun prepareAudio() {
        // Any previous player is released before a new one is built for filePath.
        mediaPlayer?.release()
        mediaPlayer = null
        callBack?.onError()
        circleDisposable?.dispose()
        // stopRecording does nothing when no recorder exists, so this also serves the
        // playback-completion and PLAY-mode paths.
        stopRecording()
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.setImageResource(AppResources.DrawableRes.ic_audio_play)
        findViewById<ImageView>(AppResources.IdRes.iv_center)?.background = ContextCompat.getDrawable(activity, AppResources.DrawableRes.shape_oval_solid_blue)
        currentStep = 2
        countDownTimer?.cancel()
        findViewById<TextView>(AppResources.IdRes.tv_status_name)?.text = "点击播放"
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(filePath)
        mediaPlayer?.prepare()
        // The duration text rounds up to whole seconds: a 4 300 ms file shows 5s.
        mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {

            override fun onPrepared(mp: MediaPlayer) {
                findViewById<TextView>(AppResources.IdRes.tv_time).setText(Math.ceil(mediaPlayer?.duration?.div(1000.0) ?: 0.0).toInt().toString() + "s")
            }
        })
    }

    fun setAudioType(activity: FragmentActivity, audioType: AudioType) {
        this.activity = activity
        when (audioType) {
            AudioType.RECORD -> {
                findViewById<TextView>(AppResources.IdRes.tv_status_name).visibility = View.VISIBLE
            }
            AudioType.PLAY -> {
                findViewById<TextView>(AppResources.IdRes.tv_status_name).visibility = View.GONE
                // prepareAudio sets step 2 anyway, so in PLAY mode clicks only move between play
                // and pause, and step 0 comes back only through reset.
                currentStep = 1
                prepareAudio()
            }
        }
    }

    /***
     * 页面生命周期，结束录音等
     */
    fun setOnStatusCallBack(activity: FragmentActivity, callBack: Callback) {
        this.activity = activity
        this.callBack = callBack
        // Each call adds another observer, and each one calls stop when the activity is destroyed.
        activity.lifecycle.addObserver(AudioLifecycle())
    }

    /**
     * Declared inner so it can call the widget's stop. The annotated method runs on ON_DESTROY.
     */
    private inner class AudioLifecycle : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            stop()
        }
    }


}
