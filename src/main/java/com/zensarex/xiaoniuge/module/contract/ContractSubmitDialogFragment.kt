/*
 * Shows a non-cancelable dialog that opens in a loading state and can switch to an error state.
 * newInstance puts the loading text in the arguments, onCreate copies it into loadingText, and
 * onViewCreated applies it through showLoading once the layout exists. showLoading and showError
 * switch which of the two layouts is visible. Both reach the views through the nullable view, so
 * before it exists showLoading only records the text and showError changes nothing.
 */
package com.zensarex.xiaoniuge.module.contract

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusButton

class ContractSubmitDialogFragment : AppCompatDialogFragment() {

    /**
     * onCreate fills this from the arguments, and showLoading also updates it, so text set after
     * onCreate but before the view exists is still applied by onViewCreated.
     */
    var loadingText: String? = null

    companion object {

        const val loadingTextKey = "loadingText"

        fun newInstance(loadingText: String): ContractSubmitDialogFragment =
            ContractSubmitDialogFragment().apply {
                val bundle = Bundle()
                bundle.putString(loadingTextKey, loadingText)
                arguments = bundle
            }
    }

    fun show(manager: FragmentManager) {
        show(manager, "ContractSubmitDialogFragment")
    }

    fun showLoading(loadingText: String?) {
        this.loadingText = loadingText
        view?.findViewById<LinearLayout>(R.id.layout_loading)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.layout_error)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_loading_text)?.text = loadingText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            loadingText = it.getString(loadingTextKey)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps cannot close the dialog until showError is given a click
        // listener.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_contract_submit, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading(loadingText)
    }

    fun showError(
        errorTitle: String,
        errorContent: String,
        clickListener: View.OnClickListener? = null
    ) {
        view?.findViewById<LinearLayout>(R.id.layout_loading)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.layout_error)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_error_title)?.text = errorTitle
        view?.findViewById<TextView>(R.id.tv_error_content)?.text = errorContent
        // Without a listener the error offers no action: the button is hidden and the dialog
        // closes itself after 2000 ms.
        if (clickListener == null) {
            view?.findViewById<StatusButton>(R.id.btn_call)?.visibility = View.GONE
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one. A dialog already gone with its screen is left alone, and one whose screen
            // was left (its state saved) is dismissed all the same.
            Handler().postDelayed({
                if (isAdded) dismissAllowingStateLoss()
            }, 2000)
        } else {
            // With a listener the dialog becomes cancelable and the button is shown. This branch
            // needs the view to exist, because view!! below throws otherwise.
            isCancelable = true
            view?.findViewById<StatusButton>(R.id.btn_call)?.visibility = View.VISIBLE
            view!!.findViewById<StatusButton>(R.id.btn_call).setOnClickListener {
                // The dialog is dismissed before the caller's listener runs, and the listener
                // receives the button as its view.
                dismiss()
                clickListener.onClick(view?.findViewById<StatusButton>(R.id.btn_call))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
