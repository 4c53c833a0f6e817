/*
 * Takes a contract record entry and its RecyclerView holder and reads the holder's row view,
 * setting nothing on it.
 */
package app.pellenix.recordlist.item

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData

object ContractItemBinder {

    @SuppressLint("SetTextI18n")
    fun bind(itemData:RecordListData,holder: RecyclerView.ViewHolder){
        val itemView: View = holder.itemView

    }
}
