/*
 * Shows an update prompt from an AppUpdateData that newInstance stores in the arguments and
 * onCreate reads back, then marks non-cancelable. onViewCreated fills in the version and
 * description and wires the buttons according to updateStatusCode. The confirm button passes
 * apkFilePath to okClick, which only show(manager, okClick) sets.
 */
package com.zensarex.xiaoniuge.module.operate.appUpdate

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.zensarex.business.R
import kotlinx.android.synthetic.main.fragment_app_update_dialog.*
import unnamed.onClick2
import unnamed.showToast

/**
 * @描述 版本更新弹窗
 */

class AppUpdateDialogFragment : AppCompatDialogFragment() {
    companion object {
        fun newInstance(data: AppUpdateData): AppUpdateDialogFragment {
            return AppUpdateDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", data)
                }
            }
        }
    }

    var data: AppUpdateData? = null
    var clickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so missing arguments throw here instead of leaving data
        // null. Turning off isCancelable blocks back-press and outside-tap dismissal.
        data = arguments?.getSerializable("data") as AppUpdateData
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the default window background so only the inflated layout is drawn.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_app_update_dialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If data is null this shows "vnull".
        requireView().findViewById<TextView>(R.id.tv_version_name).text = "v${data?.latestVersion}"
        requireView().findViewById<TextView>(R.id.tv_update_content).text = data?.description
        tv_no.onClick2 {
            dismiss()
        }
        // Code 1 keeps the decline button and closes after confirming. Code 2 hides decline and
        // the divider and stays open. Any other value, including null data, dismisses at once.
        when (data?.updateStatusCode) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_no).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.view_spilt).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_no)
                    .setTextColor(ContextCompat.getColor(view.context, R.color._666666))
                tv_ok.onClick2 {
                    // A null apkFilePath skips the callback, but the toast still shows.
                    data?.apkFilePath?.let { okClick?.invoke(it) }
                    showToast("已开始下载")
                    dismiss()
                }
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_no).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_spilt).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no)
                    .setTextColor(ContextCompat.getColor(view.context, R.color._cccccc))
                // There is no dismiss here, so each further tap calls okClick again.
                tv_ok.onClick2 {
                    data?.apkFilePath?.let { okClick?.invoke(it) }
                    showToast("已开始下载")
                }
            }
            else -> {
                dismiss()
            }
        }
    }

    /**
     * This is not saved in arguments, so a fragment recreated by the system has it null.
     */
    var okClick: ((url: String) -> Unit?)? = null
    fun show(manager: FragmentManager, okClick: (url: String) -> Unit) {
        this.okClick = okClick
        show(manager, "AppUpdateDialogFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
