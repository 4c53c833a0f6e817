/*
 * onCreate reads the four arguments and builds a StageTaskListViewModel. onViewCreated sets up the
 * list, its StateView and the adapter, then calls load. load picks the construction or payment
 * request by pageType and observes it with the view's lifecycle. On success the answer goes into
 * viewModel.data, which the adapter reads, and the host is told through setBottomInfo. A failure
 * shows a retry that calls load again, and so does the adapter's reload callback.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.StageConstructPlanActivity
import com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay.StagePayPlanActivity

/**
 * The task list of one stage. pageType 0: a construction stage ([stageSerial], progress shown);
 * pageType 1: a payment stage ([paymentStageSerial], amounts shown). Once loaded, the hosting
 * plan screen is told so it can fill its summary from [stageInfo].
 */
class StageTaskListFragment : Fragment(), StageConstructPlanActivity.OnPriceInfoListener {

    companion object {
        private const val ARG_PROJECT_ID = "projectId"
        private const val ARG_STAGE_SERIAL = "stageSerial"
        private const val ARG_PAGE_TYPE = "pageType"
        private const val ARG_PAYMENT_STAGE_SERIAL = "paymentStageSerial"

        /**
         * For construction pages; paymentStageSerial is set to 0.
         */
        fun newInstance(projectId: Long, stageSerial: Int, pageType: Int): StageTaskListFragment =
            create(projectId, stageSerial, pageType, 0)

        /**
         * All values go into arguments so they come back when the system recreates the fragment.
         */
        fun create(projectId: Long, stageSerial: Int, pageType: Int, paymentStageSerial: Int): StageTaskListFragment =
            StageTaskListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PROJECT_ID, projectId)
                    putInt(ARG_STAGE_SERIAL, stageSerial)
                    putInt(ARG_PAGE_TYPE, pageType)
                    putInt(ARG_PAYMENT_STAGE_SERIAL, paymentStageSerial)
                }
            }
    }

    /**
     * These stay 0 when the fragment is created without arguments.
     */
    private var projectId = 0L
    private var stageSerial = 0
    private var pageType = 0
    private var paymentStageSerial = 0

    private lateinit var viewModel: StageTaskListViewModel
    private lateinit var adapter: StageTaskListAdapter
    private var stateView: StateView? = null

    /** The stage's data once loaded, null before. */
    val stageInfo: StageTaskData?
        get() = if (this::viewModel.isInitialized) viewModel.data.value else null

    override fun getStageTaskData(): StageTaskData? = stageInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            projectId = it.getLong(ARG_PROJECT_ID)
            stageSerial = it.getInt(ARG_STAGE_SERIAL)
            pageType = it.getInt(ARG_PAGE_TYPE)
            paymentStageSerial = it.getInt(ARG_PAYMENT_STAGE_SERIAL)
        }
        // Built directly, not through a ViewModelProvider, so it is not kept in a ViewModelStore.
        // It lives only as long as this fragment instance.
        viewModel = StageTaskListViewModel(RepositoryProvider.getInstance(requireContext()).projectRepository())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_stage_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is created before load runs, because the success branch calls
        // notifyDataSetChanged on it.
        adapter = StageTaskListAdapter(requireActivity(), viewModel, viewLifecycleOwner, pageType) { load() }
        recyclerView.adapter = adapter
        stateView = StateView.inject(recyclerView)
        load()
    }

    /**
     * Each call observes a new LiveData; earlier ones stay observed until the view is destroyed.
     */
    private fun load() {
        val liveData = if (pageType == 1) viewModel.loadPaymentStageTasks(projectId, paymentStageSerial)
        else viewModel.loadStageTasks(projectId, stageSerial)
        liveData.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                LoadStatus.LOADING -> stateView?.showLoading()
                LoadStatus.SUCCESS -> {
                    // The data is stored before notifying, so the adapter's rebind reads the new
                    // answer.
                    viewModel.data.value = it.data
                    adapter.notifyDataSetChanged()
                    // A null or empty task list shows the empty state, but the data is kept and
                    // the host is still told. Only a host of the matching type is called; for the
                    // other type the cast gives null.
                    if (it.data?.tasks.isNullOrEmpty()) stateView?.showEmpty() else stateView?.showContent()
                    (activity as? StageConstructPlanActivity)?.setBottomInfo(this)
                    (activity as? StagePayPlanActivity)?.setBottomInfo(this)
                }
                else -> stateView?.showRetry(it.message) { load() }
            }
        })
    }
}
