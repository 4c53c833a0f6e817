/*
 * Forwards every network state delivered by the observed LiveData, null included, straight to
 * RecordAdapter.setNetworkState.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import androidx.lifecycle.Observer
import com.zensarex.base.base.network.NetworkState

class NetworkStateObserver<T>(private val adapter: RecordAdapter) : Observer<NetworkState> {
    override fun onChanged(it: NetworkState?) {
        adapter.setNetworkState(it)
    }
}
