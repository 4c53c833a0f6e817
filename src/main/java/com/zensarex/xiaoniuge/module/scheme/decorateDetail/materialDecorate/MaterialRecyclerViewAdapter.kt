/*
 * Renders a labour and auxiliary materials quotation as a vertical list of rooms. Instead of
 * nesting a list, each row inflates its own item views into a LinearLayout. Binding reads only
 * list, and every amount is a cent value passed through formatHundredFixed before it is shown.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.materialDecorate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.MaterialInfo
import unnamed.formatHundredFixed

/**
 * One row per room of labour and auxiliary materials: the room header (name, item count, total)
 * and its items. Rows follow the order of [list], which is also the order of the vertical tabs.
 */
class MaterialRecyclerViewAdapter(
    private val list: List<MaterialInfo>,
    val fragment: MaterialDecoratePayFragment,
    val queryType: Int
) : RecyclerView.Adapter<MaterialRecyclerViewAdapter.RoomViewHolder>() {

    /**
     * Returns the same list instance the adapter binds from, not a copy.
     */
    fun getItems(): List<MaterialInfo> = list

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomViewHolder(parent)

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.setData(list[position])
    }

    inner class RoomViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_hard_recyclerview, parent, false)
    ) {
        @SuppressLint("SetTextI18n")
        fun setData(room: MaterialInfo) {
            // A null name or count prints as the text null, because string templates print null
            // values. For example, a room named 客厅 with 5 items reads 客厅   5项目.
            itemView.findViewById<TextView>(R.id.tv_left).text = "${room.spaceName}   ${room.count}项目"
            itemView.findViewById<TextView>(R.id.tv_right).text = "合价：￥${room.payment.formatHundredFixed()}"
            val itemsLayout = itemView.findViewById<LinearLayout>(R.id.layout_goods)
            // A recycled row drops the previous room's items first.
            itemsLayout.removeAllViews()
            // Each bind inflates one view per item. A room whose list is null shows only its
            // header.
            room.list?.forEach { item ->
                val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_material_goods, itemsLayout, false)
                view.findViewById<TextView>(R.id.tv_name).text = item.name
                view.findViewById<TextView>(R.id.tv_params).text = item.subtitle
                // Price and unit combine as ￥<price>/<unit>, and the same unit also follows the
                // quantity on the next line, as in ×3<unit>.
                view.findViewById<TextView>(R.id.tv_price_unit).text = "￥${item.price.formatHundredFixed()}/${item.quantityUnit}"
                view.findViewById<TextView>(R.id.tv_num).text = "×${item.exactNumber}${item.quantityUnit}"
                view.findViewById<TextView>(R.id.tv_total_all).text = "小计：¥${item.payment.formatHundredFixed()}"
                itemsLayout.addView(view)
            }
        }
    }
}
