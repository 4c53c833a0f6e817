/*
 * Builds the paged journal's data sources. The paging library calls create on first load and after
 * every invalidation, and each call gives a fresh RecordDataSource with the same project, sort and
 * page size.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.network.api.ApiService
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import java.util.concurrent.Executor

/**
 * Makes a new [RecordDataSource] for one project's journal on each (re)load and publishes it in
 * [sourceLiveData], so refresh and retry reach the current source.
 */
class RecordDataSourceFactory(
    private val api: ApiService,
    private val projectId: Long,
    private val sort: Int,
    private val pageSize: Int,
    private val retryExecutor: Executor
) : DataSource.Factory<String, RecordListData>() {

    val sourceLiveData = MutableLiveData<RecordDataSource>()

    override fun create(): DataSource<String, RecordListData> {
        val source = RecordDataSource(api, projectId, sort, pageSize, retryExecutor)
        // Uses postValue, not setValue, because create may run off the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
