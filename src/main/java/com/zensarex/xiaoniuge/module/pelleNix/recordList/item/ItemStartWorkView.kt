/*
 * Fills the start-work row. It shows the project start day as a year and a month-day, plus the
 * start time range. A confirm button appears only while the item is not confirmed. A click logs an
 * event and hands control to the hosting fragment's observeStartWork.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList.item

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordFragment
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import unnamed.DatePattern
import unnamed.convertDateFormat

object ItemStartWorkView {

  @SuppressLint("SetTextI18n")
  fun initData(context: Context, lifecycleOwner: LifecycleOwner, itemData: RecordListData, holder: RecyclerView.ViewHolder) {
    with(holder.itemView) {
      // The same start day string is converted twice: DatePattern.Y for the year view and
      // DatePattern.MD for the month-day view.
      findViewById<TextView>(R.id.tv_start_year).text = itemData.projectStartWorkDay.convertDateFormat(endDateFormat = DatePattern.Y)
      findViewById<TextView>(R.id.tv_start_date).text = itemData.projectStartWorkDay.convertDateFormat(endDateFormat = DatePattern.MD)
      findViewById<TextView>(R.id.tv_start_time).text = itemData.projectStartWorkTimeRange
      // A null confirmed counts as unconfirmed. Both branches set visibility, so a recycled row
      // cannot keep the other state.
      if (itemData.confirmed == true) {
        findViewById<StatusStrokeButton>(R.id.btn_start_work).visibility = View.GONE
      } else {
        findViewById<StatusStrokeButton>(R.id.btn_start_work).visibility = View.VISIBLE
        // lifecycleOwner is cast to RecordFragment on click. Any other owner makes the click throw
        // a ClassCastException.
        findViewById<StatusStrokeButton>(R.id.btn_start_work).setOnClickListener {
          Analytics.onEvent(context, "Confirm_start_time")
          (lifecycleOwner as RecordFragment).observeStartWork()
        }
      }
    }
  }
}
