/*
 * Extends a paging adapter with an optional leading header and one trailing status row that shows
 * either a network state or a "no more" item. setNetworkState decides whether that row appears,
 * disappears or changes, and notifies the RecyclerView. getItemCount and getItemViewType count and
 * type that row as the last position. onCreateViewHolder builds the status holders itself and
 * otherwise inflates the view type as a layout id, binding through the subclass hooks.
 * onBindViewHolder shifts positions by headerCount to reach the paged items.
 */
package com.zensarex.base.base.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.base.base.network.NetworkState

abstract class BasePageListAdapter<T>(
    private val retryCallback: () -> Unit,
    diffCallback: DiffUtil.ItemCallback<T>,
    private val hasPaging: Boolean = true
) : PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Negative view types keep these rows apart from normal rows, whose view type is passed to
     * inflate as a layout id.
     */
    companion object {
        const val TYPE_HEADER = -10000
        const val TYPE_FOOTER = -10001
        const val TYPE_NETWORK_STATE = -10002
        const val TYPE_NO_MORE = -10003
        const val TYPE_PLACEHOLDER = -10004
    }

    private var networkState: NetworkState? = null


    // An extra last row shows the network state or the "no more" item.
    private fun hasExtraRow(): Boolean {
        // Without paging, or with a null or LOADED state, there is no extra row; any other state adds
        // exactly one row at the end.
        return hasPaging && networkState != null && networkState != NetworkState.LOADED
    }

    /**
     * The extra row sits right after the header and the paged items: with 20 items and a header it
     * is at position 21, so removal or insertion is reported there. A state change that keeps the
     * row only rebinds it at itemCount - 1.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = networkState
        val hadExtraRow = hasExtraRow()
        networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount() + headerCount)
            } else {
                notifyItemInserted(super.getItemCount() + headerCount)
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Becomes 1 once a header holder is created and is never reset here; it offsets every paged
     * item position.
     */
    var headerCount = 0

    override fun getItemCount(): Int {
        return super.getItemCount() + headerCount + if (hasExtraRow()) 1 else 0
    }

    /**
     * For normal rows this must return a layout resource id, since onCreateViewHolder inflates it
     * directly.
     */
    abstract fun getMyItemViewType(position: Int): Int
    final override fun getItemViewType(position: Int): Int {
        // Without paging no extra row is counted, so the last position goes to getMyItemViewType.
        return if (hasExtraRow() && hasPaging && position == itemCount - 1) {
            if (networkState === NetworkState.NO_MORE) TYPE_NO_MORE else TYPE_NETWORK_STATE
        } else getMyItemViewType(position)
    }

    open  fun bindHeader(holder: RecyclerView.ViewHolder) {
    }


    open fun getHeaderLayout(): Int {
        return 0
    }

    open fun bindFooter(holder: RecyclerView.ViewHolder, view: View) {
    }

    open fun getFooterLayout(): Int {
        return 0
    }

    abstract fun bindNormalItem(
        holder: RecyclerView.ViewHolder,
        item: T,
        position: Int,
        viewType: Int
    )


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_NO_MORE -> {
                (holder as NoMoreItemViewHolder).bind()
            }
            TYPE_NETWORK_STATE -> {
                (holder as NetworkStateItemViewHolder).bind(networkState)
            }
            TYPE_FOOTER -> {
                (holder as FooterViewHolder).bind()
            }

            TYPE_HEADER -> {
                (holder as HeaderViewHolder).bind()
            }
            else -> {
                // Positions are shifted back past the header; a null item, such as a paged
                // placeholder, leaves the holder unbound.
                val item = getItem(position - headerCount)
                if (item != null)
                    (holder as MyViewHolder<T>).bind(item, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_NO_MORE -> {
                NoMoreItemViewHolder.create(parent, retryCallback)
            }
            TYPE_NETWORK_STATE -> {
                NetworkStateItemViewHolder.create(parent, retryCallback)
            }
            // The footer layout comes from getFooterLayout, and bindFooter receives the inflated
            // view along with the holder.
            TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(getFooterLayout(), parent, false)
                object : FooterViewHolder(view) {
                    override fun bind() {
                        bindFooter(this, view)
                    }
                }
            }
            TYPE_HEADER -> {
                headerCount = 1
                val view = LayoutInflater.from(parent.context)
                    .inflate(getHeaderLayout(), parent, false)
                object : HeaderViewHolder(view) {
                    override fun bind() {
                        bindHeader(this)
                    }
                }
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
                // Captures viewType so that bindNormalItem learns which layout the holder was
                // inflated from.
                object : MyViewHolder<T>(view) {
                    override fun bind(t: T, position: Int) {
                        bindNormalItem(this, t, position, viewType)
                    }
                }
            }
        }
    }
}
