/*
 * Keeps a goods item's favourite state in isCollected and fetches its detail, both keyed by skuId.
 * Each favourite method observes the repository's LiveData on owner and posts to isCollected only
 * on SUCCESS, so any other status leaves the last value in place. skuId must be set before any
 * call, because a null skuId is sent as 0.
 */
package com.zensarex.xiaoniuge.module.goods.goodsDetail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import app.collection.data.CollectionRepository
import app.api.goods.GoodsDetailRepository

import app.common.resource.LoadStatus

import unnamed.getSp

class GoodsDetailViewModel(private val owner: LifecycleOwner, private val repository: GoodsDetailRepository, private val collectionRepository: CollectionRepository) :
    ViewModel() {

    var skuId: Long? = null
    var isCollected = MutableLiveData<Boolean>()

    fun addGoodsCollect() {
        // Each call attaches another observer that lives as long as owner's lifecycle.
        collectionRepository.collectGoods(skuId ?: 0L).observe(owner, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    isCollected.postValue(true)
                }
                else -> {

                }
            }
        })
    }

    fun deleteGoodsCollect() {
        collectionRepository.cancelGoodsCollect(skuId ?: 0L).observe(owner, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    isCollected.postValue(false)
                }
                else -> {

                }
            }
        })
    }

    fun getGoodsCollectStatus() {
        collectionRepository.getGoodsCollectStatus(skuId ?: 0L).observe(owner, Observer {
            when (it.status) {
                LoadStatus.SUCCESS -> {
                    // An isCancel of -1 means the item is collected, and any other value, or
                    // missing data, posts false.
                    isCollected.postValue(it.data?.isCancel == -1)
                }
                else -> {

                }
            }
        })
    }

    /**
     * The company id comes from shared preferences and is 0 if it was never stored.
     */
    fun getGoodsDetail() = repository.fetchGoodsDetail(
        skuId ?: 0L,
        getSp().getLong("SP_CHOICE_COMPANY_ID", 0L)
    )
}
