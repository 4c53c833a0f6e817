/*
 * Binds one StageBill into a stage row: the stage name, one line with the due and paid amounts,
 * and a nested RecyclerView listing that stage's payments through PayHistoryProjectAdapter.
 */
package com.zensarex.xiaoniuge.module.pay.history.historyAll

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import unnamed.formatHundredFixed

class MyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pay_history_project_stage, parent, false)) {
    @SuppressLint("SetTextI18n")
    fun setData(bill: StageBill?) {
        // A null bill returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (bill == null){
            return
        }
        itemView.findViewById<TextView>(R.id.tv_stage_name).text = bill.stageName
        itemView.findViewById<TextView>(R.id.tv_pay_info).text = "应付：¥" + bill.shouldPay.formatHundredFixed() + "    实付：¥" + bill.accumulatePayment.formatHundredFixed()
        // A new adapter is set on every bind; a null paymentSeries becomes an empty list, so the
        // nested list shows no rows.
        itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter = PayHistoryProjectAdapter(bill.paymentSeries ?: ArrayList())
    }
}
