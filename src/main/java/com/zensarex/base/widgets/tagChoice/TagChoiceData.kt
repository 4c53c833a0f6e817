/*
 * Data class whose equals, hashCode and copy cover only id and name; the selected flag and the
 * view are declared in the body, so they are left out.
 */
package com.zensarex.base.widgets.tagChoice

import android.widget.TextView

/**
 * One choosable tag of TagChoiceLayout: its id and label, whether it is selected, and the view
 * that shows it (set by the layout).
 */
data class TagChoiceData(
    val id: Long? = null,
    val name: String? = null
) {
    var isSelected: Boolean = false
    var textView: TextView? = null
}
