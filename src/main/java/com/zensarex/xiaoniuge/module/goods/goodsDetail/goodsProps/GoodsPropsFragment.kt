/*
 * Shows a goods item's properties as a list of name and value rows. newInstance stores the detail
 * data in the fragment arguments under "data", and onViewCreated reads it back. It adds the
 * selected SKU's sales attributes first, then the item's general attributes, and hands the rows to
 * GoodsPropsAdapter.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail.goodsProps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zensarex.base.base.BaseFragment
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailData

class GoodsPropsFragment : BaseFragment() {
    companion object {
        fun newInstance(data: GoodsDetailData): GoodsPropsFragment {
            val fragment = GoodsPropsFragment()
            val bundle = Bundle()
            // onViewCreated reads the same key, so the two must match.
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    var data: GoodsDetailData? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goods_props, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data = arguments?.getSerializable("data") as GoodsDetailData?
        val list = arrayListOf<GoodsPropsListData>()
        // Only the SKU whose id equals selectedSkuId adds rows, and if no SKU matches, no sales
        // rows are added.
        data?.skus?.firstOrNull { it.id == data?.selectedSkuId }?.salesAttr?.forEach {
            // Values are joined with ", ", so ["Red","Blue"] becomes "Red, Blue". A null list
            // gives null and an empty list gives "", and either way the attribute is skipped.
            if (!it.values?.joinToString { it }.isNullOrEmpty()) {
                list.add(GoodsPropsListData(it.name, it.values?.joinToString { it }))
            }
        }

        data?.attrs?.forEach {
            if (!it.values?.joinToString { it }.isNullOrEmpty()) {
                list.add(GoodsPropsListData(it.name, it.values?.joinToString { it }))
            }
        }
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = GoodsPropsAdapter(list)
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
