/*
 * Binds a row whose inner RecyclerView shows the designs of a DesignerListObject as a horizontal
 * strip handled by DesignerAdapter.
 */
package com.zensarex.xiaoniuge.module.scheme.item.itemDesigner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.DesignerListObject
import com.zensarex.business.R

class DesignerSchemeViewHolder(val parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_designer_container, parent, false)) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    fun setData(data: DesignerListObject) {
        // A new horizontal layout manager is created on every bind, replacing the one set on the
        // previous bind.
        recyclerView.layoutManager = LinearLayoutManager(parent.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Stops the inner list from taking part in nested scrolling with its parent.
        recyclerView.isNestedScrollingEnabled = false
        // When designs is null, the adapter is set to null, so a recycled row shows no old items.
        recyclerView.adapter = data.designs?.let { DesignerAdapter(it) }
    }
}
