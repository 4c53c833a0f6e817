/*
 * Shows a list of goods as RecyclerView rows: image, name, subtitle, current price, struck-through
 * tag price, quantity, logistics fee, setup fee and subtotal, all read from one Back.Good per row.
 * Each bind finds views by id and rewrites them. When queryType is 1 or 3, a check icon toggles
 * the good's check flag: the flag changes locally first, then the fragment's updateDecorateGoods
 * runs, and the failure callback puts the old value back. Disabled goods get an overlay and a
 * hollow icon. Tapping the row or the overlay opens the goods detail screen for the good's skuId.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail.goodsDecorate

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.image.loader.ImageLoader
import app.view.ext.setTextOrHide
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailActivity
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.Back
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.formatHundredFixed
import unnamed.isPositive
import unnamed.onClick2
import unnamed.showToast
import unnamed.withCropSize

/**
 * queryType controls both the check icon and the setup-fee row, and only the values 1 and 3 turn
 * them on.
 */
class GoodsAdapter(
    val fragment: GoodsDecoratePayFragment,
    val model: GoodsDecorateViewModel, val goods: List<Back.Good>,
    val queryType: Int
) : RecyclerView.Adapter<GoodsAdapter.MyGoodsViewHolder>() {
    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onBindViewHolder(holder: MyGoodsViewHolder, position: Int) {
        // setData rewrites every field and visibility on each bind, so a recycled holder keeps
        // nothing from the good it showed before.
        holder.setData(goods[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyGoodsViewHolder {
        return MyGoodsViewHolder(parent)
    }

    /**
     * The holder is inner because the click handlers need the adapter's fragment, queryType, goods
     * list and notifyItemChanged.
     */
    inner class MyGoodsViewHolder(val parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false)
        ) {

        @SuppressLint("SetTextI18n")
        fun setData(good: Back.Good) {
            ImageLoader.with(itemView.context)
                .load(good.img.withCropSize(72F, 72F, 2F))
                .into(itemView.findViewById<RoundedImageView>(R.id.iv_goods_pic))
            itemView.findViewById<TextView>(R.id.tv_name).text = good.name
            itemView.findViewById<TextView>(R.id.tv_params).text = good.subtitle
            itemView.findViewById<TextView>(R.id.tv_price_unit).text = "￥" + good.price.formatHundredFixed() + "/" + good.quantityUnit
            itemView.findViewById<TextView>(R.id.tv_price_unit_old).text = "￥" + good.tagPrice.formatHundredFixed() + "/" + good.quantityUnit
            itemView.findViewById<TextView>(R.id.tv_price_unit_old).paint.flags =Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemView.findViewById<TextView>(R.id.tv_num).text = "×" + good.exactNumber + good.quantityUnit

            if (queryType == 1 || queryType == 3) {
                itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_check).setOnClickListener {
                    // An optionalStatus of 2 locks the selection. A null status, or any other
                    // value, allows toggling.
                    if (good.optionalStatus == null || good.optionalStatus != 2) {
                        if (good.check == false) {
                            (itemView.context as BaseActivity).showDialogProgress("选中")
                            // The flag is set before the update request starts, and the failed
                            // callback resets it to false, so the model only keeps the new value
                            // when the update succeeds.
                            good.check = true
                            // On success the row is rebound, so the icon is redrawn from the
                            // updated flag. On failure the row is not rebound, which is fine
                            // because the icon was never changed.
                            fragment.updateDecorateGoods(success = {
                                (itemView.context as BaseActivity).dismissDialog()

                                notifyItemChanged(goods.indexOf(good))
                            }, failed = {
                                showToast(it)
                                good.check = false
                                (itemView.context as BaseActivity).dismissDialog()
                            })
                        } else {
                            (itemView.context as BaseActivity).showDialogProgress("取消选中")
                            // This is the mirror of the select path: the flag is cleared first and
                            // set back to true if the update fails.
                            good.check = false
                            fragment.updateDecorateGoods(success = {
                                (itemView.context as BaseActivity).dismissDialog()
                                notifyItemChanged(goods.indexOf(good))

                            }, failed = {
                                showToast(it)
                                good.check = true
                                (itemView.context as BaseActivity).dismissDialog()
                            })
                        }
                    } else {
                        // This branch is reached only when optionalStatus is 2.
                        showToast("该商品不可取消，请联系设计师修改")
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
            }
            // Only an explicit true counts as disabled. Null or false shows the good as enabled.
            if (good.disabled == true) {
                itemView.findViewById<TextView>(R.id.tv_disable_text).setTextOrHide(good.disabledDesc)
                itemView.findViewById<View>(R.id.view_hover).visibility = View.VISIBLE
                // A disabled good always shows the hollow icon, whatever its check value.
                itemView.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_circle)
                // The visible overlay takes taps meant for the row, so it opens the same detail
                // screen. A null skuId falls back to 0L.
                itemView.findViewById<View>(R.id.view_hover).onClick2 {
                    GoodsDetailActivity.start(itemView.context, good.skuId?:0L)
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_disable_text).setTextOrHide(null)
                itemView.findViewById<View>(R.id.view_hover).visibility = View.GONE
                // A null check is drawn with the selected icon.
                if (good.check == null || good.check == true) {
                    itemView.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_success_red)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_circle)
                }
            }
            // A non-positive logistics fee shows the free-shipping label instead of an amount.
            if (good.logisticsfee.isPositive()) {
                itemView.findViewById<TextView>(R.id.tv_logistic_fee).text = "¥" + good.logisticsfee.formatHundredFixed()
            } else {
                itemView.findViewById<TextView>(R.id.tv_logistic_fee).text = "包邮"
            }
            // This uses the same queryType gate as the check icon, so the setup-fee row only
            // appears where selection is possible.
            if (queryType == 1 || queryType == 3) {
                itemView.findViewById<FrameLayout>(R.id.login_setup_fee).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.line_setup_fee).visibility = View.VISIBLE
                if (good.setupfee.isPositive()) {
                    itemView.findViewById<TextView>(R.id.tv_setup_fee).text = "¥" + good.setupfee.formatHundredFixed()
                } else {
                    itemView.findViewById<TextView>(R.id.tv_setup_fee).text = "包安装"
                }
            } else {
                itemView.findViewById<FrameLayout>(R.id.login_setup_fee).visibility = View.GONE
                itemView.findViewById<View>(R.id.line_setup_fee).visibility = View.GONE
            }
            // The subtotal is read from the good's payment field, not calculated here from price
            // and quantity.
            itemView.findViewById<TextView>(R.id.tv_total_all).text = "小计：¥" + good.payment.formatHundredFixed()
            itemView.findViewById<FrameLayout>(R.id.layout_goods).onClick2 {
                GoodsDetailActivity.start(itemView.context, good.skuId ?: 0L)
            }
        }
    }
}
