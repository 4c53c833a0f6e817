/*
 * Shows a construction-site live stream for one project, with play and pause, four-way camera
 * steering, snapshot download and a jump to the gallery. onCreate reads the project id, title and
 * auto-start flag from the intent, builds the view model over the project repository, wires the
 * controls and then calls updateLiveInfo to fetch the stream address. The fetched rtmp string is
 * shared state: play, snapshot and camera moves each stop with a toast while it is empty, and a
 * connection timeout refetches it through getLiveInfo.
 */
package com.zensarex.xiaoniuge.module.pelleNix.live

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.zensarex.base.base.BaseActivity
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.utils.ImageDownloadUtils
import com.zensarex.base.widgets.azimuthCircle.AzimuthCircleLayout
import com.zensarex.base.widgets.gsyVideoPlayer.EmptyControlVideo
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.gallery.GalleryListActivity

import app.cache.CacheFiles
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.core.base.ui.statusbar.StatusBarUtil
import app.util.EventBusHelper

import kotlinx.android.synthetic.main.activity_live_construction.*

import unnamed.onClick2
import unnamed.showToast

class ConstructionLiveActivity : BaseActivity() {
    /**
     * Read from EXTRA_PROJECT_ID in onCreate; it is 0 when the extra is missing and is still sent
     * that way to every view model request.
     */
    var projectId: Long = 0
    var title: String = ""
    /**
     * When true, the first successful fetch in updateLiveInfo starts playback at once; otherwise
     * the user starts it from the play control.
     */
    var autoStart: Boolean = false
    /**
     * Stream address from the last successful fetch; it stays empty until then and becomes empty
     * again if a response carries no rtmp, which blocks play, snapshot and camera moves.
     */
    var rtmp = ""
    lateinit var model: ConstructionLiveViewModel
    lateinit var stateView: StateView

    companion object {
        const val EXTRA_PROJECT_ID = "PROJECT_ID"
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_AUTO_START = "AUTO_START"
        /**
         * Puts the three extras that onCreate reads back, so the keys here must match the
         * constants above.
         */
        fun start(context: Context, projectId: Long, title: String, autoStart: Boolean) {
            context.startActivity(Intent(context, ConstructionLiveActivity::class.java).apply {
                putExtra(EXTRA_PROJECT_ID, projectId)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_AUTO_START, autoStart)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_construction)
        iv_back.setOnClickListener {
            onBackPressed()
        }
        StatusBarUtil.setTranslucent(this@ConstructionLiveActivity)
        StatusBarUtil.setStatusBarColor(this@ConstructionLiveActivity, 0)
        projectId = intent.getLongExtra(EXTRA_PROJECT_ID, 0L)
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        autoStart = intent.getBooleanExtra(EXTRA_AUTO_START, false)
        tv_title.text = title
        // The factory ignores modelClass and always builds a ConstructionLiveViewModel, so the
        // unchecked cast holds only because get asks for that class.
        model = ViewModelProviders.of(this, object :ViewModelProvider.Factory{
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                val repo = RepositoryProvider.getInstance(this@ConstructionLiveActivity).projectRepository()
                val viewModel= ConstructionLiveViewModel(
                        repo
                )
                return viewModel as T
            }
        }).get(ConstructionLiveViewModel::class.java)
        // Each arrow of the direction pad passes its own command string to liveTurnCamera.
        azimuthCircleLayout.setOnDirectClickListener(object : AzimuthCircleLayout.DirectClickListener {
            override fun up() {
                liveTurnCamera("cloud_deck_up")
            }

            override fun down() {
                liveTurnCamera("cloud_deck_down")
            }

            override fun left() {
                liveTurnCamera("cloud_deck_left")
            }

            override fun right() {
                liveTurnCamera("cloud_deck_right")
            }

        })
        // Fetch the stream address again when the connection times out
        video_player.setConnectTimeOut {
            getLiveInfo()
        }
        // Keeps the play control in step with the player: while playing it shows the pause icon,
        // while paused the play icon.
        video_player.setOnPlayStatusListener(object : EmptyControlVideo.OnPlayStatusListener {

            override fun onPlaying() {
                iv_play_img.setImageResource(R.drawable.ic_audio_pause)
                tv_play_status.text = "暂停"

            }

            override fun pause() {
                iv_play_img.setImageResource(R.drawable.ic_video_play)
                tv_play_status.text = "播放"
            }


        })
        onClick2(layout_take_photo) {
            liveTakePhoto()
        }
        onClick2(layout_play_status) {
            if (rtmp.isEmpty()) {
                video_player.showToast("您家工地摄像头未连接，请联系项目经理")
                return@onClick2
            }
            video_player.clickStart()
        }
        onClick2(layout_gallery) {
            jump()
        }
        // The state view covers layout_container with a loading view until updateLiveInfo reports
        // success or an error.
        stateView = StateView.inject(layout_container)
        stateView.setBackground(ContextCompat.getDrawable(this@ConstructionLiveActivity, R.color._222222))
        stateView.showLoading()
        updateLiveInfo()
    }

    override fun onDestroy() {
        // Posts the LiveTakePhoto event only when the player got as far as being prepared, and
        // releases the player before the base class teardown.
        if(video_player.isPrepared)
            EventBusHelper.postEvent(EventData.LiveTakePhoto())
        video_player.release()
        super.onDestroy()
    }

    /**
     * On success, shows the content, sets up the player with the returned address and starts it if
     * autoStart is set; on error, offers a retry that shows loading and calls this method again.
     * Any other status changes nothing.
     */
    fun updateLiveInfo() {
        model.getLiveInfo(projectId).observe(this, Observer {
            when (it.status) {

                LoadStatus.SUCCESS -> {
                    stateView.showContent()
                    rtmp = it.data?.rtmp ?: ""
                    video_player.setUp(
                            rtmp, false, ""
                    )
                    if (autoStart) {
                        video_player.startPlayLogic()
                    }
                }

                LoadStatus.ERROR -> {
                    stateView.showRetry { stateView.showLoading();updateLiveInfo() }
                }

                else -> {
                }
            }
        })
    }

    fun jump() {
        val intent =  Intent(this@ConstructionLiveActivity, GalleryListActivity::class.java)
        intent.putExtra("album","乐筑新家工地")
        startActivity(intent)
    }

    /**
     * Asks for a snapshot and, when the reply carries a URL, downloads that image into a folder
     * named from the app name plus a suffix, under a cache name built from the URL.
     */
    fun liveTakePhoto() {
        if (rtmp.isEmpty()) {
            video_player.showToast("您家工地摄像头未连接，请联系项目经理")
            return
        }
        layout_take_photo.isEnabled = false
        model.liveTakePhoto(projectId).observe(this, Observer {
            // Re-enabled on any reply, including one without data, so a failed request does not
            // leave the button dead.
            layout_take_photo.isEnabled = true
            it.data?.let { url ->
                showToast( "正在下载图片")
                ImageDownloadUtils.create(this@ConstructionLiveActivity)
                        .startDownload(url,getString(R.string.config_app_name)+"新家工地",CacheFiles.buildCacheName(url))
            }

        })
    }

    fun liveTurnCamera(buttonStr: String) {
        if (rtmp.isEmpty()) {
            video_player.showToast("您家工地摄像头未连接，请联系项目经理")
            return
        }
        // All direction buttons stay disabled until the request replies, so only one move is in
        // flight; the confirming toast appears only when the reply data is true.
        azimuthCircleLayout.setAllBtnClickEnable(false)
        model.liveTurnCamera(buttonStr, projectId).observe(this, Observer {
            azimuthCircleLayout.setAllBtnClickEnable(true)
            if (it.data == true) {
                showToast("移动指令已收到，请稍候")
            }
        })
    }

    /**
     * Used on connection timeout: refetches the address and sets up the player again, without
     * touching the state view or autoStart; non-success replies are ignored.
     */
    fun getLiveInfo() {
        model.getLiveInfo(projectId).observe(this, Observer {
            if (it.status == LoadStatus.SUCCESS) {
                rtmp = it.data?.rtmp ?: ""
                video_player.setUp(rtmp, false, "")
            }
        })
    }
}
