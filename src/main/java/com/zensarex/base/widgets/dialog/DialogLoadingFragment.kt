/*
 * A loading dialog that can't be cancelled, whose text comes from the argument bundle. newInstance
 * stores the text, onCreate reads it into message, and onViewCreated copies it into the inflated
 * layout. updateMessage writes new text to the field, to the arguments and to any live view, so a
 * view created later, or rebuilt, shows the latest text.
 */
package com.zensarex.base.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zensarex.base.R

/**
 * 加载框：一个转圈和一行文字，文字可在显示后更新
 */
class DialogLoadingFragment : DialogFragment() {

    companion object {
        private const val KEY_MSG = "msg"

        fun newInstance(msg: String): DialogLoadingFragment {
            return DialogLoadingFragment().apply {
                arguments = Bundle().apply { putString(KEY_MSG, msg) }
            }
        }
    }

    /**
     * The text to show; kept equal to the "msg" argument so that both give the same result.
     */
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString(KEY_MSG)
        // Back presses and outside taps don't close it; only dismiss does.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain tv_loading_message; a null message leaves the text empty.
        view.findViewById<TextView>(R.id.tv_loading_message)!!.text = message
    }

    fun show(fragmentManager: FragmentManager) {
        // A fragment that is already added is not added a second time.
        if (!isAdded) {
            show(fragmentManager, "DialogLoadingFragment")
        }
    }

    fun updateMessage(msg: String) {
        message = msg
        // Also saved in the arguments, because onCreate reads the text from there again when the
        // fragment is recreated.
        arguments?.putString(KEY_MSG, msg)
        // If no view exists yet, only the stored text changes, and onViewCreated picks it up
        // later.
        view?.findViewById<TextView>(R.id.tv_loading_message)?.text = msg
    }

    override fun dismiss() {
        // Dismissing a dialog that is not shown, or after the state is saved, would throw. A show
        // still waiting in the manager's queue (it has the manager already) is removed after it.
        if (isAdded || fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }
}
