/*
 * Lists one stage's payments. Each row's text comes from bindPayment, which the project bill's
 * adapter also calls.
 */
package com.zensarex.xiaoniuge.module.pay.history.stage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData
import unnamed.formatHundredFixed

/**
 * One row per payment of the stage: way, time, amount and audit status.
 */
class PayHistoryAdapter(private val list: List<PayHistoryListData>) :
    RecyclerView.Adapter<PayHistoryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pay_history, parent, false))

    override fun getItemCount(): Int = list.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        bindPayment(holder.itemView, list[position])
    }

    companion object {
        /** Fills a payment row (item_pay_history); also used by the project bill. */
        @SuppressLint("SetTextI18n")
        fun bindPayment(itemView: View, data: PayHistoryListData) {
            // Only payType 1 shows the Alipay label; 2, any other value and null all show bank
            // transfer.
            itemView.findViewById<TextView>(R.id.tv_pay_way).text = if (data.payType == 1) "支付宝" else "银行转账"
            itemView.findViewById<TextView>(R.id.tv_pay_time).text = data.createTime
            itemView.findViewById<TextView>(R.id.tv_pay_amount).text =
                if (data.payment == null) "" else "¥" + data.payment.formatHundredFixed()
            // Status 0 shows the auditing label and 2 the invalid-voucher label. Status 1, any
            // other value and null all show as received.
            itemView.findViewById<TextView>(R.id.tv_pay_status).text = when (data.status) {
                0 -> "审核中"
                2 -> "凭证无效"
                else -> "已到账"
            }
        }
    }
}
