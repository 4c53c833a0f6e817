/*
 * Holds the price detail screen's state: the panel expand flag as observable data and the cached
 * outline. Loading goes straight to the repository.
 */
package com.zensarex.xiaoniuge.module.scheme.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.filter.SchemeRepository

/**
 * Scheme outline for the price detail screen, and whether its price panel is expanded (1) or
 * collapsed (0).
 */
class SchemePriceDetailViewModel(private val repository: SchemeRepository) : ViewModel() {

    val expandState = MutableLiveData<Int>()

    /**
     * The last outline loaded with data; null until then.
     */
    var schemeInfo: SchemeInfoData? = null

    fun getSchemeInfo(schemeId: Long) = repository.loadSchemeInfo(schemeId)
}
