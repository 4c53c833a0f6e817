/*
 * Backs a ViewPager where each item becomes either a zoomable image page or a video page. The
 * choice rests on VideoFileUtils and the URL that CallBack gives for the item. Both page kinds
 * first ask CacheFiles whether the URL is stored locally; if so they load the local path and hide
 * the download button. Otherwise the download button fetches the file through ImageDownloadUtils
 * and then reloads the page from the new local copy. Pages stay in views from inflation until
 * destroyItem, so stopOtherVideo can reset the live pages. notifyDataSetChanged arms a countdown
 * that makes getItemPosition force pages to be rebuilt.
 */
package com.zensarex.base.multishow

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import app.core.common.R
import app.cache.CacheFiles
import app.push.AppConfig
import app.core.base.image.loader.ImageLoader
import app.media.VideoFileUtils
import com.zensarex.base.utils.ImageDownloadUtils
import com.github.chrisbanes.photoview.PhotoView
import unnamed.showToast
import unnamed.withResizeHeight

/**
 * T is opaque here: only callBack.getUrl turns an item into a URL, so with a null callBack every
 * page is built from a null URL.
 */
open class MultiShowAdapter<T>(
    private val datas: List<T>,
    private val context: Activity,
    private val ossZip: Boolean,
    private val callBack: CallBack<T>?
) : PagerAdapter() {

    private var primaryItem: View? = null
    /**
     * Holds the pages currently attached to the pager: both builders add their view, and
     * destroyItem removes it.
     */
    private val views = arrayListOf<View>()
    /**
     * Number of upcoming getItemPosition calls that still answer POSITION_NONE; set by
     * notifyDataSetChanged.
     */
    private var mChildCount = 0

    /**
     * Created only for a FragmentActivity; both download handlers bail out with a toast before
     * using it when the context is anything else.
     */
    private var imageDownloadUtils: ImageDownloadUtils? = null

    init {
        if (context is FragmentActivity) {
            imageDownloadUtils = ImageDownloadUtils(context)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
        // Dropping the page here keeps stopOtherVideo from touching views the pager has already
        // detached.
        views.remove(any)
    }

    override fun getCount(): Int {
        return datas.size
    }

    //刷新数据后的若干次调用返回 POSITION_NONE，使所有页面重新创建
    override fun getItemPosition(`object`: Any): Int {
        // Example: with 3 items, notifyDataSetChanged sets the count to 3, so the next three calls
        // return POSITION_NONE and the fourth falls through to the base class.
        if (mChildCount > 0) {
            mChildCount--
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // The URL decides the page kind, so it is read before anything is inflated.
        val url = callBack?.getUrl(datas[position])

        if (VideoFileUtils.isVideoFile(url)) {
            return initVideo(container, url)
        } else {
            return initImage(container, position, url)
        }
    }

    /**
     * Builds a video page in its idle state: poster image and play icon shown, VideoView gone
     * until the background is tapped.
     */
    private fun initVideo(container: ViewGroup, url: String?): Any {

        var urlF = url

        val view = LayoutInflater.from(container.context).inflate(
            R.layout.item_multi_show, container, false
        )
        views.add(view)

        val ivCloseVideo = view.findViewById<ImageView>(R.id.iv_close_video)
        val videoView = view.findViewById<VideoView>(R.id.video_view)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)

        val imageView = view.findViewById<ImageView>(R.id.image_view)
        val viewBg = view.findViewById<View>(R.id.view)

        val ivPlay = view.findViewById<ImageView>(R.id.iv_play)

        val mediaController = MyMediaController(this.context, true)

        val ivDownload = view.findViewById<ImageView>(R.id.iv_download)
        val pbDownload = view.findViewById<ProgressBar>(R.id.progress_bar_download)

        ivDownload.visibility = View.VISIBLE

        // Checked before wiring anything, because urlF may be replaced by the local path that both
        // setVideoURI and the poster load use.
        val cacheFile = CacheFiles.isCached(urlF)

        if (cacheFile) {

            ivDownload.visibility = View.GONE

            urlF = CacheFiles.getLocalPath(urlF)

        } else {
            // The listener captures the remote URL; once the download finishes it swaps the
            // VideoView source to the local file.
            ivDownload.setOnClickListener(
                DownloadClickListener(
                    ivDownload,
                    pbDownload,
                    urlF,
                    videoView
                )
            )
        }


        ivCloseVideo.setOnClickListener {
            // Playback and the controller are stopped before the activity finishes.
            videoView.stopPlayback()

            mediaController.hide()

            onBackPressed()
        }

        mediaController.setOnShowOrHideListener(MediaControllerListener(ivCloseVideo, videoView))

        videoView.setMediaController(mediaController)

        // The source is set now, but playback only begins from VideoPlayClickListener.
        videoView.setVideoURI(if (urlF != null) Uri.parse(urlF) else null)

        // A cached file is loaded as is, while a remote URL goes through withResizeHeight(400)
        // with a 5% thumbnail for the poster.
        ImageLoader.with(this.context).load(
            if (cacheFile) urlF else urlF.withResizeHeight(
                400
            )
        )
            .thumbnail(0.05F).placeholder(AppConfig.defaultImage).centerCrop()
            .into(imageView)

        viewBg.visibility = View.VISIBLE
        ivPlay.visibility = View.VISIBLE

        videoView.visibility = View.GONE

        // The background view is the play target; its listener swaps the poster for the running
        // video.
        viewBg.setOnClickListener(
            VideoPlayClickListener(
                videoView,
                viewBg,
                progressBar,
                ivPlay,
                imageView,
                ivCloseVideo
            )
        )

        container.addView(view)
        return view
    }

    /**
     * Builds an image page; the close button and a tap on the photo both finish the activity.
     */
    private fun initImage(container: ViewGroup, position: Int, url: String?): Any {

        val view =
            LayoutInflater.from(container.context).inflate(
                R.layout.item_multi_image_show, container, false
            )

        val photoView = view.findViewById<PhotoView>(R.id.photoView)

        val ivCloseVideo = view.findViewById<ImageView>(R.id.iv_close_video)

        val pbDownload = view.findViewById<ProgressBar>(R.id.progress_bar_download)
        val ivDownload = view.findViewById<ImageView>(R.id.iv_download)

        ivCloseVideo.setOnClickListener {
            onBackPressed()
        }

        var urlF = url

        val cacheFile = CacheFiles.isCached(urlF)

        if (cacheFile) {
            ivDownload.visibility = View.GONE

            urlF = CacheFiles.getLocalPath(urlF)

        } else {
            ivDownload.visibility = View.VISIBLE

            // urlF is captured by this lambda and reassigned in the completion block, so later
            // reads see the local path.
            ivDownload.setOnClickListener {

                if (this.context !is FragmentActivity) {
                    showToast("当前上下文不是FragmentActivity")
                    return@setOnClickListener
                }

                ivDownload.visibility = View.GONE
                pbDownload.visibility = View.VISIBLE

                // The cache name is built from the remote URL, because this runs before urlF is
                // swapped for the local path.
                imageDownloadUtils?.startDownload(urlF, "${context.getString(
                    R.string.config_app_name
                )}装修", CacheFiles.buildCacheName(urlF)) {
                    pbDownload.visibility = View.GONE
                    ivDownload.visibility = View.GONE

                    urlF = CacheFiles.getLocalPath(urlF)

                    // After download, the image is reloaded from the local file at up to 3000×3000
                    // instead of the resized preview.
                    ImageLoader.with(this.context as FragmentActivity)
                        .load(urlF).override(3000, 3000)
                        .centerCrop().fitCenter().into(photoView)
                }

            }
        }

        views.add(view)
        // Gives each page a distinct shared-element name, e.g. position 3 gives "imageView3", for
        // the transition reversed in onBackPressed.
        photoView.transitionName = "imageView" + position
        photoView.mediumScale = 2.5f
        photoView.maximumScale = 5F
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER //设置填充方式
        // A cached image loads at full size up to 3000×3000; a remote one loads a 300-high resize
        // with a 5% thumbnail and the default placeholder.
        if (cacheFile) {
            ImageLoader.with(this.context).load(urlF)
                .override(3000, 3000).centerCrop().into(photoView)

        } else {
            ImageLoader.with(this.context).load(urlF.withResizeHeight(300))
                .thumbnail(0.05F).placeholder(AppConfig.defaultImage).centerCrop().into(photoView)
        }

        photoView.setOnViewTapListener { view, x, y ->
            onBackPressed()
        }

        container.addView(view)

        return view
    }

    override fun notifyDataSetChanged() {
        // Arms one POSITION_NONE answer per current item before the pager re-queries positions.
        mChildCount = count
        super.notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The object returned by instantiateItem is the page view itself, so identity is enough.
        return view === `object`
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        primaryItem = `object` as View
    }

    fun onBackPressed() {
        // Finishes through ActivityCompat so a shared-element exit plays where the platform
        // supports it.
        ActivityCompat.finishAfterTransition(context)
    }


    /**
     * Puts every live video page back into the idle state built by initVideo; the lookups are
     * null-safe, so a page without a given view is skipped for that view.
     */
    fun stopOtherVideo() {
        views.forEach {
            it.findViewById<VideoView>(R.id.video_view)?.stopPlayback()

            it.findViewById<ImageView>(R.id.iv_play)?.visibility = View.VISIBLE
            it.findViewById<View>(R.id.view)?.visibility = View.VISIBLE
            it.findViewById<ImageView>(R.id.image_view)?.visibility = View.VISIBLE
            it.findViewById<VideoView>(R.id.video_view)?.visibility = View.GONE
            it.findViewById<ImageView>(R.id.iv_close_video)?.visibility = View.VISIBLE
            it.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        }
    }

    /**
     * Inner because it needs the outer context and imageDownloadUtils; url is a var so the
     * completion block can replace it with the local path.
     */
    private inner class DownloadClickListener(
        private val ivDownload: ImageView,
        private val progressBarDownload: ProgressBar,
        private var url: String?,
        private val videoView: VideoView
    ) : View.OnClickListener {

        override fun onClick(view: View) {

            if (this@MultiShowAdapter.context !is FragmentActivity) {
                showToast("当前上下文不是FragmentActivity")
                return
            }

            ivDownload.visibility = View.GONE
            progressBarDownload.visibility = View.VISIBLE

            imageDownloadUtils?.startDownload(url, "示例家装", CacheFiles.buildCacheName(url)) {
                progressBarDownload.visibility = View.GONE
                ivDownload.visibility = View.GONE

                url = CacheFiles.getLocalPath(url)
                videoView.setVideoURI(if (url != null) Uri.parse(url) else null)
            }

        }
    }

    /**
     * Hides the close button along with the controller only while the VideoView is showing;
     * whenever the controller appears, the button comes back.
     */
    private class MediaControllerListener(
        private val ivCloseVideo: ImageView,
        private val videoView: VideoView
    ) : MyMediaController.OnShowOrHideListener {
        override fun onHide() {
            if (videoView.visibility == View.VISIBLE) {
                ivCloseVideo.visibility = View.GONE
            }
        }

        override fun show() {
            ivCloseVideo.visibility = View.VISIBLE
        }
    }

    private class VideoPlayClickListener(
        private val videoView: VideoView,
        private val viewBg: View,
        private val progressBar: ProgressBar,
        private val ivPlay: ImageView,
        private val imageView: ImageView,
        private val ivCloseVideo: ImageView
    ) : View.OnClickListener {
        /**
         * A tap always reveals the VideoView, but only a stopped video is started; tapping during
         * playback changes nothing else.
         */
        override fun onClick(view: View) {
            videoView.visibility = View.VISIBLE

            if (!videoView.isPlaying) {
                viewBg.visibility = View.GONE

                videoView.start()

                progressBar.visibility = View.VISIBLE

                // On completion the page returns to its idle state so the next tap can play again.
                videoView.setOnCompletionListener {
                    viewBg.visibility = View.VISIBLE
                    ivPlay.visibility = View.VISIBLE
                    imageView.visibility = View.VISIBLE
                    videoView.visibility = View.GONE
                    ivCloseVideo.visibility = View.VISIBLE
                }

                // After preparation, the poster, play icon and spinner stay for another 1000 ms
                // before they are hidden.
                videoView.setOnPreparedListener {
                    ivPlay.postDelayed({
                        ivPlay.visibility = View.GONE
                        imageView.visibility = View.GONE
                        progressBar.visibility = View.GONE
                    }, 1000)
                }

            }
        }
    }


    //根据数据项取得要展示的图片或视频地址
    interface CallBack<T> {
        fun getUrl(item: T): String
    }
}
