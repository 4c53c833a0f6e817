/*
 * Builds a simple item-list dialog from the enterprises given to newInstance. The callback is set
 * by the three-argument show before the dialog appears.
 */
package com.zensarex.xiaoniuge.module.account.userInfo.companyListDialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zensarex.xiaoniuge.module.account.Enterprises

/**
 * Lists the user's enterprises by name; tapping one hands its id to the callback given to [show]
 * and closes the dialog. The list and the callback live in this instance only.
 */
class CompanyListDialog : DialogFragment() {

    companion object {
        fun newInstance(companies: ArrayList<Enterprises>?): CompanyListDialog {
            // A null list becomes empty, which gives a dialog with a title and no rows.
            return CompanyListDialog().apply { this.companies = companies.orEmpty() }
        }
    }

    private var companies: List<Enterprises> = emptyList()

    private var onChoose: ((Long?) -> Unit)? = null

    fun show(manager: FragmentManager, tag: String?, onChoose: (Long?) -> Unit) {
        this.onChoose = onChoose
        show(manager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Rows follow the list's order, so which indexes companies directly. A missing name shows
        // as a blank row, and a missing id reaches the callback as null.
        return AlertDialog.Builder(requireContext())
            .setTitle("切换租户")
            .setItems(companies.map { it.name.orEmpty() }.toTypedArray()) { _, which ->
                onChoose?.invoke(companies[which].id)
            }
            .create()
    }
}
