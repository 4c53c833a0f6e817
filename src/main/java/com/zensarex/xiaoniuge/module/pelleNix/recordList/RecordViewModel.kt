/*
 * Keeps the selected project in currentProjectId and feeds the paged journal through the base list
 * model. queryList builds each listing from the current id and sort order, and loadData runs after
 * switchProject and after each sort change. The MutableLiveData fields are holders that the
 * screens write and observe; this class itself only sets projectIdData and sortType's start value.
 * The request methods return the repositories' LiveData unchanged.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.comment.CommentRepository
import app.repository.account.AccountRepository
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.dataclass.ResourceListing
import com.zensarex.base.base.list.BaseListViewModel
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.pelleNix.live.LiveInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectListData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import pelleNix.repository.ProjectRepository

/**
 * The record tab's state: the user's projects, the selected project with its info, live camera
 * and paged journal (reloaded when the project or the sort order changes), and the requests the
 * rows make (start work, comment, WeChat binding).
 */
class RecordViewModel(
    private val repository: ProjectRepository,
    private val accountRepository: AccountRepository,
    private val commentRepository: CommentRepository
) : BaseListViewModel<RecordListData>() {

    /**
     * Score icons by score level 0..4.
     */
    val iconHadScores = arrayListOf(
        R.drawable.ic_score_had_0_down,
        R.drawable.ic_score_had_1_down,
        R.drawable.ic_score_had_2_down,
        R.drawable.ic_score_had_3_down,
        R.drawable.ic_score_had_4_down
    )

    /**
     * Null until switchProject runs; the load triggered by a sort change is skipped while it is
     * null.
     */
    var currentProjectId: Long? = null
        private set

    /**
     * projectId and projectId() both read currentProjectId.
     */
    val projectId: Long?
        get() = currentProjectId

    fun projectId(): Long? = currentProjectId

    /**
     * Set by switchProject through value, which needs the main thread. Observers hear of every
     * switch, including a switch to the same id.
     */
    val projectIdData = MutableLiveData<Long>()

    val projectListData = MutableLiveData<List<ProjectListData>>()

    val projectName = MutableLiveData<String>()

    val projectInfo = MutableLiveData<ProjectInfoData>()

    fun projectInfo(): MutableLiveData<ProjectInfoData> = projectInfo

    val liveInfo = MutableLiveData<LiveInfoData>()

    /**
     * The last site-camera snapshot of the current project.
     */
    val livePhotoData = MutableLiveData<String>()

    fun liveCoverUrl(): LiveData<String> = livePhotoData

    /**
     * The selected project's name, also the title of its live page.
     */
    fun title(): LiveData<String> = projectName

    val contractData = MutableLiveData<RecordListData>()

    /**
     * 0 oldest first, 1 newest first; a change reloads the journal.
     */
    private val sortType = MutableLiveData<Int>().apply { value = 0 }

    fun sortType(): MutableLiveData<Int> = sortType

    /**
     * Handed to the base class as repoResult in init; listing exposes it read-only.
     */
    private val listingData = MediatorLiveData<ResourceListing<RecordListData>>()

    val listing: LiveData<ResourceListing<RecordListData>>
        get() = listingData

    init {
        repoResult = listingData
        // sortType already holds 0, so this also fires once when the mediator first gains an
        // active observer. With no project chosen yet, the null check skips that load.
        listingData.addSource(sortType) {
            if (currentProjectId != null) {
                loadData()
            }
        }
        // Runs after repoResult is assigned, so the base setup starts with the mediator already in
        // place.
        initListVM()
    }

    val pagedList: LiveData<PagedList<RecordListData>>
        get() = posts

    /**
     * A new request each time it is read.
     */
    val projectList: LiveData<Resource<List<ProjectListData>>>
        get() = repository.getProjectList()

    /**
     * Like projectList, every read starts a new repository call.
     */
    val userInfo: LiveData<Resource<UserInfoData>>
        get() = accountRepository.getUserInfo()

    /**
     * Reads the id and sort at call time. Without a project it asks for project 0, and a null sort
     * counts as 0. For project 42 sorted newest first, the call is getRecordList(42, 1, 10).
     */
    override fun queryList(): ResourceListing<RecordListData> {
        return repository.getRecordList(currentProjectId ?: 0L, sortType.value ?: 0, PAGE_SIZE)
    }

    /**
     * Makes [projectId] current and loads its journal from the first page.
     */
    fun switchProject(projectId: Long) {
        // The id is stored before loadData so that queryList sees the new project.
        currentProjectId = projectId
        projectIdData.value = projectId
        loadData()
    }

    fun getProjectInfo(projectId: Long): LiveData<Resource<ProjectInfoData>> {
        return repository.getProjectInfo(projectId)
    }

    fun getLiveInfo(projectId: Long): LiveData<Resource<LiveInfoData>> {
        return repository.getLiveInfo(projectId)
    }

    fun liveTakePhoto(projectId: Long): LiveData<Resource<String>> {
        return repository.liveTakePhoto(projectId)
    }

    fun startWork(projectId: Long): LiveData<Resource<Boolean>> {
        return repository.sureStartWork(projectId)
    }

    fun addComment(addComment: RequestBody.AddComment): LiveData<Resource<Long>> {
        return commentRepository.submitComment(addComment)
    }

    fun wxLogin(code: String): LiveData<Resource<UserInfoData>> {
        return accountRepository.loginByCode(code)
    }

    fun phoneBindOthers(wxLoginToken: String): LiveData<Resource<UserInfoData>> {
        return accountRepository.bindWechat(wxLoginToken)
    }

    companion object {
        /**
         * Journal rows per page, passed to getRecordList.
         */
        const val PAGE_SIZE = 10
    }
}
