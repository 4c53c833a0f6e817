/*
 * Forwards room-by-room quotation loads to the repository, passing partType through unchanged. It
 * holds no state itself.
 */
package com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate

import androidx.lifecycle.ViewModel
import app.data.filter.SchemeRepository

/**
 * Hard (partType 2) or soft (partType 1) quotation of a scheme, room by room.
 */
class HardDecorateViewModel(private val repository: SchemeRepository) : ViewModel() {

    fun loadRoomList(schemeId: Long, partType: Int) = repository.loadRoomList(schemeId, partType)
}
