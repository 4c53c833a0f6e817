/*
 * Shows one TempProFee in a bottom sheet. newInstance stores the fee in the fragment's arguments,
 * onCreate reads it back, and onViewCreated fills the total line and a list with one row per
 * TempProItem. Because the fee travels in the arguments Bundle, it comes back when the system
 * recreates the fragment. A missing fee gives an empty list, and the OK button only dismisses the
 * sheet.
 */
package com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.tempProtection

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.TempProFee
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.TempProItem
import unnamed.formatHundredFixed

/**
 * Bottom sheet listing a task's temporary-protection fees and their total.
 */
class TempProtectionFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_FEE = "tempProFee"

        /**
         * A null fee is stored as is and gives an empty sheet.
         */
        fun newInstance(tempProFee: TempProFee?): TempProtectionFragment =
            TempProtectionFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_FEE, tempProFee) }
            }
    }

    private var fee: TempProFee? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing argument, or one of another type, into null instead of
        // throwing.
        fee = arguments?.getSerializable(ARG_FEE) as? TempProFee
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_temp_protection, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<StatusStrokeButton>(R.id.btn_ok).setOnClickListener { dismiss() }
        // With no fee or no total, null is passed to formatHundredFixed.
        view.findViewById<TextView>(R.id.tv_total_price).text = "¥" + fee?.total.formatHundredFixed()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A null fee and a null items list both give an empty adapter.
        recyclerView.adapter = ItemAdapter(fee?.items ?: emptyList())
    }

    private class ItemAdapter(val items: List<TempProItem>) : RecyclerView.Adapter<ItemAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_temp_protection, parent, false))

        override fun getItemCount() = items.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Views are looked up on every bind, because the holder keeps no references.
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = items[position].name
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = "¥" + items[position].total.formatHundredFixed()
        }
    }
}
