/*
 * Handles the positive button of the delete-confirmation dialog for one collected item. It cancels
 * the collection by the item's targetId, using 0 when the item is null, and observes the result on
 * the adapter's owner. DeleteObserver shows a progress dialog while loading. On success it removes
 * the item from the adapter, refreshes the list or shows the empty state, and updates the count
 * when hosted by CollectionActivity. Any other status just dismisses the dialog.
 */
package com.zensarex.xiaoniuge.module.collection.goods

import androidx.lifecycle.Observer
import com.zensarex.base.base.BaseActivity
import app.common.action.ActionState
import app.common.resource.LoadStatus
import app.util.DialogUtils
import com.zensarex.xiaoniuge.module.collection.CollectionActivity
import com.zensarex.xiaoniuge.module.collection.CollectionGoodsListData
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class DeleteConfirmListener(
    private val adapter: CollectGoodsAdapter,
    private val data: CollectionGoodsListData?,
    private val activity: BaseActivity,
    private val holder: BaseViewHolder
) :
    DialogUtils.ButtonClickListenerAbstract() {

    override fun onPositive() {
        // 取消
        adapter.viewModel.cancelCollection(data?.targetId ?: 0).observe(adapter.owner, DeleteObserver())
    }

    inner class DeleteObserver : Observer<ActionState> {
        override fun onChanged(actionState: ActionState) {

            when (actionState.status) {

                LoadStatus.SUCCESS -> {

                    activity.dismissDialog()
                    adapter.data.remove(data)
                    // layoutPosition still holds the old index here; e.g. with three items and the
                    // last removed, position 2 is not below the new size 2, so it falls through to
                    // a full refresh.
                    if (adapter.data.size > holder.layoutPosition) {
                        adapter.notifyItemRemoved(holder.layoutPosition)
                    } else {
                        adapter.notifyDataSetChanged()

                        // An empty list swaps to the empty state by casting the adapter's owner to
                        // CollectGoodsFragment.
                        if (adapter.data.size == 0) {

                            (adapter.owner as CollectGoodsFragment).mStateView.showEmpty("暂无收藏")
                        }
                    }
                    // The collection count is only refreshed when the host activity is a
                    // CollectionActivity.
                    if (activity is CollectionActivity) {
                        activity.forwardCollectionCount()
                    }
                }

                LoadStatus.LOADING -> {

                    activity.showDialogProgress("正在操作")
                }

                else -> {

                    activity.dismissDialog()
                }
            }
        }
    }
}
