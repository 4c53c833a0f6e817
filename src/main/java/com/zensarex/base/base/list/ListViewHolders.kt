/*
 * Provides the RecyclerView holders for paged lists: a footer row that mirrors a NetworkState, a
 * "no more" row, and abstract bases for header, footer and item rows. Each concrete holder is
 * built through its companion create. That method inflates the layout without attaching it to the
 * parent, because RecyclerView adds the view itself.
 */
package com.zensarex.base.base.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.resource.LoadStatus
import com.zensarex.base.R
import com.zensarex.base.base.network.NetworkState

/**
 * 列表末尾的加载状态行：加载中显示转圈，出错显示错误信息和重试按钮
 */
class NetworkStateItemViewHolder(view: View, private val retryCallback: () -> Unit) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes a layout that lacks any of these ids fail when the holder is created, rather
     * than later in bind.
     */
    private val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
    private val retry = view.findViewById<Button>(R.id.retry_button)!!
    private val errorMsg = view.findViewById<TextView>(R.id.error_msg)!!

    init {
        retry.setOnClickListener {
            retryCallback()
        }
    }

    fun bind(networkState: NetworkState?) {
        // A null state hides both the spinner and the retry button. For example, error("timeout")
        // shows the retry button and the message and hides the spinner.
        progressBar.visibility = toVisibility(networkState?.status == LoadStatus.LOADING)
        retry.visibility = toVisibility(networkState?.status == LoadStatus.ERROR)
        // The message shows whenever msg is non-null, whatever the status is.
        errorMsg.visibility = toVisibility(networkState?.msg != null)
        errorMsg.text = networkState?.msg
    }

    companion object {
        fun create(parent: ViewGroup, retryCallback: () -> Unit): NetworkStateItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_network_state, parent, false)
            return NetworkStateItemViewHolder(view, retryCallback)
        }

        /**
         * Uses GONE rather than INVISIBLE, so hidden parts take up no space in the row.
         */
        fun toVisibility(constraint: Boolean): Int {
            return if (constraint) View.VISIBLE else View.GONE
        }
    }
}

/**
 * 列表末尾的“没有更多了”
 */
class NoMoreItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind() {
    }

    companion object {
        fun create(parent: ViewGroup, retryCallback: () -> Unit): NoMoreItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_no_more, parent, false)
            return NoMoreItemViewHolder(view)
        }
    }
}

abstract class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind()
}

abstract class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind()
}

/**
 * Item holders receive the item together with its adapter position.
 */
abstract class MyViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(t: T, position: Int)
}
