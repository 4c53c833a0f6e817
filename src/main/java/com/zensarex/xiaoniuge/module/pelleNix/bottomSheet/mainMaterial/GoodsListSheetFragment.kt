/*
 * Bottom sheet that gets everything it shows from one Serializable argument, set by newInstance
 * and read back in onCreate. onViewCreated fills the title, the total and a private row adapter
 * from that copy, and the OK button only dismisses. Nothing is fetched, so the sheet shows exactly
 * the data it was given.
 */
package com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.mainMaterial

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.GoodsItem
import unnamed.formatHundredFixed
import java.io.Serializable

/**
 * Bottom sheet listing the goods of a task's cost row (main materials or soft furnishing):
 * title with item count, total, and one row per goods.
 */
class GoodsListSheetFragment : BottomSheetDialogFragment() {

    /** What the sheet shows; [total] in fen. */
    data class InfoData(
        val title: String,
        val number: Int,
        val total: Int,
        val items: List<GoodsItem>?
    ) : Serializable

    companion object {
        private const val ARG_INFO = "info"

        /**
         * The argument is the sheet's only data. A sheet built without it shows the count 0 in the
         * title, a null total and no rows.
         */
        fun newInstance(info: InfoData): GoodsListSheetFragment =
            GoodsListSheetFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_INFO, info) }
            }
    }

    private var info: InfoData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument, or one of another type, gives null through the safe cast instead of
        // a crash.
        info = arguments?.getSerializable(ARG_INFO) as? InfoData
        // The style is set in onCreate, before the dialog is built, so the dialog uses this theme.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_goods_list_sheet, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<StatusStrokeButton>(R.id.btn_ok).setOnClickListener { dismiss() }
        // Example: title "Tiles" with number 3 gives "Tiles（3）", with full-width brackets; with no
        // info the text is "（0）".
        view.findViewById<TextView>(R.id.tv_title).text = "${info?.title ?: ""}（${info?.number ?: 0}）"
        // The total is in fen; with null info, null is passed to formatHundredFixed.
        view.findViewById<TextView>(R.id.tv_total_price).text = "¥" + info?.total.formatHundredFixed()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Null items give an empty list.
        recyclerView.adapter = GoodsAdapter(info?.items ?: emptyList())
    }

    private class GoodsAdapter(val items: List<GoodsItem>) : RecyclerView.Adapter<GoodsAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_goods_sheet, parent, false))

        override fun getItemCount() = items.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val iv = holder.itemView.findViewById<ImageView>(R.id.iv_image)
            ImageLoader.with(iv).load(item.image).into(iv)
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_spec).text = item.spec
            // A null quantity shows as x0.
            holder.itemView.findViewById<TextView>(R.id.tv_count).text = "x${item.quantity ?: 0}"
            // Each row shows its own total, formatted the same way as the sheet total.
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = "¥" + item.total.formatHundredFixed()
        }
    }
}
