/*
 * Renders a list of tasks as RecyclerView rows, reading the current value of viewModel.data on
 * every count and bind call, so the adapter must be notified whenever that data changes. Each row
 * shows the task name, a total price, a progress layout and optional fee sections for temporary
 * protection, main materials, auxiliary and machine costs, labour, soft furnishings and delivery.
 * Tapping a fee section opens a bottom sheet through the hosting activity's
 * supportFragmentManager. pageType is applied last: 0 shows progress and hides the amounts, and 1
 * shows the amounts and a date range and hides progress.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.base.widgetsBusiness.taskProgressLayout.TaskProgressLayout
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.machineAux.MechanicalMaterialsFragment
import com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.mainMaterial.GoodsListSheetFragment
import com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.tempProtection.TempProtectionFragment
import unnamed.DatePattern
import unnamed.convertDateFormat
import unnamed.formatHundredFixed

/**
 * pageType reaches every holder through onCreateViewHolder, so all rows of one adapter use the
 * same layout mode.
 */
class StageTaskListAdapter(private val activity: FragmentActivity, private val viewModel: StageTaskListViewModel, private val lifecycleOwner: LifecycleOwner, private val pageType: Int? = 0, retryCallback: () -> Unit) : RecyclerView.Adapter<StageTaskListAdapter.StageTaskViewHolder>() {

    /**
     * The task is looked up by position at bind time, and itemCount is passed so the holder can
     * tell whether it is the last row.
     */
    override fun onBindViewHolder(holder: StageTaskViewHolder, position: Int) {
        holder.bindTo(viewModel.data.value?.tasks?.get(position), position, itemCount)
    }

    /**
     * Gives 0 when either the data or its task list is null, so a missing list shows an empty
     * RecyclerView.
     */
    override fun getItemCount(): Int {
        return viewModel.data.value?.tasks?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageTaskViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return StageTaskViewHolder(activity, view, pageType)
    }

    /**
     * The activity is kept so that click handlers can show bottom sheets from its fragment
     * manager.
     */
    class StageTaskViewHolder(val activity: FragmentActivity, val view: View, val pageType: Int? = 0) : RecyclerView.ViewHolder(view) {
        /**
         * Rows are recycled, so each section sets its visibility in both branches rather than
         * relying on the inflated defaults.
         */
        @SuppressLint("SetTextI18n")
        fun bindTo(task: Task?, position: Int, count: Int) {
            // A null task returns before any view is touched, so the row keeps whatever it showed
            // before.
            if (task == null) return

            // The connector line under the last row is hidden; for example, with 5 tasks only
            // position 4 matches. INVISIBLE keeps the space the line takes up.
            if (position == count - 1) {
                itemView.findViewById<View>(R.id.view_line_bottom).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.view_line_bottom).visibility = View.VISIBLE
            }

            val tvTaskName = itemView.findViewById<TextView>(R.id.tv_task_name)
            tvTaskName.text = task.taskName

            val tvTaskPrice = itemView.findViewById<TextView>(R.id.tv_task_price)
            tvTaskPrice.text = "合价：¥${ task.total.formatHundredFixed() }"

            val progressLayout = itemView.findViewById<TaskProgressLayout>(R.id.task_progress_layout)
            // Nullable progress fields fall back to 0 before they reach the progress layout; the
            // dates are passed as they are.
            progressLayout.setData(task.startDate, task.finishDate, task.progressDays ?: 0, task.rateColor ?: 0, task.taskRate ?: 0, task.delay ?: 0, task.hasWorkedDays ?: 0, task.taskStatus ?: 0)

            // let runs even when tempProFee is null, and the null check inside hides the section
            // both for a null value and for an empty item list.
            task.tempProFee.let { tempProFee ->
                if (tempProFee?.items == null || tempProFee.items.isEmpty()) {
                    itemView.findViewById<FrameLayout>(R.id.layout_linshi).visibility = View.GONE
                } else {
                    // The label shows the item count, so 3 items read as 费用3项.
                    itemView.findViewById<TextView>(R.id.tv_linshi).text = "费用${tempProFee.items.size}项"
                    itemView.findViewById<FrameLayout>(R.id.layout_linshi).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_linshi_price).text = "¥" + tempProFee.total.formatHundredFixed()
                    itemView.findViewById<FrameLayout>(R.id.layout_linshi).setOnClickListener {
                        TempProtectionFragment.newInstance(task.tempProFee).show(activity.supportFragmentManager, "")
                    }
                }
            }

            // Only a null mainItemFee hides this section; zero amounts are still shown.
            task.mainItemFee.let { mainItemFee ->
                if (mainItemFee == null) {
                    itemView.findViewById<FrameLayout>(R.id.layout_zhucai).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.layout_zhucai).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_zhucai).text = "主材（${mainItemFee.number}）"
                    itemView.findViewById<TextView>(R.id.tv_zhucai_price).text = "¥" + mainItemFee.total.formatHundredFixed()
                    itemView.findViewById<FrameLayout>(R.id.layout_zhucai).setOnClickListener {
                        // The sheet receives the title, the count and the total, with null count
                        // or total replaced by 0, plus the raw item list.
                        GoodsListSheetFragment.newInstance(
                            GoodsListSheetFragment.InfoData(
                                "主材",
                                mainItemFee.number ?: 0,
                                mainItemFee.total ?: 0,
                                mainItemFee.items
                            )
                        ).show(activity.supportFragmentManager, "")
                    }
                }
            }

            task.auxAndMachineFee.let { auxAndMachineFee ->
                if (auxAndMachineFee == null) {
                    itemView.findViewById<FrameLayout>(R.id.layout_fuzhu_jixie).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.layout_fuzhu_jixie).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_fuzhu_jixie_price).text = "¥" + auxAndMachineFee.total.formatHundredFixed()
                    itemView.findViewById<FrameLayout>(R.id.layout_fuzhu_jixie).setOnClickListener {
                        // Machine, auxiliary and total fees default to 0 when null; the remark is
                        // passed unchanged.
                        MechanicalMaterialsFragment.newInstance(auxAndMachineFee.machineFee ?: 0, auxAndMachineFee.auxFee ?: 0, auxAndMachineFee.total ?: 0, auxAndMachineFee.remark).show(activity.supportFragmentManager, "")
                    }
                }
            }

            // The labour row is hidden only when the fee equals 0; any other value is formatted
            // and shown.
            task.labourFee.let { labourFee ->
                if (labourFee == 0) {
                    itemView.findViewById<FrameLayout>(R.id.layout_rengong).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.layout_rengong).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_rengong_price).text = "¥" + labourFee.formatHundredFixed()
                }
            }

            // A null softFee hides the delivery row together with the soft furnishing row, because
            // the delivery amount lives inside softFee.
            task.softFee.let { softFee ->
                if (softFee == null) {
                    itemView.findViewById<FrameLayout>(R.id.layout_ruanzhuang).visibility = View.GONE
                    itemView.findViewById<FrameLayout>(R.id.layout_songhuo).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.layout_ruanzhuang).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_ruanzhuang_price).text = "¥" + softFee.softGoods.formatHundredFixed()
                    itemView.findViewById<FrameLayout>(R.id.layout_ruanzhuang).setOnClickListener {
                        GoodsListSheetFragment.newInstance(
                            GoodsListSheetFragment.InfoData(
                                "软装家具配饰",
                                softFee.number ?: 0,
                                softFee.softGoods ?: 0,
                                softFee.softItems
                            )
                        ).show(activity.supportFragmentManager, "")
                    }

                    // Delivery has no click action; its row appears only when send differs from 0.
                    softFee.send.let { send ->
                        if (send == 0) {
                            itemView.findViewById<FrameLayout>(R.id.layout_songhuo).visibility = View.GONE
                        } else {
                            itemView.findViewById<FrameLayout>(R.id.layout_songhuo).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tv_songhuo_price).text = "¥" + softFee.send.formatHundredFixed()
                        }
                    }
                }
            }

            // This block runs after the fee sections, so it overrides their visibility; for
            // example, on page 0 the labour and delivery rows stay hidden even when their fees are
            // non-zero. Any other pageType leaves the visibility set above.
            when (pageType) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.tv_task_price).visibility = View.GONE
                    itemView.findViewById<TaskProgressLayout>(R.id.task_progress_layout).visibility = View.VISIBLE
                    itemView.findViewById<FrameLayout>(R.id.layout_rengong).visibility = View.GONE
                    itemView.findViewById<FrameLayout>(R.id.layout_songhuo).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_linshi_price).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_zhucai_price).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_fuzhu_jixie_price).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_ruanzhuang_price).visibility = View.GONE
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.tv_task_price).visibility = View.VISIBLE
                    itemView.findViewById<TaskProgressLayout>(R.id.task_progress_layout).visibility = View.GONE
                    val startDate = task.startDate
                    val finishDate = task.finishDate
                    val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                    // The date line is shown when at least one of the two dates is present, and
                    // both are converted to the Y1M1D pattern and joined by a dash.
                    if (startDate.isNullOrEmpty() && finishDate.isNullOrEmpty()) {
                        tvDate.visibility = View.GONE
                    } else {
                        tvDate.visibility = View.VISIBLE
                        tvDate.text = "${task.startDate.convertDateFormat(endDateFormat = DatePattern.Y1M1D)}-${task.finishDate.convertDateFormat(endDateFormat = DatePattern.Y1M1D)}"
                    }
                    // The amount views hidden by page 0 are set visible again here, so page 1 rows
                    // always show their prices.
                    itemView.findViewById<TextView>(R.id.tv_linshi_price).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_zhucai_price).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_fuzhu_jixie_price).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_ruanzhuang_price).visibility = View.VISIBLE
                }
                else -> { }
            }
        }
    }
}
