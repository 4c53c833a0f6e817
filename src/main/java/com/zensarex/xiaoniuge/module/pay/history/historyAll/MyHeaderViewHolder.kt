/*
 * Binds one PayAllDetailListData summary into the header row of the pay-history list: the order
 * code with a copy action, the creation time, the order, discount, contract, paid and still-due
 * amounts. The data comes in through the constructor and setData takes no argument, so the holder
 * can only ever show the object it was built with. Every amount gets a "¥" prefix in front of the
 * formatHundredFixed result.
 */
package com.zensarex.xiaoniuge.module.pay.history.historyAll

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import unnamed.formatHundredFixed
import unnamed.showToast

class MyHeaderViewHolder(val data: PayAllDetailListData, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header_pay_history_project, parent, false)) {
    @SuppressLint("SetTextI18n")
    fun setData() {
        // The listener reads data when it is clicked, not when it is set, so it copies whatever
        // tradeId the holder holds at that moment.
        itemView.findViewById<TextView>(R.id.tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // getSystemService can return null, so setPrimaryClip below uses a safe call; in
                // that case nothing is copied, but the toast still shows.
                val clipboard = ContextCompat.getSystemService(itemView.context, ClipboardManager::class.java)

                // The copied text is the same tradeId string shown in tv_order_code;
                // "zensarexOrderCode" is only the clip's label.
                val clip = ClipData.newPlainText("zensarexOrderCode", data.tradeId.toString())
                clipboard?.setPrimaryClip(clip)
                showToast("已复制")
            }
        })
        itemView.findViewById<TextView>(R.id.tv_order_code).text = data.tradeId.toString()
        itemView.findViewById<TextView>(R.id.tv_create_at).text = data.tradeCreateTime
        itemView.findViewById<TextView>(R.id.tv_order_total).text = "¥" + data.tradeTotalFee.formatHundredFixed()

        // A local copy lets the null and zero checks below run against one value.
        val discountAmount = data.discountAmount

        // The discount row is only shown for a non-zero discount
        if (discountAmount == null || discountAmount == 0L){
            itemView.findViewById<LinearLayout>(R.id.layout_discount).visibility = View.GONE
            // Clearing the text as well keeps an old amount from staying in the hidden view.
            itemView.findViewById<TextView>(R.id.tv_discount_total).text = ""
        }else{
            itemView.findViewById<LinearLayout>(R.id.layout_discount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_discount_total).text = "¥" + data.discountAmount.formatHundredFixed()
        }

        itemView.findViewById<TextView>(R.id.tv_contract_total).text = "¥" + data.contractPayment.formatHundredFixed()
        itemView.findViewById<TextView>(R.id.tv_already_pay).text = "¥" + data.accumulatePayment.formatHundredFixed()
        itemView.findViewById<TextView>(R.id.tv_need_pay).text = "¥" + data.needPay.formatHundredFixed()
    }
}
