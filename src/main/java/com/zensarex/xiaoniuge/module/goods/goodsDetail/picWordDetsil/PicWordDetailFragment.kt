/*
 * Shows the picture-and-text detail tab of a goods page from a GoodsDetailData passed through
 * fragment arguments. newInstance stores the data under the "data" key, and onViewCreated reads it
 * back. It then fills in the app name, the brand logo, a colored authorization sentence, an
 * optional horizontal list of inspection images and an HTML body in a web view. Every view lookup
 * goes through requireView(), so this work can only run after onCreateView has returned the
 * inflated layout.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail.picWordDetsil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import app.util.DensityUtils
import app.util.TextColorFulUtils
import com.zensarex.base.base.BaseFragment
import com.zensarex.base.widgets.webview.BaseWebView
import com.zensarex.business.R
import com.zensarex.customerview.SpacesItemDecoration
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailData
import unnamed.toImageUrl200
import unnamed.wrapHtml

class PicWordDetailFragment : BaseFragment() {

    var data: GoodsDetailData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pic_word_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment created without newInstance leaves data null, and the safe calls below then
        // show empty values.
        data = arguments?.getSerializable("data") as GoodsDetailData?
        requireView().findViewById<TextView>(R.id.tv_name)
            .setText(view.resources.getString(R.string.config_app_name))
        ImageLoader.with(view).load(data?.brandLogo.toImageUrl200())
            .into(requireView().findViewById(R.id.iv_brand))
        val start = view.resources.getString(R.string.config_goods_detail_start_str)
        val end = view.resources.getString(R.string.config_goods_detail_end_str)
        // The sentence is three colored runs: the configured start and end texts around the brand
        // name in a highlight color. A missing brand name gives an empty middle run.
        requireView().findViewById<TextView>(R.id.tv_shouquan_content)
            .setText(
                TextColorFulUtils.builder()
                    .appendColor(start, R.color._333333)
                    .appendColor(data?.brandName ?: "", R.color._d8364a)
                    .appendColor(end, R.color._333333)
                    .build()
            )
        // A null data object, or a null or empty inspection list, hides the inspection header and
        // its list together.
        if (data?.inspection.isNullOrEmpty()) { // 质检报告为空时隐藏
            requireView().findViewById<FrameLayout>(R.id.layout_zhijian_baozhang).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.layout_zhijian_baozhang).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            val layoutManager =
                LinearLayoutManager(view.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(5f)))
            // The non-null assertion holds because this branch runs only after the check above
            // found the list present.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                ImageViewAdapter(data?.inspection!!) // 质检报告
        }

        // wrapHtml turns the detail text into a page, which loads as UTF-8 HTML with no base or
        // history URL.
        requireView().findViewById<BaseWebView>(R.id.webView).loadDataWithBaseURL(
            null, data?.details.wrapHtml(), "text/html", "UTF-8", null
        ) // 图文详情
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The object goes into the arguments bundle as a Serializable, so it comes back whenever
         * the arguments are restored.
         */
        fun newInstance(data: GoodsDetailData): PicWordDetailFragment {
            val args = Bundle().apply {
                putSerializable(
                    "data",
                    data
                )
            }
            val fragment = PicWordDetailFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

}
