package com.zensarex.base.base

import androidx.lifecycle.ViewModel

/**
 * ViewModel 的基类
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * 点击重试；默认什么也不做
     */
    open fun retry() {
    }
}
