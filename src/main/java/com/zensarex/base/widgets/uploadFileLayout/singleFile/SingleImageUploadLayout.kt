/*
 * A FrameLayout widget that lets the user pick one image, uploads it to an OSS bucket and shows
 * where that upload stands. All state lives in `data`, whose status decides what initType shows: 0
 * empty, 1 picked and waiting, 2 uploading, 3 uploaded, 4 failed. A tap on the empty image opens
 * the photo sheet, or calls onAddClick when a callback is set. uploadFile then sets status 2 and
 * starts `task`, and the listener moves to 3 or 4 through initType. initOSS must be called before
 * any upload, and delete resets the data and cancels `task`.
 */
package com.zensarex.base.widgets.uploadFileLayout.singleFile

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.zensarex.base.widgets.uploadFileLayout.multiFile.ImageUploadData
import com.makeramen.roundedimageview.RoundedImageView
import com.utils.PhotoBottomSheet
import com.utils.TakePhotoCallBack
import app.common.base.R
import app.core.base.image.loader.ImageLoader
import com.zensarex.file.oss.OssClient
import com.jph.takephoto.model.TResult
import unnamed.showToast

/**
 * 上传单张图片的控件
 */
class SingleImageUploadLayout @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var text: String? = ""
    private var addSrc: Int = R.drawable.ic_add
    /**
     * Holds the running upload, so delete and onDestroy can cancel it and onFailure can tell a
     * cancel from a real failure.
     */
    var task: OSSAsyncTask<PutObjectResult>? = null

    /**
     * Set first by the init block through initType(ImageUploadData(0)), so it is set once
     * construction ends; each initType call replaces it, and the upload callbacks write to
     * whichever object is current when they fire.
     */
    lateinit var data: ImageUploadData

    private var ivImg: ImageView
    private var ivAdd: ImageView
    private var layoutAdd: LinearLayout
    private var tvAdd: TextView
    private var ivDelete: ImageView
    private var progressBar: ProgressBar
    private var ivHover: RoundedImageView
    private var tvUploadResult: TextView
    private var tvEmpty: TextView
    private var tvError: TextView

    var callBack: OnCallBack? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SingleImageUploadLayout)
        val count = ta.indexCount
        // Only attributes actually set in XML are visited, so text and src keep their defaults
        // when absent.
        for (i in 0 until count) {
            val typeAttr = ta.getIndex(i)
            if (typeAttr == R.styleable.SingleImageUploadLayout_android_text) {
                text = ta.getString(typeAttr)
            }
            if (typeAttr == R.styleable.SingleImageUploadLayout_android_src) {
                addSrc = ta.getResourceId(typeAttr, R.drawable.ic_add)
            }

        }
        ta.recycle()
        // Inflation has to come before the findViewById calls below, which look up views from this
        // layout.
        inflate(context, R.layout.layout_upload_big_image, this)

        ivImg = findViewById(R.id.iv_img)
        ivAdd = findViewById(R.id.iv_add)
        layoutAdd = findViewById(R.id.layout_add)
        tvAdd = findViewById(R.id.tv_add)
        ivDelete = findViewById(R.id.iv_delete)
        progressBar = findViewById(R.id.progressBar)
        ivHover = findViewById(R.id.iv_hover)
        tvUploadResult = findViewById(R.id.tv_upload_result)
        tvEmpty = findViewById(R.id.tv_empty)
        tvError = findViewById(R.id.tv_error)

        tvAdd.text = text
        ivAdd.setImageResource(addSrc)

        //默认新增模式
        initType(ImageUploadData(0))
    }


    private fun uploadFile(localPath: String?) {
        if (localPath.isNullOrEmpty()) {
            return
        }
        // Both values come only from initOSS; without them the image is not shown and nothing
        // uploads.
        if (bucketName != null && endpoint != null) {
            data.status = 2
            data.localPath = localPath
            // Status 2 shows the preview and progress bar; only status 1 makes initType start an
            // upload, so this call does not start a second one.
            initType(data)
            task = OssClient.create(bucketName, endpoint)
                .upload(data.localPath, object : OssClient.UploadListener {
                    override fun onProgress(progress: Int) {
                        updateProgress(progress)
                    }

                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        data.status = 3
                        updateProgress(100)
                        // Stores the object key of the request as the url, not an address returned
                        // by the server.
                        data.url = request?.objectKey
                        initType(data)
                    }

                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        //点击取消后，也会走这块回调,需要判断此时是不是人为取消
                        if (task?.isCanceled == false) {
                            data.status = 4
                            updateProgress(0)
                            initType(data)
                        }

                    }

                })
        } else {
            showToast("配置信息有误")
        }

    }

    /**
     * Keeps data.uploadProgress and the bar in step; success forces 100 and failure resets to 0.
     */
    fun updateProgress(uploadProgress: Int) {
        data.uploadProgress = uploadProgress
        progressBar.progress = uploadProgress
    }

    fun showPhotoDialog(videoEnable: Boolean) {
        val photoSheet = PhotoBottomSheet.create()
        // The context must be a FragmentActivity or this cast throws; one item is requested and
        // failures from the sheet are ignored.
        photoSheet.showDialogMulti((context as FragmentActivity).supportFragmentManager,
            1, videoEnable,
            object : TakePhotoCallBack.Listener {

                override fun onSuccess(result: TResult) {
                    if (result.image != null) {
                        val localPath = result.image.path
                        uploadFile(localPath)
                    } else {
                        showToast("获取图片失败")
                    }
                }

                override fun onFail(errorMsg: String) {}
            })
    }

    /**
     * Every branch sets the visibility of each overlay view and rebinds the click listeners, so
     * switching status leaves no stale views; a status outside 0 to 4 only replaces data.
     */
    fun initType(mData: ImageUploadData) {

        data = mData
        when (mData.status) {
            0 -> { //新增
                ivDelete.visibility = View.GONE
                progressBar.visibility = View.GONE
                tvUploadResult.visibility = View.GONE
                ivHover.visibility = View.GONE

                tvEmpty.visibility = View.GONE
                tvError.visibility = View.GONE
                layoutAdd.visibility = View.VISIBLE
                ImageLoader.with(context).clear(ivImg)
                ivImg.background = context.getDrawable(R.drawable.selector_stroke_click)
                ivImg.setOnClickListener {
                    //没有回调,直接打开图库
                    if (callBack == null) {
                        showPhotoDialog(false)
                    } else {
                        callBack?.onAddClick()
                    }

                }
            }
            // Status 1 is for data handed in with a local path already chosen; uploadFile changes
            // it to 2 and calls initType again, where the check below no longer matches, so it
            // runs once.
            1, 2 -> {//选完了图上传,上传中
                ivDelete.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                tvUploadResult.visibility = View.GONE
                layoutAdd.visibility = View.GONE
                ivHover.visibility = View.VISIBLE

                tvEmpty.visibility = View.GONE
                tvError.visibility = View.GONE
                ImageLoader.with(context).load(mData.localPath).into(ivImg)
                ivDelete.setOnClickListener { delete(mData) }
                ivImg.setOnClickListener {
                    callBack?.onImageClick(mData)
                }
                if (mData.status == 1) {
                    uploadFile(mData.localPath)
                }
            }
            3 -> {//上传成功
                ivDelete.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                tvUploadResult.visibility = View.GONE
                ivHover.visibility = View.GONE

                tvEmpty.visibility = View.GONE
                tvError.visibility = View.GONE
                layoutAdd.visibility = View.GONE
                ImageLoader.with(context).load(mData.localPath).into(ivImg)
                ivDelete.setOnClickListener { delete(mData) }
                ivImg.setOnClickListener {
                    callBack?.onImageClick(mData)
                }
            }
            // Tapping a failed image retries the upload with the same local path.
            4 -> {//上传失败
                ivDelete.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                tvEmpty.visibility = View.GONE
                tvError.visibility = View.GONE
                layoutAdd.visibility = View.GONE

                ivHover.visibility = View.VISIBLE
                tvUploadResult.visibility = View.VISIBLE

                ImageLoader.with(context).load(mData.localPath).into(ivImg)
                ivDelete.setOnClickListener { delete(mData) }
                ivImg.setOnClickListener { uploadFile(mData.localPath) }
            }
        }
    }

    var bucketName: String? = null
    var endpoint: String? = null
    /**
     * Must be called before the user picks an image, since uploadFile reads these fields at that
     * moment.
     */
    fun initOSS(bucketName: String?, endpoint: String?) {
        this.bucketName = bucketName
        this.endpoint = endpoint
    }

    /**
     * Changes the given object in place and switches the view to status 0 before cancelling, so a
     * failure callback from the cancelled task sees isCanceled and does not bring back status 4;
     * onDelete receives the reset object.
     */
    fun delete(mData: ImageUploadData) {
        mData.status = 0
        mData.localPath = null
        mData.uploadProgress = 0
        mData.url = null
        initType(mData)
        onDestroy()
        callBack?.onDelete(mData)
    }

    /**
     * The text stays visible until the next initType call hides tvEmpty.
     */
    @SuppressLint("SetTextI18n")
    fun showEmptyTips(text: String) {
        tvEmpty.text = text
        tvEmpty.visibility = View.VISIBLE

    }

    /**
     * Does nothing when no upload has started; when the view is not going away, a later pick
     * starts a new task.
     */
    fun onDestroy(){
        task?.cancel()
    }

    @SuppressLint("SetTextI18n")
    fun showErrorTips(text: String) {
        // Shown until the next initType call hides tvError.
        tvError.text = text
        tvError.visibility = View.VISIBLE
    }

    fun setOnCallBackListener(callBack: OnCallBack?) {
        this.callBack = callBack
    }

    /**
     * The methods have empty bodies, so callers override only the events they need; when no
     * callback is set, tapping the empty image opens the photo sheet directly.
     */
    abstract class OnCallBack {
        open fun onAddClick() {}
        open fun onImageClick(data: ImageUploadData) {}
        open fun onDelete(data: ImageUploadData) {}
    }
}
