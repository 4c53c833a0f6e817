/*
 * Shows district entries in a vertical RecyclerView whose adapter starts empty when the view is
 * built and is filled later by setData.
 */
package com.zensarex.xiaoniuge.module.districts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.basicdata.provinces.DistrictsData

class DistrictsListFragment : Fragment() {

    var adapter: DistrictsAdapter? = null

    companion object {
        fun newInstance(): DistrictsListFragment {
            return DistrictsListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_districts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        // The adapter exists only from here on, so data passed to setData before the view is
        // created is lost.
        adapter = DistrictsAdapter(ArrayList())
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    /**
     * Each call goes through the nullable adapter: it replaces the items, redraws every row and
     * then sets the click listener. On a fragment without a view, all three steps do nothing.
     */
    fun setData(items: List<DistrictsData>, listener: DistrictsAdapter.OnItemClickListener) {
        adapter?.setData(items)
        adapter?.notifyDataSetChanged()
        adapter?.setOnItemClickListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
