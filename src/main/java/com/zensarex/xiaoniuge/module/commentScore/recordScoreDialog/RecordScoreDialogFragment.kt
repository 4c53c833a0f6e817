/*
 * Collects a score for one journal record and submits it. onViewCreated creates a ScoreViewModel,
 * lets ScoreGroupLayout write selections into the model's scoreItemMap, and presets the overall
 * choice from the index argument. The submit button stays disabled until an overall choice exists.
 * addScore turns the map into score items, sends them with type TYPE_TASK, and closes the sheet
 * once the server accepts.
 */
package com.zensarex.xiaoniuge.module.commentScore.recordScoreDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.common.action.ActionState
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.util.EventBusHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zensarex.base.api.RequestBody
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.widgets.scoreLayout.ScoreGroupLayout
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusButton
import com.zensarex.xiaoniuge.module.commentScore.score.ScoreViewModel
import com.zensarex.xiaoniuge.module.commentScore.score.ScoreViewModel.ScoreType
import unnamed.showToast

/**
 * Scores one journal record (a construction task): the overall stars, preset to the star tapped
 * on the record, and the task's three items, then submits them. On success the record list is
 * refreshed at this record.
 */
class RecordScoreDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val ARG_PROJECT_ID = "projectId"
        const val ARG_JOURNAL_ID = "journalId"
        const val ARG_TASK_ID = "taskId"
        const val ARG_INDEX = "index"

        /**
         * Score type of a task (record) score; stages use 2 and the design 5.
         */
        const val TYPE_TASK = 1

        /**
         * index is the overall star the user tapped; setCheck uses it as the preset selection.
         */
        fun newInstance(projectId: Long, journalId: Long, taskId: Long, index: Int): RecordScoreDialogFragment {
            return RecordScoreDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PROJECT_ID, projectId)
                    putLong(ARG_JOURNAL_ID, journalId)
                    putLong(ARG_TASK_ID, taskId)
                    putInt(ARG_INDEX, index)
                }
            }
        }
    }

    private lateinit var model: ScoreViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_score_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model = ScoreViewModel(RepositoryProvider.getInstance(requireContext()).scoreTagRepository())

        val scoreGroupLayout = view.findViewById<ScoreGroupLayout>(R.id.score_group_layout)
        val btnSubmit = view.findViewById<StatusButton>(R.id.btn_submit)

        // index is the overall choice and indexList holds the three item choices, in the label
        // order given to setCheck below: [0] 施工质量, [1] 服务沟通, [2] 文明施工. Each callback overwrites
        // the earlier values under the same keys.
        scoreGroupLayout.setOnCallBack { index, indexList ->
            model.scoreItemMap[ScoreType.总体满意度.code] = index
            model.scoreItemMap[ScoreType.任务_施工质量.code] = indexList[0]
            model.scoreItemMap[ScoreType.任务_服务沟通_配合度.code] = indexList[1]
            model.scoreItemMap[ScoreType.任务_文明施工_场地整洁.code] = indexList[2]
            // A negative totalSelectedIndex means no overall choice, so submit stays disabled.
            btnSubmit.isEnabled = scoreGroupLayout.totalSelectedIndex >= 0
        }
        // The labels fix the order of indexList in the callback. A missing index argument falls
        // back to -1.
        scoreGroupLayout.setCheck(arrayListOf("施工质量", "服务沟通", "文明施工"), arguments?.getInt(ARG_INDEX, -1) ?: -1)
        // Sets the button from the preset, because after this point only the callback updates the
        // enabled state.
        btnSubmit.isEnabled = scoreGroupLayout.totalSelectedIndex >= 0

        btnSubmit.setOnClickListener { addScore(btnSubmit) }
    }

    private fun addScore(btnSubmit: StatusButton) {
        val projectId = arguments?.getLong(ARG_PROJECT_ID) ?: 0L
        val journalId = arguments?.getLong(ARG_JOURNAL_ID) ?: 0L
        // ScoreItem takes the chosen value first and the score type code second, the reverse of
        // the map's key and value order.
        val list = model.scoreItemMap.entries.map { RequestBody.ScoreItem(it.value, it.key) }
        // Only the project, task and journal ids, the type and the items are filled; the other two
        // slots are sent as null.
        val score = RequestBody.AddScore(projectId, null, arguments?.getLong(ARG_TASK_ID), journalId, TYPE_TASK, list, null)
        model.addScore(score).observe(viewLifecycleOwner, Observer<ActionState> { action ->
            when (action.status) {
                // The button shows progress while the request runs. It stops on success and on
                // every other non-loading status.
                LoadStatus.LOADING -> btnSubmit.startLoading()
                LoadStatus.SUCCESS -> {
                    btnSubmit.stopLoading()
                    EventBusHelper.postEvent(EventData.RecordListRefreshRecordId(projectId, journalId))
                    dismiss()
                }
                else -> {
                    btnSubmit.stopLoading()
                    showToast(action.message)
                }
            }
        })
    }
}
