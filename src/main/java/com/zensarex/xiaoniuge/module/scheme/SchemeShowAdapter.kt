/*
 * getItemViewType maps each card to a view type. The adapter builds the header and designer
 * holders itself and leaves every other type to BaseQuickAdapter, which inflates item_scheme_show.
 * convert finds the custom holder again through the tag. onViewAttachedToWindow makes non-card
 * rows span every column of a staggered grid. Collect clicks on scheme cards go to the listener
 * set through setCollectClickListener.
 */
package com.zensarex.xiaoniuge.module.scheme

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.scheme.item.SchemeViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import com.zensarex.xiaoniuge.module.scheme.item.header.SchemeHeaderViewHolder
import com.zensarex.xiaoniuge.module.scheme.item.itemDesigner.DesignerSchemeViewHolder

/**
 * Home feed cards by card type: the city and search header ([TYPE_HEADER]) and a row of designers
 * ([TYPE_DESIGNERS]) span the grid's width, every other type is a scheme card bound by
 * [SchemeViewHolder]. Their holders are kept as the row view's tag.
 */
class SchemeShowAdapter(data: MutableList<HomeCardListData>) :
    BaseQuickAdapter<HomeCardListData, BaseViewHolder>(R.layout.item_scheme_show, data), LoadMoreModule {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_DESIGNERS = 5
        /**
         * Kept apart from TYPE_HEADER and TYPE_DESIGNERS so scheme cards never reach those
         * holders.
         */
        private const val VIEW_TYPE_CARD = -100
    }

    /**
     * Null until set; until then, collect clicks on cards do nothing.
     */
    private var collectClickListener: ((HomeCardListData?, Int) -> Unit)? = null

    /** Called with the card and its position when a card's collect button is clicked. */
    fun setCollectClickListener(listener: (HomeCardListData?, Int) -> Unit) {
        collectClickListener = listener
    }

    /**
     * A null item or a null type also becomes a scheme card.
     */
    override fun getItemViewType(position: Int): Int = when (val type = getItem(position)?.type) {
        TYPE_HEADER, TYPE_DESIGNERS -> type
        else -> VIEW_TYPE_CARD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TYPE_HEADER -> holderOf(SchemeHeaderViewHolder(parent))
        TYPE_DESIGNERS -> holderOf(DesignerSchemeViewHolder(parent))
        else -> super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Wraps the custom holder's view in a BaseViewHolder, the adapter's holder type, and
     * overwrites any tag the view had.
     */
    private fun holderOf(holder: RecyclerView.ViewHolder) =
        BaseViewHolder(holder.itemView).also { it.itemView.tag = holder }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        // These params exist only under a StaggeredGridLayoutManager; with other layout managers
        // nothing changes.
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            params.isFullSpan = holder.itemViewType != VIEW_TYPE_CARD
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeCardListData?) {
        // Dispatches on the holder in the tag, not on item.type. A designer row with no designerVO
        // keeps its earlier binding. The collect callback reads adapterPosition when clicked, so
        // it follows moves made since binding, and it is -1 (NO_POSITION) if the row is gone.
        when (val holder = helper.itemView.tag) {
            is SchemeHeaderViewHolder -> holder.setData()
            is DesignerSchemeViewHolder -> item?.designerVO?.let { holder.setData(it) }
            else -> SchemeViewHolder.bindCard(helper, item) { data ->
                collectClickListener?.invoke(data, helper.adapterPosition)
            }
        }
    }
}
