/*
 * Renders a hard or soft quotation as one row per room. Instead of a nested list, each row fills a
 * LinearLayout with one inflated view per item. partType is fixed for each adapter and decides
 * only whether the setup fee line appears. All amounts are cents passed through
 * formatHundredFixed.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import com.zensarex.business.R
import unnamed.formatHundredFixed

/**
 * One row per room: the room header (name, item count, total) and its items. Soft items
 * (partType 1) also show their setup fee.
 */
class HardRecyclerViewAdapter(val data: List<RoomListData>, private val partType: Int) :
    RecyclerView.Adapter<HardRecyclerViewAdapter.RoomViewHolder>() {

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomViewHolder(parent)

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.setData(data[position])
    }

    inner class RoomViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_hard_recyclerview, parent, false)
    ) {
        @SuppressLint("SetTextI18n")
        fun setData(room: RoomListData) {
            itemView.findViewById<TextView>(R.id.tv_left).text = "${room.spaceName}   ${room.count}项目"
            itemView.findViewById<TextView>(R.id.tv_right).text = "合价：￥${room.totalFeeCent.formatHundredFixed()}"
            val goodsLayout = itemView.findViewById<LinearLayout>(R.id.layout_goods)
            // Rows are recycled, so the previous room's item views are removed before this room's
            // are added.
            goodsLayout.removeAllViews()
            room.list?.forEach { goods ->
                val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_hard_goods, goodsLayout, false)
                // The image goes into a freshly inflated item view, so an image from a recycled
                // row cannot linger in it.
                ImageLoader.with(itemView.context)
                    .load(goods.img)
                    .into(view.findViewById<ImageView>(R.id.iv_goods_pic))
                view.findViewById<TextView>(R.id.tv_name).text = goods.name
                view.findViewById<TextView>(R.id.tv_params).text = goods.subtitle
                view.findViewById<TextView>(R.id.tv_price_unit).text = "￥${goods.price.formatHundredFixed()}/${goods.quantityUnit}"
                view.findViewById<TextView>(R.id.tv_num).text = "×${goods.exactNumber}${goods.quantityUnit}"
                val setupFee = view.findViewById<TextView>(R.id.tv_setup_fee)
                // Soft items show a setup fee line. A positive fee shows its amount, and a null or
                // zero fee shows 包安装 instead. For example, setupfee 0 gives 包安装 and setupfee 1500
                // gives the formatted amount. Hard items set the line to GONE, so it takes no
                // space.
                if (partType == 1) {
                    setupFee.visibility = View.VISIBLE
                    setupFee.text = if ((goods.setupfee ?: 0L) > 0L) "安装费：¥${goods.setupfee.formatHundredFixed()}" else "包安装"
                } else {
                    setupFee.visibility = View.GONE
                }
                // The subtotal is the server's payment as given; it is not computed as price times
                // quantity.
                view.findViewById<TextView>(R.id.tv_total_all).text = "小计：¥${goods.payment.formatHundredFixed()}"
                goodsLayout.addView(view)
            }
        }
    }
}
