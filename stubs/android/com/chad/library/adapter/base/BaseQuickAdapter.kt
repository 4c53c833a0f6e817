// Stand-in for BaseRecyclerViewAdapterHelper 3.0.x (com.chad.library), not the real library:
// only the members this app calls.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One row layout per adapter; rows are bound in [convert]. The holder class must have a
 * constructor taking the row view (BaseViewHolder does).
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: ArrayList()
        internal set

    protected lateinit var context: Context
        private set

    var recyclerView: RecyclerView? = null
        private set

    /** Present only when the adapter implements [LoadMoreModule]. */
    val loadMoreModule: BaseLoadMoreModule? by lazy {
        if (this is LoadMoreModule) BaseLoadMoreModule(this) else null
    }

    protected abstract fun convert(helper: VH, item: T?)

    override fun getItemCount(): Int = data.size

    /**
     * Null past the end; the library's getItem indexes the list and throws there.
     */
    fun getItem(position: Int): T? = data.getOrNull(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        context = recyclerView.context
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // Always a plain BaseViewHolder, whatever VH is; the library instead builds the adapter's
        // own holder class by reflection.
        return BaseViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        loadMoreModule?.autoLoadMore(position)
        convert(holder, getItem(position))
    }

    /** Replaces the whole list and resets the load-more state. */
    fun setNewData(data: MutableList<T>?) {
        this.data = data ?: ArrayList()
        loadMoreModule?.reset()
        notifyDataSetChanged()
    }

    fun addData(newData: Collection<T>) {
        val start = data.size
        data.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }
}
