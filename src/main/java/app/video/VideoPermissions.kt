package app.video

import android.Manifest

/** Request code of the video permissions that ConfirmationDialog asks for. */
const val REQUEST_VIDEO_PERMISSIONS = 1

/** The permissions recording a video needs: the camera and the microphone. */
val VIDEO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
