/*
 * Binds each message record into a card that shows the date, title and content, a column of
 * name-value rows built from the record's props, an optional action label, and a click that opens
 * the record's route URL. Every part is reset on each bind because row holders are reused for
 * other records, so nothing from an earlier record may carry over.
 */
package com.zensarex.xiaoniuge.module.message.system

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.util.IntentHelper
import com.zensarex.business.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.DatePattern
import unnamed.formatWith

class MessageAdapter :
    BaseQuickAdapter<MessageListData, BaseViewHolder>(R.layout.item_message),
    LoadMoreModule {

    @SuppressLint("SetTextI18n")
    fun getView(context: Context, prop: Prop): TextView {
        // Inflates a new TextView for each prop and writes the name, a full-width colon and the
        // value, so name "Size" with value "3" becomes "Size：3"; the string template turns a null
        // name or value into the word null.
        return (LayoutInflater.from(context).inflate(R.layout.item_message_props_textview, null) as TextView)
            .apply {
                text = "${prop.name}："+"${prop.value}"
            }
    }

    override fun convert(helper: BaseViewHolder, item: MessageListData?) {
        helper.itemView.findViewById<TextView>(R.id.tv_date_time).let {
            it.text = item?.notifyAt.formatWith(endDateFormat = DatePattern.Y_M_D_H2M2S)
        }

        helper.itemView.findViewById<TextView>(R.id.tv_title).let {
            it.text = item?.title
        }
        helper.itemView.findViewById<TextView>(R.id.tv_content).let {
            it.text = item?.content
        }

        // Rows added for the previous record bound to this recycled holder are removed first;
        // without this, the old rows would stack above the new ones.
        helper.itemView.findViewById<LinearLayout>(R.id.layout_container).removeAllViews()
        // A null item, or props that are null or empty, hides the container so that it takes no
        // space.
        if (item?.props.isNullOrEmpty()) {
            helper.itemView.findViewById<LinearLayout>(R.id.layout_container).visibility = View.GONE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.layout_container).visibility = View.VISIBLE

            item?.props?.forEach {
                helper.itemView.findViewById<LinearLayout>(R.id.layout_container).addView(
                    getView(helper.itemView.context, it)
                )
            }

        }

        // The action label shows only when the name has text, and it is hidden again for records
        // that have none.
        if (item?.actionName.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.tv_action_name).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_action_name).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_action_name).text = item?.actionName
        }

        if (item?.actionUrl.isNullOrEmpty()) {
            // With no URL, a listener that does nothing replaces any route listener left from an
            // earlier record, and the card is disabled.
            helper.itemView.findViewById<CardView>(R.id.cardView).setOnClickListener(NoOpClickListener)
            helper.itemView.findViewById<CardView>(R.id.cardView).isEnabled = false
        } else {
            helper.itemView.findViewById<CardView>(R.id.cardView).isEnabled = true
            //点击打开 route
            helper.itemView.findViewById<CardView>(R.id.cardView).setOnClickListener {
                // The captured item is read when the card is clicked, so the route is the one of
                // the record bound when this listener was set.
                IntentHelper.openRouteUrl(helper.itemView.context, item?.actionUrl)
            }
        }

    }
}
