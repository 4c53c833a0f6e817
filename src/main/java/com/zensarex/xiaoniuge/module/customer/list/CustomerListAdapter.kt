/*
 * Binds each CustomerListData row of a call list to the item_customer layout: avatar, name, mobile
 * number, scheme info, time, a coloured status badge and a call button. LoadMoreModule lets the
 * base adapter add paged loading at the end of the list. CustomerListFragment creates the adapter
 * and attaches it to its RecyclerView.
 */
package com.zensarex.xiaoniuge.module.customer.list

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.core.base.image.loader.ImageLoader
import app.util.IntentHelper
import com.zensarex.business.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.item_customer.view.*

class CustomerListAdapter : BaseQuickAdapter<CustomerListData, BaseViewHolder>(R.layout.item_customer), LoadMoreModule {

    // convert runs for every bound row, so all four status branches set the same five properties
    // (badge text, badge text colour, badge tint, call icon, mobile colour), overwriting whatever
    // a recycled view showed before.
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CustomerListData?) {

        helper.itemView.apply {

            // The default head drawable is shown as a placeholder until the avatar loads.
            ImageLoader.with(context)
                    .load(item?.avatar)
                    .placeholder(R.drawable.ic_head_default)
                    .into(iv_head)

            tv_title.text = item?.name

            tv_mobile.text = item?.mobile

            tv_content.text = item?.schemeInfo

            tv_datetime.text = item?.time


            // Status codes map as follows: 1 is answered (grey), 3 is transferred (blue), 4 is
            // rejected (orange); any other value, for example 2 or a null item, falls to
            // unanswered, which also turns the mobile number red and uses the red call icon.
            when (item?.status) {
                1 -> {
                    tv_status.text = "已接听"
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color._cccccc))
                    tv_status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFEEEEEE"))
                    iv_call.setImageResource(R.drawable.ic_call_receive_blue)
                    tv_mobile.setTextColor(ContextCompat.getColor(context, R.color._666666))
                }
                3 -> {
                    tv_status.text = "已转接"
                    tv_status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1A3271F5"))
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color._3271F5))
                    iv_call.setImageResource(R.drawable.ic_call_receive_blue)
                    tv_mobile.setTextColor(ContextCompat.getColor(context, R.color._666666))
                }
                4 -> {
                    tv_status.text = "已拒接"
                    tv_status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1AFFAC00"))
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color._f5a623))
                    iv_call.setImageResource(R.drawable.ic_call_receive_blue)
                    tv_mobile.setTextColor(ContextCompat.getColor(context, R.color._666666))
                }
                else -> {
                    tv_status.text = "未接听"
                    tv_status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1AED224E"))
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color._d8364a))
                    iv_call.setImageResource(R.drawable.ic_call_receive_red)
                    tv_mobile.setTextColor(ContextCompat.getColor(context, R.color._d8364a))
                }
            }

            iv_call.setOnClickListener {
                // The listener is set again on every bind, so a recycled view offers the number of
                // its current row in the phone dialog titled "拨打电话".
                IntentHelper.showServicePhoneDialog(context, "拨打电话", item?.mobile)
            }
        }
    }
}
