/*
 * Shows a bottom sheet where the user picks a date, a time, or a date and then a time, and reports
 * the pick as zero-padded strings through OnCallBack. newInstance stores the TYPE in the arguments
 * and onCreate reads it back. One of the show overloads supplies the callback and optional
 * millisecond bounds before the view exists. onViewCreated shows the CalendarView, the TimePicker
 * or both in turn, and every picker change goes through setData, which rewrites the five shared
 * string fields and the tv_show preview. The texts of tv_back and tv_ok also serve as the page
 * state, since a click's action depends on the label it currently shows.
 */
package com.zensarex.base.widgets.datetime

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.FragmentManager
import com.zensarex.base.R
import app.util.StringAppendUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar
import unnamed.DatePattern
import unnamed.formatWith

/**
 * A single sheet moves between a calendar page and a time page by toggling the visibility of two
 * views in one layout, not by swapping fragments.
 */
class DateTimeSheetFragment : BottomSheetDialogFragment() {

    /**
     * Starts as DATE and is replaced in onCreate by the value newInstance put in the arguments, so
     * it must be settled before onViewCreated branches on it.
     */
    var type: TYPE = TYPE.DATE


    /**
     * Set by both show overloads and invoked only when tv_ok reads "确定", just before dismissing.
     */
    var callBack: OnCallBack? = null

    /**
     * These five hold the current pick exactly as setData stored it: zero-padded below 10, with
     * month 1-based. Null means that part does not belong to the TYPE or has not been picked yet.
     */
    var dayOfMonth: String? = null
    var hourOfDay: String? = null
    var minute: String? = null
    var month: String? = null
    var year: String? = null
    /**
     * Epoch milliseconds, set only by the second show overload. The minimum also becomes the
     * calendar's starting day in setInitDateTime.
     */
    var maxDateTime: Long? = null
    var minDateTime: Long? = null


    /**
     * Receives the five stored fields unchanged. TIME gives null year, month and day, DATE gives
     * null hour and minute, and DATE_TIME fills all five once the time page is reached.
     */
    interface OnCallBack {
        fun onDateTimeSelected(
            type: TYPE,
            year: String?,
            month: String?,
            dayOfMonth: String?,
            hourOfDay: String?,
            minute: String?
        )
    }

    /**
     * DATE shows only the calendar, TIME only the time picker, and DATE_TIME the calendar first
     * and then the time picker.
     */
    enum class TYPE {
        DATE, TIME, DATE_TIME
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        arguments?.let {
            this.type = (it.getSerializable(ARG_TYPE) as TYPE)
        }

        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Keeps outside touches and the back key from cancelling the sheet on their own. The back
        // key is instead handled by the key listener in onCreateView, which dismisses without
        // calling the callback.
        setCancelable(false)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            // 使用dialog监听返回键

            it.setOnKeyListener(object : DialogInterface.OnKeyListener {
                // Returns true for every key, so the dialog handles no key itself. Back dismisses,
                // and any other key is swallowed.
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode== KeyEvent.KEYCODE_BACK){
                        dismiss()
                    }
                    return true
                }

            })
        }
        return inflater.inflate(R.layout.fragment_date_time_dialog, container, false)
    }

    /**
     * Leaves minDateTime and maxDateTime as they were, so the calendar is unbounded unless they
     * were set earlier.
     */
    public fun show(manager: FragmentManager, callBack: OnCallBack) {
        this.callBack = callBack
        super.show(manager, "DATE_TIME")
    }

    /**
     * Both bounds default to null. A non-null startTime both limits the calendar and preselects
     * that day.
     */
    public fun show(manager: FragmentManager, startTime: Long? = null, endTime: Long? = null, callBack: OnCallBack) {

        this.callBack = callBack
        this.minDateTime = startTime
        this.maxDateTime = endTime
        super.show(manager, "DATE_TIME")
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each branch sets the first page's visibility and tv_ok label and wires its listeners.
        // tv_back is labelled after the when, so it is the same for all three types.
        when (type) {

            TYPE.DATE -> {
                requireView().findViewById<TextView>(R.id.tv_ok).setText("确定")
                requireView().findViewById<CalendarView>(R.id.calendarView).visibility = View.VISIBLE
                requireView().findViewById<TimePicker>(R.id.timePicker).visibility = View.GONE

                // setInitDateTime preselects the minimum day if there is one, else today. That
                // fills the preview before any tap.
                var ca = java.util.Calendar.getInstance()
                setInitDateTime(ca)
                requireView().findViewById<CalendarView>(R.id.calendarView)
                    .setOnDateChangeListener(object : CalendarView.OnDateChangeListener {
                        override fun onSelectedDayChange(
                            view: CalendarView,
                            year: Int,
                            month: Int,
                            dayOfMonth: Int
                        ) {
                            // CalendarView months are zero-based, hence the +1. For example, a
                            // pick in the first month arrives as 0 and is stored as "01".
                            setData(
                                year,
                                month + 1, dayOfMonth,
                                null,
                                null
                            )
                        }

                    })
            }

            TYPE.TIME -> {

                requireView().findViewById<TextView>(R.id.tv_ok).setText("确定")
                requireView().findViewById<CalendarView>(R.id.calendarView).visibility = View.GONE

                requireView().findViewById<TimePicker>(R.id.timePicker).visibility = View.VISIBLE

                requireView().findViewById<TimePicker>(R.id.timePicker)
                    .setOnTimeChangedListener(object : TimePicker.OnTimeChangedListener {
                        override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
                            // Date arguments are null here, so the preview and the callback carry
                            // only the time.
                            setData(null, null, null, hourOfDay, minute)
                        }

                    })
                // Seeds the fields from the picker's initial time, so pressing "确定" without
                // touching the picker still reports a time.
                setData(
                    null,
                    null,
                    null,
                    requireView().findViewById<TimePicker>(R.id.timePicker).currentHour,
                    requireView().findViewById<TimePicker>(R.id.timePicker).currentMinute
                )
            }

            TYPE.DATE_TIME -> {

                requireView().findViewById<TextView>(R.id.tv_ok).setText("下一步")
                requireView().findViewById<CalendarView>(R.id.calendarView).visibility = View.VISIBLE
                requireView().findViewById<TimePicker>(R.id.timePicker).visibility = View.GONE

                var ca = java.util.Calendar.getInstance()
                // setInitDateTime, called next, runs setData again with the minimum day or today,
                // so this preview is replaced right away.
                setData(
                    ca.get(java.util.Calendar.YEAR),
                    ca.get(java.util.Calendar.MONTH) + 1,
                    ca.get(java.util.Calendar.DAY_OF_MONTH),
                    null,
                    null
                )
                setInitDateTime(ca)
                requireView().findViewById<CalendarView>(R.id.calendarView)
                    .setOnDateChangeListener(object : CalendarView.OnDateChangeListener {
                        // Tapping a day moves straight to the time page, without waiting for
                        // "下一步". The back label becomes "返回" so a back click can return to the
                        // calendar.
                        override fun onSelectedDayChange(
                            view: CalendarView,
                            year: Int,
                            month: Int,
                            dayOfMonth: Int
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_back).setText("返回")
                            requireView().findViewById<TextView>(R.id.tv_ok).setText("确定")
                            requireView().findViewById<CalendarView>(R.id.calendarView).visibility = View.GONE
                            requireView().findViewById<TimePicker>(R.id.timePicker).visibility = View.VISIBLE
                            setData(
                                year,
                                month + 1,
                                dayOfMonth,
                                requireView().findViewById<TimePicker>(R.id.timePicker).currentHour,
                                requireView().findViewById<TimePicker>(R.id.timePicker).currentMinute
                            )
                            // The time listener captures this tapped day. Each time change is
                            // therefore stored together with it, and a later day tap replaces the
                            // listener.
                            requireView().findViewById<TimePicker>(R.id.timePicker)
                                .setOnTimeChangedListener(object : TimePicker.OnTimeChangedListener {
                                    override fun onTimeChanged(
                                        view: TimePicker,
                                        hourOfDay: Int,
                                        minute: Int
                                    ) {
                                        setData(year, month + 1, dayOfMonth, hourOfDay, minute)
                                    }

                                })
                        }

                    })
            }
        }

        // This is the starting back label for every type. The click handler below relies on its
        // text matching these literals exactly.
        requireView().findViewById<TextView>(R.id.tv_back).setText("取消")
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only DATE_TIME ever shows "返回", and only on its time page. Any other label
                // closes the sheet without invoking the callback.
                when ( requireView().findViewById<TextView>(R.id.tv_back).text) {


                    "返回" -> {
                        // Restores the calendar page's labels. The stored date and time stay as
                        // they were until the next pick.
                        requireView().findViewById<TextView>(R.id.tv_back).setText("取消")
                        requireView().findViewById<TextView>(R.id.tv_ok).setText("下一步")
                        requireView().findViewById<CalendarView>(R.id.calendarView).visibility = View.VISIBLE
                        requireView().findViewById<TimePicker>(R.id.timePicker).visibility = View.GONE

                    }

                    "取消" -> dismiss()
                    else -> {
                        dismiss()
                    }
                }

            }

        })
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A label matching neither branch does nothing.
                when (requireView().findViewById<TextView>(R.id.tv_ok).text) {
                    "确定" -> {
                        callBack?.onDateTimeSelected(
                            type,
                            this@DateTimeSheetFragment.year,
                            this@DateTimeSheetFragment.month,
                            this@DateTimeSheetFragment.dayOfMonth,
                            this@DateTimeSheetFragment.hourOfDay,
                            this@DateTimeSheetFragment.minute
                        )
                        dismiss()
                    }

                    "下一步" -> {
                        // Switches to the time picker and, as a day pick does, pairs the kept
                        // day with the picker's time and its later changes.
                        requireView().findViewById<TextView>(R.id.tv_ok).setText("确定")
                        requireView().findViewById<CalendarView>(R.id.calendarView).visibility = View.GONE
                        requireView().findViewById<TimePicker>(R.id.timePicker).visibility = View.VISIBLE
                        // Converting the padded strings back with toInt undoes the padding, so
                        // "05" becomes 5. setData then pads it again to "05".
                        val day = this@DateTimeSheetFragment
                        val timePicker = requireView().findViewById<TimePicker>(R.id.timePicker)
                        setData(day.year?.toInt(), day.month?.toInt(), day.dayOfMonth?.toInt(), timePicker.currentHour, timePicker.currentMinute)
                        timePicker.setOnTimeChangedListener(object : TimePicker.OnTimeChangedListener {
                            override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
                                setData(day.year?.toInt(), day.month?.toInt(), day.dayOfMonth?.toInt(), hourOfDay, minute)
                            }
                        })

                    }
                }

            }

        })
    }

    /**
     * Must run after the view exists, because it looks up the CalendarView through requireView.
     * The ca argument is used only when there is no minimum.
     */
    private fun setInitDateTime( ca: Calendar) {
        if (this.minDateTime != null) {
            requireView().findViewById<CalendarView>(R.id.calendarView).setMinDate(this.minDateTime!!)
            // Splits the minimum's millis into year, month and day through formatWith with the
            // DatePattern values. A null from formatWith reaches setData as a null field.
            var minYear = minDateTime.formatWith(DatePattern.Y)?.toInt()
            var minMonth = minDateTime.formatWith(DatePattern.M)?.toInt()
            var minDay = minDateTime.formatWith(DatePattern.D)?.toInt()
            // Moves the calendar to the minimum day with animation. Otherwise the calendar would
            // show its own default day while the preview showed the minimum.
            requireView().findViewById<CalendarView>(R.id.calendarView).setDate(this.minDateTime!!, true, false)
            setData(
                minYear,
               minMonth,
               minDay,
                null,
                null
            )

        } else {

            setData(
                ca.get(java.util.Calendar.YEAR),
                ca.get(java.util.Calendar.MONTH) + 1,
                ca.get(java.util.Calendar.DAY_OF_MONTH),
                null,
                null
            )

        }
        // The maximum only limits the calendar. It is never preselected and never checked against
        // a time picked later.
        if (this.maxDateTime != null) {
            requireView().findViewById<CalendarView>(R.id.calendarView).setMaxDate(this.maxDateTime!!)

        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData(year: Int?, month: Int?, dayOfMonth: Int?, hourOfDay: Int?, minute: Int?) {
        this.year = intToString(year)
        this.month = intToString(month)
        this.dayOfMonth = intToString(dayOfMonth)
        this.hourOfDay = intToString(hourOfDay)
        this.minute = intToString(minute)
        requireView().findViewById<TextView>(R.id.tv_show).setText(
            StringAppendUtils.builder()
                .appendIf(this.year + "年", this.year != null)
                .appendIf(this.month + "月", this.month != null)
                .appendIf(this.dayOfMonth + "日", this.dayOfMonth != null)
                .appendIf(" " + this.hourOfDay + ":", this.hourOfDay != null)
                .appendIf(this.minute.toString(), this.minute != null)
                .build()
        )
    }

    /**
     * Pads values under 10 with one leading zero: 7 gives "07", while 12 gives "12" unchanged.
     * Null stays null, so absent parts remain absent.
     */
    private fun intToString(number: Int?): String? {
        return if (number == null) {
            null
        } else {
            if (number < 10) {
                "0$number"
            } else {
                number.toString()
            }

        }
    }

    companion object {

        /**
         * The Bundle key under which newInstance stores the TYPE and onCreate reads it back.
         */
        const val ARG_TYPE = "TYPE1"
        /**
         * The arguments hold only the TYPE. The callback and the bounds come from show instead.
         */
        fun newInstance(type: TYPE): DateTimeSheetFragment {
            val fragment = DateTimeSheetFragment()
            val args = Bundle()
            args.putSerializable(ARG_TYPE, type) // 传递参数
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
