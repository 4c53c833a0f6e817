/*
 * A video player built on StandardGSYVideoPlayer that shows no controls, only a loading spinner
 * and a timed text overlay. Each UI-state override calls the parent first. The spinner is shown in
 * the preparing-show and both buffering states and hidden in every other state, and the pause and
 * playing states also notify the listener. Entering preparing posts a 20-second check that
 * releases the player and invokes connectListener if playback has not yet reached the playing
 * state. The host activity's lifecycle pauses, resumes and releases the player.
 */
package com.zensarex.base.widgets.gsyVideoPlayer

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.push.AppResources
import app.task.CustomSurfaceRender
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 无控制栏的视频播放器
 */
class EmptyControlVideo : StandardGSYVideoPlayer {

    /**
     * Looked up in init and null-checked on every use, so it stays null if the layout has no such
     * view.
     */
    private var progressBar: ProgressBar? = null

    private var tvToast: TextView? = null

    var listener: OnPlayStatusListener? = null

    /**
     * Set on every ON_PAUSE, so ON_RESUME only calls resumeIfPaused after a lifecycle pause.
     */
    var isAutoPause: Boolean = false

    var connectListener: (() -> Unit)? = null

    /**
     * Becomes true on the first playing state and is not reset here. It both limits the schedule
     * notice to once and turns every pending timeout check into a no-op.
     */
    var isPrepared: Boolean = false

    interface OnPlayStatusListener {
        fun onPlaying()
        fun pause()
    }

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun addTextureView() {
        // Replaces the default render view, passing the player's container, rotation and render
        // settings, with this player given for both listener arguments.
        mTextureView = CustomSurfaceRender()
        mTextureView.addView(
            context,
            mTextureViewContainer,
            mRotate,
            this,
            this,
            mEffectFilter,
            mMatrixGL,
            mRenderer,
            mMode)
    }

    fun clickStart() {
        clickStartIcon()
    }

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.empty_control_video
    }

    override fun changeUiToClear() {
        super.changeUiToClear()
        hideProgressBar()
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        hideProgressBar()
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        hideProgressBar()
    }

    override fun changeUiToError() {
        super.changeUiToError()
        hideProgressBar()
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        hideProgressBar()
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        hideProgressBar()
        listener?.pause()
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        showProgressBar()
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        showProgressBar()
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        // For example, the first playing state shows the notice for 5000 ms, but a later pause and
        // resume shows nothing.
        if (!isPrepared) {
            showToastFor("工地施工时间：\n非节假日 周一至周五\n上午 8:00~12:00\n下午 14:00~18:00", 5000)
            isPrepared = true
        }
        hideProgressBar()
        listener?.onPlaying()
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        hideProgressBar()
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        // Every entry into preparing posts another check, and all of them rely on isPrepared
        // rather than being cancelled.
        scheduleConnectTimeout()
        showProgressBar()
    }

    /**
     * 如果正在播放, 则暂停播放
     */
    fun pauseIfPlaying() {
        // clickStartIcon toggles play and pause by state, and starts an idle, errored or completed
        // player, so it is called only while the player is playing.
        if (currentState == CURRENT_STATE_PLAYING) {
            clickStart()
        }
    }

    /**
     * 如果当前暂停中，则恢复播放
     */
    fun resumeIfPaused() {
        // The same toggle resumes playback, so it is called only while the player is paused.
        if (currentState == CURRENT_STATE_PAUSE) {
            clickStart()
        }
    }

    override fun init(context: Context) {
        super.init(context)
        progressBar = findViewById(AppResources.IdRes.progressBar)
        tvToast = findViewById(AppResources.IdRes.tv_toast)
        (context as AppCompatActivity).lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                release()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                pauseIfPlaying()
                isAutoPause = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // The flag is cleared before resuming, so a repeated ON_RESUME does nothing.
                if (isAutoPause) {
                    isAutoPause = false
                    resumeIfPaused()
                }
            }
        })
    }

    override fun touchDoubleUp() {
        // 什么都不做
    }

    fun setConnectTimeOut(onTimeout: () -> Unit) {
        connectListener = onTimeout
    }

    fun setOnPlayStatusListener(listener: OnPlayStatusListener) {
        this.listener = listener
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false

    }

    private fun hideProgressBar() {
        progressBar?.visibility = GONE
    }

    private fun showProgressBar() {
        progressBar?.visibility = VISIBLE
    }

    // 准备超时后仍未开始播放时，释放播放器并提示
    val connectTimeoutRunnable = {
        if (!isPrepared) {
            // Only runs while isPrepared is false. The player is released first, then the spinner
            // is hidden before the caller's callback and the message.
            release()
            hideProgressBar()
            connectListener?.invoke()
            showToastFor("未连上您家工地的摄像机，请稍后再试", 2000) {
                // 空动作
            }
        }
    }

    fun scheduleConnectTimeout() {
        // Delay is 20000 ms, counted from each preparing state.
        Handler().postDelayed(connectTimeoutRunnable, 20000)
    }

    fun showToast(text: String) {
        showToastFor(text, 2000) {
            // 空动作
        }
    }

    /**
     * Each call schedules its own hide. If a 5000 ms notice is replaced at 1 s by a 2000 ms
     * message, the overlay hides at 3 s, and the first hide still runs at 5 s.
     */
    fun showToastFor(text: String, delayMillis: Long, onFinish: (() -> Unit)? = null) {
        tvToast?.text = text
        tvToast?.visibility = VISIBLE
        tvToast?.postDelayed({
            tvToast?.visibility = GONE
            onFinish?.invoke()
        }, delayMillis)
    }
}
