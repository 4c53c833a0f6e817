/*
 * Keeps a list of picked images, and refresh rebuilds the whole flexbox grid from it after every
 * change: add, delete, upload result, retry or a new maxCount. Picking goes through PickFragment;
 * the returned URIs are copied into the cache directory, added up to the free slots, and each
 * starts uploading at once. The upload callbacks set the item's status and key, then call refresh
 * again. getOSSImageUrls skips images without a key, so isUploadComplete tells whether its list is
 * complete.
 */
package com.zensarex.base.widgets.uploadFileLayout.multiFile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.base.image.loader.ImageLoader
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.android.flexbox.FlexboxLayout
import com.zensarex.business.R
import com.zensarex.file.oss.OssClient
import unnamed.showToast
import java.io.File

/**
 * Grid of picked images, each uploaded to OSS as soon as it is added, followed by an "add" tile
 * while fewer than [maxCount] images are in it. A tip line under the grid shows [showTip] text.
 * Images are picked from the system picker through a headless fragment of the hosting activity.
 */
class AddImageGridLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** One picked image: its local file, and the OSS object key once uploaded. */
    private class Item(val localPath: String) {
        /** 0 uploading, 1 uploaded, 2 failed. */
        var status = 0
        /**
         * Null until the upload succeeds, and still null if the success callback carries no
         * request.
         */
        var url: String? = null
    }

    interface OnFirstAddClickListener {
        fun onClick()
    }

    /**
     * The setter rebuilds the grid, so lowering the limit hides the add tile at once; images
     * already beyond the new limit stay.
     */
    var maxCount = 9
        set(value) {
            field = value
            refresh()
        }

    /**
     * Source of truth for the grid: refresh draws one cell per entry, in this order.
     */
    private val items = mutableListOf<Item>()
    private val grid: FlexboxLayout
    private val tvTip: TextView
    /**
     * Both must be set through setOSSConfig before images are added; otherwise every new image is
     * marked failed.
     */
    private var bucketName: String? = null
    private var endpoint: String? = null
    private var firstAddClickListener: OnFirstAddClickListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_add_image_grid, this, true)
        grid = findViewById(R.id.flexBoxLayout)
        tvTip = findViewById(R.id.tv_tip)
        refresh()
    }

    fun setOSSConfig(bucketName: String?, endpoint: String?) {
        this.bucketName = bucketName
        this.endpoint = endpoint
    }

    /** Called instead of the picker when "add" is tapped while the grid is still empty. */
    fun setOnFirstAddClickListener(listener: OnFirstAddClickListener?) {
        firstAddClickListener = listener
    }

    fun getImageCount(): Int = items.size

    /**
     * Also true for an empty grid, because all() over no items is true.
     */
    fun isUploadComplete(): Boolean = items.all { it.status == 1 }

    /** The OSS object keys of the uploaded images, in grid order; null while the grid is empty. */
    fun getOSSImageUrls(): List<String>? =
        if (items.isEmpty()) null else items.mapNotNull { it.url }

    /** Deletes the copies of picked images that this grid wrote into the cache directory. */
    fun clearCache() {
        // Deletes only files whose parent is exactly cacheDir, which are the copies that
        // copyToCache wrote; file URIs used in place stay. The items themselves stay in the list.
        items.map { File(it.localPath) }.filter { it.parentFile == context.cacheDir }.forEach { it.delete() }
    }

    fun showTip(tip: String?) {
        tvTip.text = tip
        // A null or empty tip hides the line instead of leaving a blank gap.
        tvTip.visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Opens the system image picker for as many images as still fit. */
    fun showPhotoDialog() {
        // Does nothing unless the view's context is a FragmentActivity.
        val activity = context as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        // Reuses an existing picker fragment, so repeated taps don't add more of them; commitNow
        // attaches it before pick starts an activity from it.
        val picker = (manager.findFragmentByTag(PickFragment.TAG) as? PickFragment) ?: PickFragment().also {
            manager.beginTransaction().add(it, PickFragment.TAG).commitNow()
        }
        // Rebound on every call, so the result reaches this layout even when the fragment was
        // reused.
        picker.onPicked = { uris -> addUris(uris) }
        picker.pick()
    }

    private fun addUris(uris: List<Uri>) {
        // Fills only the free slots: with maxCount 9, 7 images and 4 picked, only the first 2 are
        // added. A URI that gives no stream is skipped.
        uris.take(maxCount - items.size).forEach { uri ->
            val path = copyToCache(uri) ?: return@forEach
            val item = Item(path)
            items.add(item)
            upload(item)
        }
        // Clears any tip, because the grid has changed.
        showTip(null)
        refresh()
    }

    private fun copyToCache(uri: Uri): String? {
        // A file URI's own path is used, with no copy.
        if (uri.scheme == "file") return uri.path
        // The last path segment, cut after any '/' inside it, names the copy; the timestamp prefix
        // keeps picks made at different times apart.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "image"
        val file = File(context.cacheDir, "upload_" + System.currentTimeMillis() + "_" + name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // use closes both streams, also when the copy throws.
        input.use { ins -> file.outputStream().use { ins.copyTo(it) } }
        return file.absolutePath
    }

    private fun upload(item: Item) {
        if (bucketName == null || endpoint == null) {
            // Marked failed without an attempt, so the cell shows the retry text; every retry hits
            // this check again until setOSSConfig is called.
            item.status = 2
            showToast("配置信息有误")
            return
        }
        // Reset for a retry, so the cell shows the uploading text again.
        item.status = 0
        // The callbacks hold this item object, so the result lands on the same item even if other
        // items were added or removed in the meantime.
        OssClient.create(bucketName, endpoint).upload(item.localPath, object : OssClient.UploadListener {
            override fun onProgress(progress: Int) {}

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                item.status = 1
                // Stores the object key, not a full URL; this is what getOSSImageUrls returns.
                item.url = request?.objectKey
                refresh()
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                item.status = 2
                refresh()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun refresh() {
        // Every call rebuilds all cells from scratch; no cell view is reused.
        grid.removeAllViews()
        items.forEach { item ->
            val cell = LayoutInflater.from(context).inflate(R.layout.item_add_image_grid, grid, false)
            val iv = cell.findViewById<ImageView>(R.id.iv_img)
            ImageLoader.with(iv).load(File(item.localPath)).into(iv)
            cell.findViewById<TextView>(R.id.tv_upload_result).apply {
                // Hidden once the image is uploaded; shown while it is uploading or has failed.
                visibility = if (item.status == 1) View.GONE else View.VISIBLE
                // A failed image is uploaded again on a tap.
                text = if (item.status == 2) "上传失败，点击重试" else "上传中"
            }
            // Taps on cells that are uploading or uploaded do nothing.
            cell.setOnClickListener { if (item.status == 2) { upload(item); refresh() } }
            cell.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                // The removed item no longer counts in getImageCount, isUploadComplete or
                // getOSSImageUrls.
                items.remove(item)
                refresh()
            }
            grid.addView(cell)
        }
        // The add tile shows only while there is room: with maxCount 9, it shows for 0 to 8
        // images.
        if (items.size < maxCount) {
            val add = LayoutInflater.from(context).inflate(R.layout.item_add_image_grid_add, grid, false)
            add.setOnClickListener {
                val listener = firstAddClickListener
                // firstAddClickListener takes over only while the grid is empty; once an image
                // exists, the picker opens directly.
                if (items.isEmpty() && listener != null) listener.onClick() else showPhotoDialog()
            }
            grid.addView(add)
        }
    }

    /** Headless fragment that starts the picker and receives its result. */
    class PickFragment : Fragment() {
        companion object {
            const val TAG = "AddImageGridLayout.PickFragment"
            private const val REQUEST_PICK = 0x1A1
        }

        /**
         * Set by showPhotoDialog before each pick and held in memory only.
         */
        var onPicked: ((List<Uri>) -> Unit)? = null

        fun pick() {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Other request codes, a cancellation and a missing result all return early, so
            // onPicked is not called.
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) return
            val uris = mutableListOf<Uri>()
            val clip = data.clipData
            // A multiple selection arrives as clipData; a single pick may come only as data.
            if (clip != null) {
                for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
            } else {
                data.data?.let { uris.add(it) }
            }
            onPicked?.invoke(uris)
        }
    }
}
