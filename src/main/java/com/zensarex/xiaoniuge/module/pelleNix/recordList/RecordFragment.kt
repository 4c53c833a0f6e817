/*
 * Shows a paged, swipe-refreshable list of records for one project chosen from the user's project
 * list, with a spinner for switching projects, a progress header, live-photo data and a
 * scroll-to-top button. onInit loads the project list, and its observer picks the project (the
 * requested projectId, else the first one), switches or refreshes the view model, fills the
 * spinner and loads project info plus live info. pagedList feeds the adapter, while refreshState
 * and the list callbacks drive the StateView overlay between loading, content, empty and retry.
 * The projectId and recordId fields and model.currentProjectId are shared by these observers and
 * by the EventBus handlers, which re-enter the same load paths through autoRefresh or
 * observeProjectList.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.base.common.cache.CacheKeyHelper
import app.common.resource.LoadStatus
import com.bumptech.glide.Glide
import app.util.EventBusHelper
import app.view.ext.scrollPositionToTop
import app.network.api.RepositoryProvider
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.list.BaseListFragment
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo.SubmitMyHomeInfoActivity
import com.zensarex.xiaoniuge.module.pelleNix.live.LiveInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.xiaoniuge.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.fragment_record.*
import unnamed.getSp
import unnamed.saveUserInfo
import unnamed.showToast
import org.greenrobot.eventbus.Subscribe

class RecordFragment : BaseListFragment<RecordListData, RecordViewModel>() {

    companion object {
        const val ARG_PROJECT_ID = "projectId"
        const val ARG_RECORD_ID = "recordId"

        /**
         * Only non-null ids are put in the bundle, and onInit reads an absent key as 0L, so a call
         * with no arguments ends up selecting the first project.
         */
        fun newInstance(projectId: Long? = null, recordId: Long? = null): RecordFragment {

            val fragment = RecordFragment()
            val bundle = Bundle().apply {
                projectId?.let { putLong(ARG_PROJECT_ID, it) }
                recordId?.let { putLong(ARG_RECORD_ID, it) }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_record
    }

    override fun getSwipeRefresh(): SwipeRefreshLayout = swipeRefresh

    /**
     * Project the fragment should select once the project list arrives; it is set from the
     * arguments and overwritten by RecordListRefreshRecordId events.
     */
    private var projectId: Long? = null

    /**
     * Record to scroll to after the next list delivery; the pagedList observer clears it to null
     * once that scroll has run.
     */
    private var recordId: Long? = null

    var spinnerAdapter: ArrayAdapter<String>? = null

    private var stateView: StateView? = null

    /**
     * Paired with the register call in onViewCreated, so event handlers stay active only while the
     * fragment has its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBusHelper.register(this)

    }

    @SuppressLint("SetTextI18n")
    override fun initAdapter() {
        val glide = Glide.with(this)

        val adapter = RecordAdapter(model, glide, this, {
            model.retry()
        })

        // Removing the animator means rebinds such as notifyItemChanged(0) after project info
        // loads are applied without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter

        model.pagedList.observe(this, Observer<PagedList<RecordListData>> {
            adapter.submitList(it)
            // onInit stores 0L when the argument is absent, so recordId is non-null at first
            // delivery and this branch runs once anyway; with no record of id 0, indexOfLast gives
            // -1 and the scroll target becomes 0.
            if (recordId != null) {
                val position = it.indexOfLast { it.id == recordId }

                // The 100 ms delay lets the submitted list reach the adapter before scrolling, and
                // the safe calls skip the scroll if the view was destroyed in the meantime.
                recyclerView?.postDelayed({
                    // The list index is shifted by one adapter position; a record at index 3 is
                    // scrolled to position 4.
                    recyclerView?.let { view -> view.scrollPositionToTop(position + 1) }
                    recordId = null
                }, 100)
            } else {
                recyclerView.scrollToPosition(0)
            }
        })

        model.networkState.observe(this, NetworkStateObserver<RecordListData>(adapter))

        model.refreshState.observe(this, Observer {
            when (it.status) {

                LoadStatus.SUCCESS -> {
                    stateView?.showContent()
                }

                LoadStatus.ERROR -> {
                    // Retry reloads the header info for the current project (0 if none) before
                    // refreshing the paged list, mirroring autoRefresh without the refresh
                    // spinner.
                    stateView?.showRetry(it.msg) {
                        observeProjectInfo(model.currentProjectId ?: 0)
                        model.refresh()
                    }
                }

                else -> {
                }
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {

        // Bundle.getLong returns 0L for a missing key, so projectId is 0L rather than null here,
        // which observeProjectList's indexOfFirst treats as no match.
        projectId = arguments?.getLong(ARG_PROJECT_ID) ?: 0L

        recordId = arguments?.getLong(ARG_RECORD_ID) ?: 0L

        // Starts hidden; only showEmpty with config type 1 shows it.
        layout_empty_container.visibility = View.GONE

        stateView = StateView.inject(recyclerView)
        stateView?.showLoading()

        observeProjectList()

        getUserInfo()

        getSwipeRefresh().setOnRefreshListener {
            // With a selected project, only its info and records are reloaded; otherwise the whole
            // project list is fetched, which also chooses a project.
            if (model.currentProjectId != null && model.currentProjectId != 0L) {
                observeProjectInfo(model.currentProjectId ?: 0L)
                model.refresh()
            } else {
                observeProjectList()
            }
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // The progress bar and scroll-to-top button appear once the first visible position
                // is 2 or more; at position 1 both are hidden again.
                if (firstVisibleItem >= 2) {
                    seekBarLayout.visibility = View.VISIBLE
                    btn_scroll_to_top.show()
                } else {
                    seekBarLayout.visibility = View.GONE
                    btn_scroll_to_top.hide()
                }
            }
        })

        seekBarLayout.visibility = View.GONE

        // restore the cached value of the current project
        model.projectIdData.observe(this, Observer<Long> {
            // Reads the live-photo value cached by liveTakePhoto under the current project's key,
            // so a previously taken photo is restored after each project switch.
            val value = getSp().getString(CacheKeyHelper.cacheKey(model.currentProjectId ?: 0L), "")
            if (!value.isNullOrEmpty()) {
                model.livePhotoData.postValue(value)
            }
        })

        btn_scroll_to_top.hide()

        btn_scroll_to_top.setOnClickListener {

            // Jumping to position 5 first keeps the animated scroll short however deep the list
            // was scrolled.
            recyclerView.scrollToPosition(5)

            recyclerView.smoothScrollToPosition(0)
        }
    }

    private fun initSpinner(currentPosition: Int?) {

        // Returns early on a null or empty list, since the mapping and the index lookups below
        // dereference it with !!.
        if (model.projectListData.value.isNullOrEmpty()) {
            return
        }

        // Projects without a name are listed as an empty string, so spinner positions stay aligned
        // with projectListData indices.
        val array = model.projectListData.value!!.map { it.name ?: "" }

        spinnerAdapter = ArrayAdapter(requireContext(), R.layout.item_spinner_project, array)

        spinnerAdapter?.setDropDownViewResource(R.layout.item_spinner_project)

        spinner_project.adapter = spinnerAdapter

        // Passing false applies the selection without animation.
        spinner_project.setSelection(currentPosition ?: 0, false)

        spinner_project.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // A project with a null id is switched to as 0L, and its info is requested with
                // the same 0L.
                model.switchProject(model.projectListData.value!![position].id ?: 0L)
                model.projectName.postValue(model.projectListData.value!![position].name)
                observeProjectInfo(model.projectListData.value!![position].id ?: 0L)
            }
        }
    }

    private fun observeProjectList() {

        model.projectList.observe(this, Observer {

            when (it.status) {

                LoadStatus.LOADING -> {
                }

                LoadStatus.SUCCESS -> {

                    swipeRefresh.isRefreshing = false

                    val data = it.data

                    if (data.isNullOrEmpty()) {

                        showEmpty()

                        spinner_project.visibility = View.GONE
                        // Returns before projectListData is updated and the spinner is rebuilt, so
                        // an empty result leaves the previous project data in the model.
                        return@Observer
                    }

                    showContent()

                    spinner_project.visibility = View.VISIBLE

                    // Example: ids [7, 9] with projectId 9 gives position 1, and projectId 0 gives
                    // -1, which falls back to project 7 below.
                    val position =
                        data.indexOfFirst { projectInfoData -> projectInfoData.id == projectId }

                    // If the target is already current, only refresh is called; switchProject is
                    // used just when the project actually changes.
                    if (projectId == null || position == -1) {
                        if (model.currentProjectId == data[0].id) {
                            model.refresh()
                        } else {
                            model.switchProject(data[0].id ?: 0L)
                            model.projectName.postValue(data[0].name)
                        }
                    } else {
                        if (model.currentProjectId == projectId) {
                            model.refresh()
                        } else {
                            model.switchProject(projectId!!)
                            model.projectName.postValue(data[position].name)
                        }
                    }

                    // Must be assigned before initSpinner, which reads projectListData.value.
                    model.projectListData.value = it.data

                    // A -1 lookup becomes 0, so the spinner shows the first project, matching the
                    // fallback chosen above.
                    initSpinner(position.coerceAtLeast(0))

                    observeProjectInfo(model.currentProjectId ?: 0)
                }

                else -> {

                    // Covers ERROR and any status other than LOADING and SUCCESS; the retry action
                    // repeats the whole project-list load.
                    swipeRefresh.isRefreshing = false
                    stateView?.showRetry(it.message) {
                        observeProjectList()
                    }
                }
            }
        })
    }

    private fun getUserInfo() {

        model.userInfo.observe(this, Observer {

            val data = it.data

            // User info is saved only on SUCCESS with non-null data; every other result is
            // ignored.
            if (it.status == LoadStatus.SUCCESS && data != null) {

                saveUserInfo(data)

            }
        })
    }

    private fun showContent() {
        layout_empty_container.visibility = View.GONE

        // Clears the click handler set by showEmpty, so the hidden add area no longer opens the
        // submit screen.
        layout_add.setOnClickListener(null)
    }

    private fun showEmpty() {

        // The resource integer chooses the empty presentation: 1 shows the inline container with
        // an add action, 2 shows the StateView empty page, and any other value shows nothing.
        when(resources.getInteger(R.integer.config_no_project_view_type)){

            1 -> {
                layout_empty_container.visibility = View.VISIBLE

                layout_add.setOnClickListener {
                    startActivity(Intent(activity, SubmitMyHomeInfoActivity::class.java))
                }
            }

            2 -> stateView?.showEmpty()
        }

    }

    /**
     * Shows the refresh indicator and reloads both the header info and the records of the current
     * project (0 if none); events and completed actions call this.
     */
    fun autoRefresh() {
        swipeRefresh.isRefreshing = true
        observeProjectInfo(model.currentProjectId ?: 0L)
        model.refresh()
    }

    /**
     * The factory ignores modelClass and always builds a RecordViewModel; the !! calls throw when
     * the fragment has no context. ViewModelProviders returns the instance kept for this fragment,
     * so the factory runs only on first creation.
     */
    override fun getViewModel(): RecordViewModel {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {

                val repository = context?.let { RepositoryProvider.getInstance(it).projectRepository() }
                val accountRepository = context?.let { RepositoryProvider.getInstance(it).accountRepository() }
                val commentRepository = context?.let { RepositoryProvider.getInstance(it).commentRepository() }

                return RecordViewModel(repository!!, accountRepository!!, commentRepository!!) as T
            }
        }
        return ViewModelProviders.of(this, factory).get(RecordViewModel::class.java)
    }

    fun observeStartWork() {
        // Does nothing while no project is selected.
        model.currentProjectId?.let { id ->
            model.startWork(id).observe(this, Observer {
                when (it.status) {
                    LoadStatus.LOADING -> {
                    }

                    LoadStatus.SUCCESS -> {

                        // A SUCCESS without data is reported via its message and does not refresh.
                        if (it.data == null) {
                            showToast(it.message)
                        } else {
                            autoRefresh()
                        }
                    }
                    else -> {
                        showToast(it.message)
                    }
                }
            })
        }
    }

    private fun observeProjectInfo(projectId: Long) {

        model.getProjectInfo(projectId).observe(this, Observer {

            when (it.status) {

                LoadStatus.SUCCESS -> {

                    stateView?.showContent()

                    model.projectInfo.postValue(it.data)

                    // Passes progressRate divided by 100, or null when the data or its rate is
                    // missing.
                    seekBarLayout.setProgress(it.data?.progressRate?.div(100))

                    // Rebinds adapter position 0 so it picks up the newly posted projectInfo.
                    recyclerView.adapter?.notifyItemChanged(0)
                }

                else -> {
                }
            }
        })

        // Live info is requested on every project-info load, independent of its outcome.
        getLiveInfo(projectId)
    }

    override fun getUMPageName(): String {
        return "enter_my_home"
    }

    /**
     * Exchanges the WeChat code for a login; only a result carrying a token goes on to binding,
     * and any other success shows the binding-failure toast.
     */
    fun wxLogin(code: String) {
        model.wxLogin(code).observe(this, Observer {

            when (it.status) {

                LoadStatus.LOADING -> {
                }

                LoadStatus.SUCCESS -> {

                    if (it.data?.loginInfo?.token != null) {
                        val token = it.data!!.loginInfo!!.token!!
                        phoneBindOthers(token)
                    } else {
                        showToast("绑定失败")
                    }
                }
                else -> {
                    showToast(it.message)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun phoneBindOthers(wxLoginToken: String) {
        model.phoneBindOthers(wxLoginToken).observe(this, Observer {
            when (it.status) {
                LoadStatus.LOADING -> {
                }
                LoadStatus.SUCCESS -> {
                    if (it.data != null) {
                        showToast("绑定成功")

                        // The bound user info is saved before autoRefresh so the reload runs with
                        // it already stored.
                        saveUserInfo(it.data!!)

                        autoRefresh()

                        // Registers a WXEntryActivity callback whose success triggers another
                        // autoRefresh; its errors are ignored.
                        WXEntryActivity.setXcxListener(object : WXEntryActivity.OnXCXListener {
                            override fun onSuccess(extraData: String) {

                                autoRefresh()
                            }

                            override fun onError(msg: String) {
                            }
                        })

                    } else {
                        showToast(it.message)
                    }
                }
                else -> {
                    showToast(it.message)
                }
            }
        })
    }


    fun addComment(addComment: RequestBody.AddComment) {
        // A successful comment reloads the project header and record list; failures show the
        // server message.
        model.addComment(addComment).observe(this, Observer { result ->

            when (result.status) {

                LoadStatus.LOADING -> {}

                LoadStatus.SUCCESS -> {

                    autoRefresh()
                }

                else -> showToast(result.message)
            }
        })
    }

    @Subscribe
    fun onEvent(event: EventData.LiveTakePhoto) {
        // Falls back to project 0 when no project is selected.
        liveTakePhoto(model.currentProjectId ?: 0)
    }

    private fun getLiveInfo(projectId: Long) {

        // Resets live info to an empty LiveInfoData first, so the previous project's live data is
        // not shown while the new one loads or if the request fails.
        model.liveInfo.postValue(LiveInfoData())

        model.getLiveInfo(projectId).observe(this, Observer {

            if (it.status == LoadStatus.SUCCESS && it.data != null) {

                model.liveInfo.postValue(it.data)
            }
        })
    }

    private fun liveTakePhoto(projectId: Long) {

        model.liveTakePhoto(projectId).observe(this, Observer {

            val value = it.data

            if (it.status == LoadStatus.SUCCESS && value != null) {

                CacheKeyHelper.cacheKey(model.currentProjectId ?: 0)

                val editor = getSp().edit()

                // Stores the photo value under the project key that the projectIdData observer in
                // onInit reads back.
                editor.putString(CacheKeyHelper.cacheKey(model.currentProjectId ?: 0), value)

                editor.apply()

                model.livePhotoData.postValue(value)
            }
        })
    }

    @Subscribe
    fun refresh(event: EventData.RecordListRefreshRecordId?) {
        // Both fields are overwritten, so a null event clears them and nothing below runs.
        projectId = event?.projectId
        recordId = event?.recordId

        if (projectId != null && projectId != 0L) {
            // Same project: reload in place; another project: refetch the list, where
            // observeProjectList selects projectId and the pagedList observer then scrolls to
            // recordId.
            if (projectId == model.currentProjectId) {
                autoRefresh()
            } else {
                observeProjectList()
            }
        }
    }

    @Subscribe
    fun refresh(event: EventData.RecordListRefresh?) {
        autoRefresh()
    }

    @Subscribe
    fun event(event: EventData.ChangeCompanyEvent) {
        // Re-runs the whole initialisation: ids are re-read from the arguments, a new StateView is
        // injected, and listeners and observers are registered again.
        onInit(null)
    }

}
