/*
 * Shows a non-cancelable bottom sheet listing case styles by name on a LoopView wheel and hands
 * the picked entry to a callback. The caller first calls show with a FragmentManager and an
 * OnClickCallBack, which stores the callback. When the view is created, the fragment builds a
 * CaseStyleViewModel, wires the cancel and confirm buttons, and starts the style load. A
 * successful load fills both model.styles and the wheel in the same order, so confirm can map the
 * wheel's selected index back to a style.
 */
package com.zensarex.xiaoniuge.module.caseStyle

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.basicdata.caseStyle.CaseStyleListData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.weigan.loopview.LoopView
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import unnamed.onClick2

class CaseStyleDialogFragment : BottomSheetDialogFragment() {

    lateinit var stateView: StateView
    /**
     * Stays null when the plain show(manager, tag) is used, in which case confirm only dismisses.
     */
    var clickListener: OnClickCallBack? = null
    lateinit var model: CaseStyleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps won't close the sheet, so only the two buttons dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_case_style, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A custom factory is needed because CaseStyleViewModel takes the basic data repository as
        // a constructor argument.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return CaseStyleViewModel(RepositoryProvider.getInstance(context!!).basicDataRepository()) as T
            }
        }).get(CaseStyleViewModel::class.java)

        requireView().findViewById<TextView>(R.id.tv_cancel).onClick2 {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_ok).onClick2 {
            // Only confirm when the style list has been loaded
            model.styles?.takeIf { it.isNotEmpty() }?.let {
                clickListener?.also { b ->
                    b.onItemSelected(it[requireView().findViewById<LoopView>(R.id.loopView).selectedItem])
                }
                dismiss()
            }

        }
        getStyleList()
    }

    fun getStyleList() {
        model.getCaseStyle().observe(this, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    // Statuses other than SUCCESS are ignored, so styles stays null and confirm
                    // does nothing until a load succeeds.
                    model.styles = it.data
                    requireView().findViewById<LoopView>(R.id.loopView)
                        .setItems(it.data?.map { e -> e.name })
                }
                else -> {
                }
            }
        })
    }

    fun show(manager: FragmentManager, clickListener: OnClickCallBack) {
        this.clickListener = clickListener
        show(manager, "CaseStyleDialogFragment")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnClickCallBack {
        fun onItemSelected(item: CaseStyleListData)
    }

    companion object {
        fun newInstance(): CaseStyleDialogFragment = CaseStyleDialogFragment()
    }
}
