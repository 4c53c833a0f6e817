/*
 * Shows a bottom sheet that records audio and hands the path of the recorded file back to the
 * caller. show() stores the caller's callback. The audio view's status callbacks then show or hide
 * the cancel and OK buttons. OK stops recording, closes the sheet and passes audioLayout.filePath
 * to the callback. Cancel resets the recorder and hides both buttons again. Both buttons start
 * hidden in onViewCreated, so they appear only after the audio view reports a status.
 */
package com.zensarex.base.widgets.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.zensarex.base.R
import app.callback.Callback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_audio_dialog.*

/**
 * <pre>
 * desc   : 录音dialog
 */
class AudioDialogFragment : BottomSheetDialogFragment() {

    // Set by show(); if it is null, OK only stops recording and closes the sheet.
    var clickListener: ((filePath: String) -> Unit?)? = null

    companion object {
        fun newInstance(): AudioDialogFragment {
            return AudioDialogFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment has no activity by this point.
        audioLayout.setOnStatusCallBack(activity!!, object : Callback {
            override fun onStart() {
                btn_cancel?.visibility = View.VISIBLE
                btn_ok?.visibility = View.VISIBLE
            }

            override fun onSuccess() {
                btn_cancel?.visibility = View.INVISIBLE
                btn_ok?.visibility = View.INVISIBLE
                // Back presses and outside touches can't close the sheet after this. Only the
                // cancel button sets isCancelable back to true.
                isCancelable = false
            }

            override fun onError() {
                btn_cancel?.visibility = View.VISIBLE
                btn_ok?.visibility = View.VISIBLE
            }

            override fun onFinish() {
                btn_cancel?.visibility = View.VISIBLE
                btn_ok?.visibility = View.VISIBLE
            }

        })
        btn_cancel.setOnClickListener {
            audioLayout.reset()
            btn_cancel?.visibility = View.INVISIBLE
            btn_ok?.visibility = View.INVISIBLE
            isCancelable = true
        }
        btn_ok.setOnClickListener {
            // Recording stops before filePath is read, so the callback receives the path of the
            // finished recording.
            audioLayout.stop()
            dismiss()
            // The callback runs after dismiss() has been requested, so the caller gets the path
            // once the sheet is already closing.
            clickListener?.invoke(audioLayout.filePath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = true
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_audio_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val param = window?.attributes
        // The window is changed in onStart, when the dialog window exists. A dim of 0.1 darkens
        // the screen behind the sheet only slightly.
        param?.dimAmount = 0.1f
        window?.attributes = param
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_cancel?.visibility = View.INVISIBLE
        btn_ok?.visibility = View.INVISIBLE
    }

    fun show(manager: FragmentManager, clickListener: (filePath: String) -> Unit) {
        this.clickListener = clickListener
        show(manager, "AudioDialogFragment")
    }

}
