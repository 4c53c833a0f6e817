/*
 * Bottom-sheet picker with four wheels. OK reads each wheel's selected index, turns the indexes
 * into counts, hands them to the listener and closes the sheet; cancel just closes it. The result
 * is only delivered when the sheet is opened through show(manager, listener), since that is the
 * only place the listener is set.
 */
package com.zensarex.base.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.weigan.loopview.LoopView
import com.zensarex.business.R

/**
 * 户型选择：室、厅、厨、卫四个滚轮
 */
class HouseTypeDialogFragment : BottomSheetDialogFragment() {

    /**
     * Held only in this field and not saved with the fragment's state.
     */
    private var listener: OnSelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_house_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val room = view.findViewById<LoopView>(R.id.loopView_room)
        val hall = view.findViewById<LoopView>(R.id.loopView_hall)
        val kitchen = view.findViewById<LoopView>(R.id.loopView_kitchen)
        val toilet = view.findViewById<LoopView>(R.id.loopView_toilet)
        // Rooms 1 to 9; halls, kitchens and bathrooms 0 to 9. The wheel index maps back to the number.
        room.setItems((1..9).map { "${it}室" })
        hall.setItems((0..9).map { "${it}厅" })
        kitchen.setItems((0..9).map { "${it}厨" })
        toilet.setItems((0..9).map { "${it}卫" })
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // The room wheel starts at 1, so index 2 means 3 rooms; the other wheels start at 0,
            // so their index equals the count. Indexes 2, 0, 1, 1 give 3 rooms, 0 halls, 1 kitchen
            // and 1 bathroom.
            listener?.onSelected(room.selectedItem + 1, hall.selectedItem, kitchen.selectedItem, toilet.selectedItem)
            // Dismissed after the callback, so the listener runs while the sheet is still showing.
            dismiss()
        }
    }

    fun show(manager: FragmentManager, listener: OnSelectListener) {
        this.listener = listener
        show(manager, "HouseTypeDialogFragment")
    }

    interface OnSelectListener {
        fun onSelected(room: Int, hall: Int, kitchen: Int, toilet: Int)
    }

    companion object {
        /**
         * Takes no arguments; the listener is passed later through show.
         */
        fun newInstance(): HouseTypeDialogFragment = HouseTypeDialogFragment()
    }
}
