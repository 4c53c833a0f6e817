/*
 * Turns the system video-capture intent into a plain file result. onCreate starts the capture
 * once, and onActivityResult copies the returned content into a new cache file and then finishes.
 */
package com.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Records a video with the device's camera app and answers with the recorded file's path in the
 * "videoFilePath" extra (copied into the cache directory). A cancelled recording answers
 * RESULT_CANCELED without the extra.
 */
class CameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity skips this step, because the capture started before recreation
        // still delivers its result. Launching again would open a second recorder.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with any other request code is passed to the superclass only, and the activity
        // stays open.
        if (requestCode != REQUEST_VIDEO) return
        val uri = data?.data
        // A result that is not OK, and an OK result without a content URI, both end as
        // RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // The millisecond timestamp gives each recording its own name, in the form
        // video_<millis>.mp4.
        val file = File(cacheDir, "video_" + System.currentTimeMillis() + ".mp4")
        // use closes both streams, even if the copy throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        setResult(Activity.RESULT_OK, Intent().putExtra("videoFilePath", file.absolutePath))
        finish()
    }

    companion object {
        private const val REQUEST_VIDEO = 1
    }
}
