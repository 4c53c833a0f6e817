/*
 * Builds the city-and-search header row of a list. Nothing is wired until setData runs: it makes
 * the search view open SearchMyHomeActivity, and it hands the city view to onClick2 with
 * CityToastAction, which shows a fixed toast. The adapter must therefore call setData when it
 * binds this holder.
 */
package com.zensarex.xiaoniuge.module.scheme.item.header

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.customMyHome.search.SearchMyHomeActivity
import kotlinx.android.synthetic.main.header_scheme_city_search.view.*
import unnamed.onClick2
import unnamed.showToast

class SchemeHeaderViewHolder(val parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.header_scheme_city_search, parent, false)) {
    fun setData() {
        // The listener keeps itemView rather than using the clicked view, so the activity is
        // started from the row's context.
        itemView.tv_search.setOnClickListener(SearchClickListener(itemView))
        onClick2(itemView.tv_city, CityToastAction)
    }

    private class SearchClickListener(private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            itemView.context.startActivity(Intent(itemView.context, SearchMyHomeActivity::class.java))
        }

    }

    /**
     * A stateless singleton shared by every header. It implements the function type directly, so
     * it can be passed where onClick2 expects a () -> Unit.
     */
    @Suppress("ObjectLiteralToLambda")
    object CityToastAction : () -> Unit {
        override fun invoke() {
            showToast("目前仅开放杭州站服务")
        }

    }
}
