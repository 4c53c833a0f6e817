/*
 * Lists one stage's payments inside the project bill. It reuses the stage screen's row layout and
 * bindPayment, so both screens show a payment the same way.
 */
package com.zensarex.xiaoniuge.module.pay.history.historyAll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData
import com.zensarex.xiaoniuge.module.pay.history.stage.PayHistoryAdapter

/**
 * The payments of one stage inside the project bill.
 */
class PayHistoryProjectAdapter(private val list: List<PayHistoryListData>) :
    RecyclerView.Adapter<PayHistoryProjectAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pay_history, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Row text is set in bindPayment, which both payment adapters share, so a change there
        // affects both.
        PayHistoryAdapter.bindPayment(holder.itemView, list[position])
    }
}
