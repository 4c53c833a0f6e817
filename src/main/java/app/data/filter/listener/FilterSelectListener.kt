/*
 * Single-method callback that delivers a filter choice as SelectedData.
 */
package app.data.filter.listener

import com.zensarex.xiaoniuge.module.scheme.filter.SelectedData

/** Filter selection listener interface. */
interface FilterSelectListener {
    fun onFilterSelected(selected: SelectedData)
}
