/*
 * Binds one designer card to its DesignerListData. A tap on a scheme in the card opens
 * SchemePriceDetailActivity with that scheme's schemeId.
 */
package com.zensarex.xiaoniuge.module.scheme.item.itemDesigner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.DesignerListData
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.scheme.detail.SchemePriceDetailActivity
import kotlinx.android.synthetic.main.item_designer.view.*

class DesignerViewHolder(val parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_designer, parent, false)) {

    fun setData(data: DesignerListData) {
        itemView.designerSchemeBigCard.setData(data)
        // The listener is set again on every bind, so the recycled card opens the scheme it is
        // bound to now.
        itemView.designerSchemeBigCard.setOnSchemeClickListener {
            SchemePriceDetailActivity.start(parent.context, it.schemeId)
        }
    }
}
