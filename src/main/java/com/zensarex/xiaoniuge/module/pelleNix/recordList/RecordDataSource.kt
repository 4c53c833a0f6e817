/*
 * Item-keyed source for a project's journal records, loaded page by page. The base class supplies
 * the page number, and each query asks the API for that page using the fixed project id, sort and
 * page size.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import androidx.paging.ItemKeyedDataSource
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.list.BaseItemKeyedDataSource
import app.network.api.ApiService
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import retrofit2.Call
import java.util.concurrent.Executor

class RecordDataSource(    private val api: ApiService,  private val projectId: Long, private val sort: Int,  private val pageSize: Int, retryExecutor: Executor
) : BaseItemKeyedDataSource<RecordListData>(retryExecutor) {
    /**
     * The initial load and later loads send the same request; only pageNo differs, and the load
     * params are not read.
     */
    override fun queryTop(
        params: ItemKeyedDataSource.LoadInitialParams<String>,
        pageNo: Int
    ): Call<BaseRes<ListResult<RecordListData>>> {
        return api.getProjectJournalList(
            projectId,
            sort,
            pageNo,
            pageSize
        )
    }

    override fun queryAfter(params: ItemKeyedDataSource.LoadParams<String>, pageNo: Int): Call<BaseRes<ListResult<RecordListData>>> {
        return api.getProjectJournalList(
            projectId,
            sort,
            pageNo,
            pageSize
        )
    }

    /**
     * The record id, as a string, serves as the item key.
     */
    override fun getKey(item: RecordListData): String {
        return item.id.toString()
    }
}
