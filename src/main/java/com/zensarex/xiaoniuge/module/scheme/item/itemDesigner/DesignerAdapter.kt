/*
 * Binds each designer of one row to a DesignerViewHolder in list order. The list is used as given
 * at construction, and the holder does the drawing.
 */
package com.zensarex.xiaoniuge.module.scheme.item.itemDesigner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.DesignerListData

/** The designer cards of one designer row. */
class DesignerAdapter(private val designs: List<DesignerListData>) : RecyclerView.Adapter<DesignerViewHolder>() {

    override fun getItemCount(): Int = designs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DesignerViewHolder(parent)

    override fun onBindViewHolder(holder: DesignerViewHolder, position: Int) {
        holder.setData(designs[position])
    }
}
