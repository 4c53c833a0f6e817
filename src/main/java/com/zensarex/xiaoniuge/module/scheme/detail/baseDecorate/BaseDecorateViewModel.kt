/*
 * Forwards the base decoration load for a scheme to the repository and keeps no state of its own.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate

import androidx.lifecycle.ViewModel
import app.data.filter.SchemeRepository

/**
 * Base decoration quotation of a scheme.
 */
class BaseDecorateViewModel(private val repository: SchemeRepository) : ViewModel() {

    fun loadBaseDecorate(schemeId: Long) = repository.loadBaseDecorate(schemeId)
}
