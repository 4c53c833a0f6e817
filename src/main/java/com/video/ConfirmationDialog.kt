package com.video

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.takephoto.basic.R
import app.video.REQUEST_VIDEO_PERMISSIONS
import app.video.VIDEO_PERMISSIONS

/** Shows OK/Cancel confirmation dialog about the required permissions. */
class ConfirmationDialog : DialogFragment() {

  /**
   * Permissions are requested through the parent fragment, so the result reaches its handler;
   * without a parent fragment neither button does anything. Cancel closes the hosting activity.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
    return AlertDialog.Builder(activity)
        .setMessage(R.string.permission_request)
        .setPositiveButton(android.R.string.ok) { _, _ ->
          // After click on Ok, request the permissions.
          parentFragment?.requestPermissions(
                  VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS
          )
        }
        .setNegativeButton(android.R.string.cancel) { _, _ ->
          // If user denied the permissions, close the activity
          parentFragment?.activity?.finish()
        }
        .create()
  }
}
