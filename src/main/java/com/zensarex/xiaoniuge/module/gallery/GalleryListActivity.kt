/*
 * Lists the images of one media album in a three-column grid by querying MediaStore on a
 * background thread and passing results to the main thread through a Handler that holds the
 * activity only weakly. onStart creates the handler, registers a content observer on external
 * images and requests permission. A grant or any media change leads to loadImages, which stops a
 * running scan before it starts a new one. The handler shows progress on a first load, shows an
 * error when the query gives no cursor, and replaces the shared images list when a scan completes.
 * onStop ends the scan, unregisters the observer and drops the handler.
 */
package com.zensarex.xiaoniuge.module.gallery

import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration

import app.core.common.utils.permission.request.PermissionRequester
import app.core.base.ui.statusbar.StatusBarUtil

import java.io.File
import java.lang.ref.WeakReference

import unnamed.init

// Message codes handled by MyHandler
private const val THREAD_COMPLETED = 2002

private const val THREAD_ERROR_REQUEST = 2005

private const val THREAD_FIRST_REQUEST = 2001

/**
 * Used as a message code, so loading starts from the handler instead of inside the permission
 * callback.
 */
private const val WRITE_PERMISSION_REQUEST = 1001

class GalleryListActivity : BaseActivity() {

    /**
     * Handler() binds to the looper of the thread that creates it, which is the main thread in
     * onStart, so every case here may touch views.
     */
    class MyHandler(activity: GalleryListActivity) : Handler() {
        var activityRef: WeakReference<GalleryListActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                THREAD_ERROR_REQUEST -> {
                    activityRef.get()!!.findViewById<ProgressBar>(R.id.progress_bar_image_select).visibility = View.INVISIBLE
                    activityRef.get()!!.findViewById<TextView>(R.id.text_view_error).visibility = View.VISIBLE
                }
                THREAD_FIRST_REQUEST -> {
                    activityRef.get()!!.findViewById<ProgressBar>(R.id.progress_bar_image_select).visibility = View.VISIBLE
                    activityRef.get()!!.findViewById<RecyclerView>(R.id.grid_view_image_select).visibility = View.INVISIBLE
                }
                THREAD_COMPLETED -> {
                    // The scanned images replace the list here, on the thread the grid reads it on.
                    // The adapter is built and the grid shown only on the first completed load; a
                    // later load tells the adapter of the new list.
                    activityRef.get()!!.images.clear()
                    activityRef.get()!!.images.addAll(msg.obj as List<Image>)
                    if (activityRef.get()!!.adapter == null) {
                        activityRef.get()!!.adapter = ImageAdapter(activityRef.get()!!.images)
                        activityRef.get()!!.findViewById<RecyclerView>(R.id.grid_view_image_select).adapter = activityRef.get()!!.adapter
                        activityRef.get()!!.findViewById<ProgressBar>(R.id.progress_bar_image_select).visibility = View.INVISIBLE
                        activityRef.get()!!.findViewById<RecyclerView>(R.id.grid_view_image_select).visibility = View.VISIBLE
                    } else {
                        activityRef.get()!!.adapter!!.notifyDataSetChanged()
                    }
                }
                WRITE_PERMISSION_REQUEST -> {
                    activityRef.get()!!.loadImages()
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * Runs off the main thread and reads the activity's adapter, album and projection directly.
     */
    inner class ImageLoaderRunnable : Runnable {
        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            // A null adapter means no scan has completed yet, so only the first load shows the
            // progress bar.
            if (adapter == null) {
                sendMessage(THREAD_FIRST_REQUEST)
            }

            // Rows come sorted by DATE_ADDED ascending, and the loop below walks from last to
            // first, so the newest come first: images added at 10, 20 and 30 are listed as 30, 20,
            // 10.
            val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                    if (album == null) null else arrayOf(album),
                    MediaStore.Images.Media.DATE_ADDED)
            if (cursor == null) {
                sendMessage(THREAD_ERROR_REQUEST)
                return
            }

            val temp = mutableListOf<Image>()
            if (cursor.moveToLast()) {
                do {
                    // stopThread interrupts and then joins, so this per-row check lets a replaced
                    // scan end soon.
                    if (Thread.interrupted()) {
                        cursor.close()
                        return
                    }
                    // Columns are looked up by position in projection, so the order of that array
                    // matters.
                    val id = cursor.getLong(cursor.getColumnIndex(projection[0]))
                    val name = cursor.getString(cursor.getColumnIndex(projection[1]))
                    val path = cursor.getString(cursor.getColumnIndex(projection[2]))
                    val size = cursor.getString(cursor.getColumnIndex(projection[3]))
                    val file = File(path)
                    // File.length() also gives 0 for a missing file, so missing and empty files
                    // both take the delete branch and are skipped.
                    if (file.length() > 0) {
                        if (file.exists()) {
                            temp.add(Image(id, name, path, size, "0"))
                        } else {
                            file.delete()
                        }
                    } else {
                        file.delete()
                    }
                } while (cursor.moveToPrevious())
            }
            cursor.close()
            // The list is handed over only after a full scan, so an interrupted run leaves the
            // previous images in place.
            sendMessage(THREAD_COMPLETED, obj = temp)
        }
    }

    /**
     * Non-null only between onStart and onStop; sendMessage drops every message while it is null.
     */
    private var handler: Handler? = null

    private var adapter: ImageAdapter? = null

    /**
     * The adapter reads this list, and only the main-thread handler changes it.
     */
    private var images = ArrayList<Image>()

    /**
     * startThread stops this thread before it replaces it, so at most one scan runs at a time.
     */
    private var thread: Thread? = null

    private var album: String? = null

    private var observer: ContentObserver? = null

    private val projection = arrayOf(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_list)
        StatusBarUtil.setTranslucent(this)
        if (intent == null) {
            finish()
            return
        }
        // Names the album to filter by and is also the toolbar title; it is null when the extra is
        // absent.
        album = intent.getStringExtra("album")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.init(this, title = album)
        findViewById<TextView>(R.id.text_view_error)?.visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.grid_view_image_select)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.grid_view_image_select)?.addItemDecoration(SpacesItemDecoration(4))
    }

    override fun onStart() {
        super.onStart()

        handler = MyHandler(this)
        // Because it is given the handler, onChange runs on the main thread, where loadImages can
        // start the scan.
        observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                loadImages()
            }
        }
        // With false, only changes to this exact URI are reported, not changes to URIs below it.
        contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false,
                observer!!        // content observer
        )

        PermissionRequester.request(this, object : PermissionRequester.PermissionCallback {
            override fun onGranted() {
                sendMessage(WRITE_PERMISSION_REQUEST)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        stopThread()
        contentResolver.unregisterContentObserver(observer!!)
        observer = null
        // Removing every pending message keeps a completed scan that was queued before stop from
        // reaching the activity.
        handler?.run {
            removeCallbacksAndMessages(null)
            handler = null
        }
    }

    private fun loadImages() {
        startThread(ImageLoaderRunnable())
    }

    private fun stopThread() {
        if (thread != null && thread!!.isAlive) {
            thread!!.interrupt()
            try {
                // Blocks the caller until the scan returns, at the next row check or after the
                // query finishes.
                thread!!.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun startThread(runnable: Runnable) {
        stopThread()
        thread = Thread(runnable)
        thread!!.start()
    }

    /**
     * Called from the scan thread as well; when the handler is gone the message is silently
     * skipped.
     */
    private fun sendMessage(what: Int, arg1: Int = 0, obj: Any? = null) {
        val message = handler?.obtainMessage() ?: return
        message.what = what
        message.arg1 = arg1
        message.obj = obj
        message.sendToTarget()
    }
}
