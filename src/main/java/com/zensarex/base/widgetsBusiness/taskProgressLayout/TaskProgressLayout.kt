/*
 * Shows a task's time progress as two weighted bars with start and end dates, a status label and
 * an ahead or overtime label. setData first resets the views to defaults. With both dates present
 * it formats them and hands off to setProgress; otherwise it shows placeholder dates, the planned
 * day count and an empty start bar. setProgress sets the status text and tints the end bar and the
 * ahead/overtime label, then calls setWeight. setWeight writes LinearLayout weights onto the two
 * bar views and asks their container to lay out again.
 */
package com.zensarex.base.widgetsBusiness.taskProgressLayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zensarex.base.R
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.math.abs
import unnamed.DatePattern
import unnamed.convertDateFormat

class TaskProgressLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * overtimeColor is for the overtime case (rateColor 2) and aheadColor for the ahead case
     * (rateColor 3).
     */
    private val overtimeColor: Int = ContextCompat.getColor(context, R.color._d8364a)
    private val aheadColor: Int = ContextCompat.getColor(context, R.color._3271F5)

    /**
     * A color resource passed to getDrawable gives a solid-color drawable, used to tint the end
     * bar when rateColor is 2 or 3.
     */
    private val overtimeDrawable: Drawable? = ContextCompat.getDrawable(context, R.color._d8364a)
    private val aheadDrawable: Drawable? = ContextCompat.getDrawable(context, R.color._3271F5)

    init {
        // Attaches the inflated layout to this view, so every findViewById call in this class
        // depends on it having run.
        View.inflate(context, R.layout.layout_project_time_process, this)
    }

    /**
     * 时间进度信息，时间进度 条显示
     * @param startDate 开始日期
     * @param finishDate 结束日期
     * @param rateColor 按时:1 超时:2 提前:3
     * @param taskRate 进度值，进度条比例按 taskRate / 100 计算
     * @param delay 提前或者延期天数
     * @param hasWorkedDays 第几天
     * @param stageStatus 未开始:0 施工中:1 已完工:2
     */
    @SuppressLint("SetTextI18n")
    fun setData(
        startDate: String?,
        finishDate: String?,
        progressDays: Int,
        rateColor: Int,
        taskRate: Int,
        delay: Int,
        hasWorkedDays: Int,
        stageStatus: Int
    ) {
        // Fetched again on each call so the bars can be reset to green start and grey end before
        // the rateColor branch may recolor the end bar.
        val greenDrawable = ContextCompat.getDrawable(context, R.color._5ebd60)
        val greyDrawable = ContextCompat.getDrawable(context, R.color._ececec)

        findViewById<TextView>(R.id.tv_time_limit).text = ""
        findViewById<RoundedImageView>(R.id.view_start).setImageDrawable(greenDrawable)
        findViewById<RoundedImageView>(R.id.view_end).setImageDrawable(greyDrawable)

        // Reset here because setProgress only shows this label for rateColor 2 or 3, so a reused
        // view would otherwise keep a stale ahead/overtime label.
        findViewById<TextView>(R.id.tv_ahead_delay_days).visibility = GONE

        // Both dates are needed to show real progress; if either is null, both dates show as
        // pending and taskRate is ignored.
        if (startDate != null && finishDate != null) {
            findViewById<TextView>(R.id.tv_start_title).text = "开始"
            findViewById<TextView>(R.id.tv_end_title).text = "结束"
            findViewById<TextView>(R.id.tv_start_date).text = startDate.convertDateFormat(endDateFormat = DatePattern.Y1M1D)
            findViewById<TextView>(R.id.tv_end_date).text = finishDate.convertDateFormat(endDateFormat = DatePattern.Y1M1D)

            setProgress(rateColor, taskRate, delay, hasWorkedDays, stageStatus)
        } else {
            findViewById<TextView>(R.id.tv_start_title).text = "预计开始"
            findViewById<TextView>(R.id.tv_end_title).text = "预计结束"

            findViewById<TextView>(R.id.tv_start_date).text = "待定"
            findViewById<TextView>(R.id.tv_end_date).text = "待定"

            findViewById<TextView>(R.id.tv_time_limit).text = "${progressDays}天"

            // A start weight of 0 collapses the start bar, so the end bar fills the whole row.
            setWeight(0f, 100f)
        }
    }

    /**
     * Public but does not reset the bars or the label itself; calling it directly, without
     * setData, keeps whatever the previous call drew.
     */
    @SuppressLint("SetTextI18n")
    fun setProgress(
        rateColor: Int,
        taskRate: Int,
        delay: Int,
        hasWorkedDays: Int,
        stageStatus: Int
    ) {
        // A stageStatus other than 0, 1 or 2 leaves tv_time_limit unchanged, which is empty after
        // setData.
        when (stageStatus) {
            0 -> {
                findViewById<TextView>(R.id.tv_time_limit).text = "未开始"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_time_limit).text = "施工第${hasWorkedDays}天"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_time_limit).text = "已完工"
            }
        }

        // rateColor 1 (on time) and any unlisted value keep the grey end bar and the hidden label
        // set by setData.
        when (rateColor) {
            1 -> {

            }
            2 -> {
                findViewById<RoundedImageView>(R.id.view_end).setImageDrawable(overtimeDrawable)
                findViewById<TextView>(R.id.tv_ahead_delay_days).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_ahead_delay_days).text = "超时${delay}天"
                findViewById<TextView>(R.id.tv_ahead_delay_days).setTextColor(overtimeColor)
            }
            3 -> {
                findViewById<RoundedImageView>(R.id.view_end).setImageDrawable(aheadDrawable)
                findViewById<TextView>(R.id.tv_ahead_delay_days).visibility = VISIBLE
                // abs makes the count positive whatever its sign; for example, a delay of -3 shows
                // as 3 days ahead.
                findViewById<TextView>(R.id.tv_ahead_delay_days).text = "提前了${abs(delay)}天"
                findViewById<TextView>(R.id.tv_ahead_delay_days).setTextColor(aheadColor)
            }
        }
        setWeight(taskRate / 100f, 100 - (taskRate / 100f))
    }

    private fun setWeight(startWeight: Float, endWeight: Float) {
        // The cast needs both bar views to sit in a LinearLayout parent; the params are changed in
        // place, so they only take effect after the requestLayout below.
        var layoutParams = findViewById<RoundedImageView>(R.id.view_start).layoutParams as LayoutParams
        layoutParams.weight = startWeight

        layoutParams = findViewById<RoundedImageView>(R.id.view_end).layoutParams as LayoutParams
        layoutParams.weight = endWeight

        findViewById<LinearLayout>(R.id.layout_progress).requestLayout()
    }
}
