// Stand-in for androidx.paging:paging-runtime-ktx / paging-common-ktx 2.1.2 (Config, toLiveData),
// which Maven does not serve here. Not the real library: only the members this app calls, built
// on paging 2.1.2's own PagedList.Config.Builder and LivePagedListBuilder.
package androidx.paging

import androidx.lifecycle.LiveData
import java.util.concurrent.Executor

fun Config(
    pageSize: Int,
    prefetchDistance: Int = pageSize,
    enablePlaceholders: Boolean = true,
    initialLoadSizeHint: Int = pageSize * 3,
    maxSize: Int = PagedList.Config.MAX_SIZE_UNBOUNDED
): PagedList.Config = PagedList.Config.Builder()
    .setPageSize(pageSize)
    .setPrefetchDistance(prefetchDistance)
    .setEnablePlaceholders(enablePlaceholders)
    .setInitialLoadSizeHint(initialLoadSizeHint)
    .setMaxSize(maxSize)
    .build()

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    config: PagedList.Config,
    initialLoadKey: Key? = null,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
    fetchExecutor: Executor? = null
): LiveData<PagedList<Value>> {
    val builder = LivePagedListBuilder(this, config)
        .setInitialLoadKey(initialLoadKey)
        .setBoundaryCallback(boundaryCallback)
    if (fetchExecutor != null) builder.setFetchExecutor(fetchExecutor)
    return builder.build()
}
