/*
 * Displays a message in an alert dialog whose OK button closes the hosting activity; newInstance
 * stores the message in the fragment arguments under the key that onCreateDialog reads it back
 * from.
 */
package com.example.android.camera2video

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Shows an error message dialog.
 */
class ErrorDialog : DialogFragment() {

    private val argMessage = "message";

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(arguments?.getString(argMessage))
            .setPositiveButton(android.R.string.ok) { _, _ -> activity?.finish() }
            .create()

    companion object {

        /**
         * Creates a new [ErrorDialog].
         */
        fun newInstance(message: String): ErrorDialog = ErrorDialog().apply {
            // Inside apply, argMessage resolves against the new dialog instance, so the same key
            // is used for the write here and the read in onCreateDialog.
            arguments = Bundle().apply { putString(argMessage, message) }
        }
    }

}
