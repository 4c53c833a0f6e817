/*
 * A single tile in a multi-image upload grid. It draws its views from the status code in an
 * ImageUploadData: 0 is an add slot, 1 starts an upload, 1 and 2 show progress, 3 is shown after
 * success, and 4 after failure, where a tap retries. uploadFile sets status 2, redraws, and starts
 * an OSS upload. The upload listener writes progress, url and status back into that same data
 * object and calls initType again. Call initOSS with a non-null bucket and endpoint before any
 * upload, and call initType before updateProgress.
 */
package com.zensarex.base.widgets.uploadFileLayout.multiFile

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.core.base.R
import app.core.base.image.loader.ImageLoader
import app.media.VideoFileUtils
import com.zensarex.file.oss.OssClient
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.zensarex.customerview.SquareImageView
import unnamed.showToast

class MultiImageUploadLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var ivImg : SquareImageView
    private var ivHover : SquareImageView
    private var ivDelete : ImageView
    private var progressBar : ProgressBar
    private var tvUploadResult : TextView
    var callBack : OnCallBack? = null
    /**
     * Set only by initType. Uploads change this object in place, so the caller's copy keeps the
     * current status, progress and url. Reading it before initType throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data : ImageUploadData
    var bucketName : String? = null
    var endpoint : String? = null
    /**
     * Holds the current upload. onDestroy cancels it, and onFailure reads its cancel flag to tell
     * a cancel from a real failure.
     */
    var task : OSSAsyncTask<PutObjectResult>? = null
    private var ivPlayer : ImageView

    init {
        inflate(this.context, R.layout.layout_upload_image,this)
        ivImg = findViewById(R.id.iv_img)
        ivHover = findViewById(R.id.iv_hover)
        ivDelete = findViewById(R.id.iv_delete)
        progressBar = findViewById(R.id.progressBar)
        tvUploadResult = findViewById(R.id.tv_upload_result)
        ivPlayer = findViewById(R.id.iv_play)
    }

    /**
     * Progress runs from 0 to 100: success passes 100 and failure passes 0. The value is also
     * stored in data so the owner of the object can read it.
     */
    fun updateProgress(progress : Int) {
        data.uploadProgress = progress
        progressBar.progress = progress
    }

    fun initType(data: ImageUploadData) {
        this.data = data
       val type = data.status
        // Any status outside 0 to 4 changes no view and only reaches requestLayout.
        when(type) {
            // 添加
            0 -> {
                ivDelete.visibility = View.GONE
                progressBar.visibility = View.GONE
                tvUploadResult.visibility = View.GONE
                ivHover.visibility = View.GONE
                ivImg.background = context.getDrawable(R.drawable.selector_stroke_click_small)
                ivImg.setOnClickListener {
                    callBack?.onAddClick()
                }
            }
            // Statuses 1 and 2 share the same look. Only status 1 calls uploadFile, which switches
            // to 2 before it redraws.
            1,2  -> {
                ivDelete.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                tvUploadResult.visibility = View.GONE
                ivHover.visibility = View.VISIBLE
                ImageLoader.with(context).load(data.localPath).into(ivImg)
                ivDelete.setOnClickListener {
                    onDestroy()
                    callBack?.onDelete(data)
                }
                ivImg.setOnClickListener {
                    callBack?.onItemClick(data)
                }
                if(data.status == 1) {
                    uploadFile(data.localPath)
                }
            }
            // Status 3 is reached after success. It shows the local file when there is one, and
            // otherwise the url, which holds the uploaded object key.
            3   -> {
                progressBar.visibility = View.GONE
                tvUploadResult.visibility = View.GONE
                ivHover.visibility = View.GONE
                ivDelete.visibility = View.VISIBLE
                if(data.localPath.isNullOrEmpty()) {
                    ImageLoader.with(context).load(data.url).into(ivImg)
                }else
                    ImageLoader.with(context).load(data.localPath).into(ivImg)
                ivDelete.setOnClickListener {
                    onDestroy()
                    callBack?.onDelete(data)
                }
                ivImg.setOnClickListener {
                    callBack?.onItemClick(data)
                }
                val localPath = data.localPath
                // The play icon shows only for a local video file. An item with just a url never
                // shows it.
                if(localPath != null && VideoFileUtils.isVideoFile(localPath))
                    ivPlayer.visibility = View.VISIBLE
                else
                    ivPlayer.visibility = View.GONE
            }
            // Status 4 is reached after failure. A tap on the image uploads the same local path
            // again instead of calling onItemClick.
            4  -> {
                ivDelete.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                ivHover.visibility = View.VISIBLE
                tvUploadResult.visibility = View.VISIBLE
                ImageLoader.with(context).load(data.localPath).into(ivImg)
                ivDelete.setOnClickListener {
                    onDestroy()
                    callBack?.onDelete(data)
                }
                ivImg.setOnClickListener {
                    uploadFile(data.localPath)
                }
            }
        }
        requestLayout()
    }





    abstract class OnCallBack{
        open fun onAddClick(){
        }
        open fun onDelete(data : ImageUploadData){

        }

        open fun onItemClick(data: ImageUploadData){

        }
    }

    /**
     * Runs before every onDelete callback so that a removed tile stops its upload. task is not
     * cleared, so a later call cancels the same task again.
     */
    fun onDestroy(){
        task?.run {
            this.cancel()
        }
    }

    fun initOSS(bucketName : String?, endpoint : String?){
        this.bucketName = bucketName
        this.endpoint = endpoint
    }

    fun setOnCallBackListener(callBack : OnCallBack?){
        this.callBack = callBack
    }


    /**
     * An empty path returns at once. Missing config shows a toast and leaves the status as it was.
     */
    private fun uploadFile(urlPath : String?) {
        if(urlPath.isNullOrEmpty())
            return

        if(bucketName == null || endpoint == null)
            showToast("配置信息有误")
        else{
            // Status must become 2 before initType runs. If it stayed 1, the 1,2 branch would call
            // uploadFile again without end.
            data.status = 2
            data.localPath = urlPath
            initType(data)
            // A new client is made for each upload, using the current bucketName and endpoint.
            val ossClient = OssClient.create(this.bucketName,this.endpoint)
            task = ossClient.upload(data.localPath,object : OssClient.UploadListener {
                override fun onProgress(progress: Int) {
                    updateProgress(progress)
                }

                @SuppressLint("CheckResult")
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    data.status = 3
                    updateProgress(100)
                    // The object key is stored as url, which status 3 loads when there is no local
                    // path.
                    data.url = request?.objectKey
                    initType(data)
                }

                override fun onFailure(request: PutObjectRequest?, e: ClientException?, service: ServiceException?) {
                    // The tile is marked as failed only when task exists and was not cancelled, so
                    // a cancel from onDestroy leaves the status unchanged.
                    if(task?.isCanceled != null)
                   if(!task?.isCanceled!!){
                       data.status = 4
                       updateProgress(0)
                       initType(data)
                   }
                }
            })
        }
    }
}
