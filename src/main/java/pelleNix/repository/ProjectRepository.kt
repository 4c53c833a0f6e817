/*
 * Exposes project-related backend calls to the UI layer as LiveData. Most methods pass a single
 * service call through toResourceLiveData and return the resulting MutableLiveData of Resource
 * unchanged. The record list works differently: it builds a paging data source factory and returns
 * a ResourceListing that bundles the paged list, its load-state streams and refresh and retry
 * actions. Every method is annotated to run on the main thread, while paged fetches run on the
 * injected networkExecutor.
 */
package pelleNix.repository

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.Config
import androidx.paging.toLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import app.network.project.ProjectDrawingApi
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.dataclass.ResourceListing
import com.zensarex.xiaoniuge.module.pelleNix.drawing.ProjectDrawingListData
import com.zensarex.xiaoniuge.module.pelleNix.live.LiveInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordDataSourceFactory
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectListData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.StageListData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.StageTaskData
import java.util.concurrent.Executor

class ProjectRepository(
    private val api: ApiService,
    private val projectDrawingApi: ProjectDrawingApi,
    private val networkExecutor: Executor
) {

    /**
     * 获取记录列表
     */
    @MainThread
    fun getRecordList(projectId: Long, sort: Int, pageSize: Int): ResourceListing<RecordListData> {
        // A new factory is built on each call, so every listing has its own data source chain,
        // with projectId, sort and pageSize fixed for its lifetime.
        val sourceFactory = RecordDataSourceFactory(api, projectId, sort, pageSize, networkExecutor)

        // Both the page size and the initial load hint equal pageSize, so with pageSize 20 the
        // first load asks for 20 items. Once the user scrolls to within 3 items of the loaded end,
        // the next page is fetched.
        val livePagedList = sourceFactory.toLiveData(

            config = Config(
                pageSize = pageSize,
                prefetchDistance = 3,
                enablePlaceholders = true,
                initialLoadSizeHint = pageSize
            ),

            fetchExecutor = networkExecutor
        )

        // switchMap moves to the newest source whenever the factory publishes one, for example
        // after a refresh, so observers see that source's state instead of a stale one.
        val initialLoad = Transformations.switchMap(sourceFactory.sourceLiveData) { it.initialLoad }
        val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) {
                it.networkState
            }

        // refresh and retry act on whichever source is current. Both do nothing while no source
        // has been created yet, because the value is then null.
        return ResourceListing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = initialLoad,
            refresh = { sourceFactory.sourceLiveData.value?.invalidate() },
            retry = { sourceFactory.sourceLiveData.value?.retryAllFailed() }
        )
    }

    /**
     * Like the methods below, this keeps no cache in the repository and simply hands back what
     * toResourceLiveData produces.
     */
    @MainThread
    fun getPayTaskList(projectId: Long, stageSerial: Int): MutableLiveData<Resource<StageTaskData>> {
        return api.getPaymentStageTasks(projectId, stageSerial).toResourceLiveData()
    }

    @MainThread
    fun getProjectInfo(projectId: Long): MutableLiveData<Resource<ProjectInfoData>> {
        return api.getProjectOutline(projectId).toResourceLiveData()
    }

    @MainThread
    fun getStageList(projectId: Long): MutableLiveData<Resource<List<StageListData>>> {
        return api.getStageList(projectId).toResourceLiveData()
    }

    @MainThread
    fun liveTakePhoto(projectId: Long): MutableLiveData<Resource<String>> {
        return api.takeCameraShot(projectId).toResourceLiveData()
    }

    @MainThread
    fun sureStartWork(projectId: Long): MutableLiveData<Resource<Boolean>> {
        return api.confirmProject(projectId).toResourceLiveData()
    }

    @MainThread
    fun stageApplyPass(projectId: Long, stageSerial: Int): MutableLiveData<Resource<Boolean>> {
        return api.confirmStageAccept(projectId, stageSerial).toResourceLiveData()
    }

    @MainThread
    fun getLiveInfo(projectId: Long): MutableLiveData<Resource<LiveInfoData>> {
        return api.getCameraInfo(projectId).toResourceLiveData()
    }

    @MainThread
    fun getProjectList(): MutableLiveData<Resource<List<ProjectListData>>> {
        return api.getProjectList().toResourceLiveData()
    }

    @MainThread
    fun getStageTaskList(projectId: Long, stageSerial: Int): MutableLiveData<Resource<StageTaskData>> {
        return api.getStageTaskList(projectId, stageSerial).toResourceLiveData()
    }

    @MainThread
    fun liveTurnCamera(buttonStr: String, projectId: Long): MutableLiveData<Resource<Boolean>> {
        // Unlike the other methods, projectId comes second here, after buttonStr, and is passed on
        // to turnCamera in that order.
        return api.turnCamera(buttonStr, projectId).toResourceLiveData()
    }

    @MainThread
    fun getDrawingList(projectId: Long): MutableLiveData<Resource<List<ProjectDrawingListData>>> {
        // This is the only call here served by projectDrawingApi rather than api.
        return projectDrawingApi.getConstructionList(projectId).toResourceLiveData()
    }

}
