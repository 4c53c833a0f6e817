/*
 * Shows a bottom sheet with the machine fee, the auxiliary fee, the total and a remark, each
 * amount prefixed with ¥. newInstance packs the values into the fragment's arguments Bundle.
 * onCreate reads them back into nullable fields, and onViewCreated writes them into the inflated
 * layout. The fields therefore hold values only after onCreate has run.
 */
package com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.machineAux

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.formatHundredFixed

class MechanicalMaterialsFragment : BottomSheetDialogFragment() {

    private var machineFee: Int? = null
    private var auxFee: Int? = null
    private var total: Int? = null
    private var remark: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system keeps a fragment's arguments when it recreates the fragment. That is why the
        // values are read back from them here instead of being passed through a constructor.
        arguments?.let {
            machineFee = it.getInt(ARG_MACHINE_FEE)
            auxFee = it.getInt(ARG_AUX_FEE)
            total = it.getInt(ARG_TOTAL)
            remark = it.getString(ARG_REMARK)
        }
        // setStyle has to run before the dialog is created, so it is called here in onCreate
        // rather than later in the view callbacks.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_machine_aux, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The OK button only closes the sheet and hands no result back to whoever showed it.
        view.findViewById<StatusStrokeButton>(R.id.btn_ok).setOnClickListener { dismiss() }

        view.findViewById<TextView>(R.id.tv_machine_price).text =
            "¥" + machineFee?.let { it.formatHundredFixed() }
        view.findViewById<TextView>(R.id.tv_aux_price).text =
            "¥" + auxFee?.let { it.formatHundredFixed() }
        view.findViewById<TextView>(R.id.tv_total_price).text =
            "¥" + total?.let { it.formatHundredFixed() }

        view.findViewById<TextView>(R.id.tv_remark).text = remark
    }

    companion object {
        const val ARG_MACHINE_FEE = "machineFee"
        const val ARG_AUX_FEE = "auxFee"
        const val ARG_TOTAL = "total"
        const val ARG_REMARK = "remark"
        /**
         * The three amounts are required Ints, while the remark may be null and is stored as
         * given.
         */
        fun newInstance(machineFee: Int, auxFee: Int, total: Int, remark: String?): MechanicalMaterialsFragment {
            return MechanicalMaterialsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MACHINE_FEE, machineFee)
                    putInt(ARG_AUX_FEE, auxFee)
                    putInt(ARG_TOTAL, total)
                    putString(ARG_REMARK, remark)
                }
            }
        }
    }
}
