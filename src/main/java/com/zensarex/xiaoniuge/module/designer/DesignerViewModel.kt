/*
 * Holds the designer home page state: the designer id, the app bar state, two title text colors
 * and a live fans count. Follow, unfollow and the detail request all pass designerId to a
 * repository and fall back to 0 while it is unset, so the id should be assigned before any of them
 * is called.
 */
package com.zensarex.xiaoniuge.module.designer

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import app.collection.data.CollectionRepository
import app.api.designer.DesignerRepository
import app.view.ext.AppBarState

class DesignerViewModel(
    private val owner: LifecycleOwner,
    private val repository: DesignerRepository,
    private val collectionRepository: CollectionRepository// 设计师收藏管理
) : ViewModel() {

    // 主页&设计师id
    var designerId: Long? = null

    // 主页appbar状态
    var appBarState = AppBarState.IDLE

    // 主页appbar title 状态文字色
    val colorWhite: Int = ContextCompat.getColor(owner as Context, R.color._ffffff)
    /**
     * Both colors resolve through owner cast to Context, so the owner passed in must itself be a
     * Context, such as an Activity, or construction fails at the cast.
     */
    val color333333: Int = ContextCompat.getColor(owner as Context, R.color._333333)

    // 粉丝数
    var fansCount = MutableLiveData<Int>(0)

    // 关注
    fun addDesignerCollect() = collectionRepository.collectDesigner(designerId ?: 0)

    // 取消关注
    fun deleteDesignerCollect() = collectionRepository.cancelDesignerCollect(designerId ?: 0)

    // 请求设计师详情页
    fun getDesignerInfo(): MutableLiveData<Resource<DesignerInfoData>> {
        // The LiveData comes straight from the repository and is not cached here.
        return repository.fetchDesignerInfo(designerId ?: 0)
    }
}
