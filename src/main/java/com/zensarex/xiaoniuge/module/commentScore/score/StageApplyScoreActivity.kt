/*
 * Shows a rating page for one project stage and submits the customer's scores with optional
 * feedback tags. stageSerial picks the variant: 0 is the design plan, 5 is final acceptance, and
 * any other value is a numbered construction stage. onCreate reads the extras written by start,
 * sets the titles and rating labels, and wires the rating widgets. Every rating change writes into
 * model.scoreItemMap, reloads tags for the current scores and rechecks the submit button. addScore
 * sends that same map, closes the page on success and posts a refresh event for the record list.
 */
package com.zensarex.xiaoniuge.module.commentScore.score

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.common.action.ActionState
import app.common.resource.LoadStatus
import app.util.EventBusHelper
import app.network.api.RepositoryProvider
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.widgets.tagChoice.TagChoiceData
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView
import com.zensarex.xiaoniuge.module.commentScore.score.ScoreViewModel.ScoreType
import kotlinx.android.synthetic.main.activity_stage_apply_score.*
import unnamed.init
import unnamed.showToast
import java.util.ArrayList

class StageApplyScoreActivity : BaseActivity() {
    var projectId: Long? = 0//项目id
    /**
     * 0 selects the design variant, 5 final acceptance, and any other value a numbered
     * construction stage; the checks in onCreate, checkBtnEnable and addScore all branch on it.
     */
    var stageSerial: Int? = 0//阶段
    var tasksId: Long? = 0//阶段任务id
    /**
     * Initial selection handed to score_group_layout.setCheck in onCreate.
     */
    var index: Int? = 0//评分组件选中的标签
    var journalId: Long = 0//项目记录id

    lateinit var model: ScoreViewModel
    lateinit var stateView: StateView


    /**
     * A negative index means nothing is chosen yet. Final acceptance also requires both quality
     * ratings: with overall 2, quality_0 at 1 and quality_1 at -1, the button stays disabled.
     */
    private fun checkBtnEnable() {
        if (stageSerial != 5) {
            btn_submit.isEnabled = score_group_layout.totalSelectedIndex >= 0
        } else {
            btn_submit.isEnabled = !(score_group_layout.totalSelectedIndex < 0 || score_layout_quality_0.selectedIndex < 0 || score_layout_quality_1.selectedIndex < 0)
        }
    }

    //加载标签
    private fun getTagList() {
        // One query entry per rated item, so the tags offered follow every score entered so far.
        val list = model.scoreItemMap.entries.map { RequestBody.QueryTags(it.key, it.value) }
        model.getTagList(list).observe(this, Observer<Resource<List<ScoreTagData>>> { resource ->
            when (resource.status) {
                LoadStatus.LOADING -> stateView.showLoading()
                LoadStatus.SUCCESS -> {
                    stateView.showContent()
                    val tags = resource.data?.map {
                        TagChoiceData(it.tagId, it.desc)
                    }
                    tag_choice_layout.setTags(tags)
                }
                else -> {
                    // Retry calls getTagList again, which rebuilds the query from the map as it is
                    // at that moment.
                    stateView.showRetry(resource.message) { getTagList() }
                }
            }
        })
    }

    //提交评分
    private fun addScore() {
        // ScoreItem takes the score first and the type code second, the reverse of QueryTags in
        // getTagList.
        val list = model.scoreItemMap.entries.map { RequestBody.ScoreItem(it.value, it.key) }
        // A selected tag with a null id is sent as 0.
        val selectedTagIds = tag_choice_layout.getSelectedTag()?.map { it.id ?: 0L }
        // Only stageSerial 0 yields 5, so final acceptance (stageSerial 5) is still sent as type
        // 2.
        val type = if (stageSerial != 0) 2 else 5 //设计阶段为5，其它阶段为2
        val score = RequestBody.AddScore(projectId, stageSerial, null, null, type, list, selectedTagIds)
        model.addScore(score).observe(this, Observer<ActionState> { action ->
            when {
                action.status == LoadStatus.LOADING -> showDialogProgress("正在提交")
                action.status == LoadStatus.SUCCESS -> {
                    dismissDialog()
                    // The page closes before the event is posted, and the event carries projectId
                    // and journalId so the record list can refresh that entry.
                    finish()
                    EventBusHelper.postEvent(EventData.RecordListRefreshRecordId(projectId, journalId))
                }
                else -> {
                    dismissDialog()
                    showToast(action.message)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage_apply_score)
        // Missing extras read as 0, and a stageSerial of 0 shows the design variant.
        projectId = intent.getLongExtra(PROJECT_ID_KEY, 0L)
        stageSerial = intent.getIntExtra(STAGE_SERIAL_KEY, 0)
        tasksId = intent.getLongExtra(TASK_ID_KEY, 0L)
        index = intent.getIntExtra(INDEX_KEY, 0)
        journalId = intent.getLongExtra(JOURNAL_ID_KEY, 0L)
        // Loading and retry states cover only the tag area, and the rating widgets stay usable.
        stateView = StateView.inject(tag_choice_layout)
        model = ScoreViewModel(RepositoryProvider.getInstance(this).scoreTagRepository())

        val pageTitle: String
        val subTitle: String
        val question: String
        val list: ArrayList<String>
        if (stageSerial != 0) {
            if (stageSerial != 5) { //其它阶段
                pageTitle = "第${stageSerial}阶段验收评价"
                subTitle = "第${stageSerial}阶段验收已通过！"
                question = "您对本阶段的施工是否满意？"
                tv_quality.visibility = View.GONE
                layout_quality.visibility = View.GONE
                list = arrayListOf("施工质量", "服务沟通", "工地管理")
            } else { //竣工验收
                pageTitle = "竣工验收评价"
                subTitle = "竣工验收已通过！"
                question = "您对本阶段的施工是否满意？"
                tv_quality.visibility = View.VISIBLE
                layout_quality.visibility = View.VISIBLE
                list = arrayListOf("装修效果", "施工质量", "服务沟通")
                // Final acceptance has two extra single ratings, stored under their own codes.
                // They trigger the same tag reload and button check as the main group.
                score_layout_quality_0.setOnChangedListener {
                    model.scoreItemMap[ScoreType.专业能力.code] = it
                    getTagList()
                    checkBtnEnable()
                }
                score_layout_quality_1.setOnChangedListener {
                    model.scoreItemMap[ScoreType.质检管家服务态度.code] = it
                    getTagList()
                    checkBtnEnable()
                }
            }
        } else { //设计阶段
            pageTitle = "设计方案评价"
            subTitle = "设计方案已确认！"
            question = "您对您家的设计方案是否满意？"
            tv_quality.visibility = View.GONE
            layout_quality.visibility = View.GONE
            list = arrayListOf("设计效果", "服务沟通")
        }

        toolbar.init(this, title = pageTitle)
        tv_sub_title.text = subTitle
        tv_sub2_title.text = question

        btn_submit.setOnClickListener { addScore() }
        // Positions in indexList follow the label list given to setCheck. Design has two entries
        // and every other stage has three, so each branch reads only its own count. For design,
        // position 1 maps to 设计师服务沟通, not 服务沟通.
        score_group_layout.setOnCallBack { index, indexList ->
            model.scoreItemMap[ScoreType.总体满意度.code] = index
            // indexList has one entry per label set in the matching branch above, so only that
            // branch's count is read.
            if (stageSerial != 0) {
                if (stageSerial != 5) { //其他阶段
                    model.scoreItemMap[ScoreType.施工质量.code] = indexList[0]
                    model.scoreItemMap[ScoreType.服务沟通.code] = indexList[1]
                    model.scoreItemMap[ScoreType.工地管理.code] = indexList[2]
                } else { //竣工验收
                    model.scoreItemMap[ScoreType.装修效果.code] = indexList[0]
                    model.scoreItemMap[ScoreType.施工质量.code] = indexList[1]
                    model.scoreItemMap[ScoreType.服务沟通.code] = indexList[2]
                }
            } else { //设计阶段
                model.scoreItemMap[ScoreType.设计效果.code] = indexList[0]
                model.scoreItemMap[ScoreType.设计师服务沟通.code] = indexList[1]
            }
            getTagList()
            checkBtnEnable()
        }
        // The label list chosen above fixes which indexList position maps to which ScoreType in
        // the callback.
        score_group_layout.setCheck(list, index ?: -1)
        // Sets the button state at start, before any rating callback has run.
        checkBtnEnable()
    }

    /**
     * The keys are shared by start, which writes the extras, and onCreate, which reads them back.
     */
    companion object {
        const val PROJECT_ID_KEY = "project_id"
        const val JOURNAL_ID_KEY = "journalId"
        const val STAGE_SERIAL_KEY = "stage_serial"
        const val TASK_ID_KEY = "TASK_ID"
        const val INDEX_KEY = "INDEX"

        /**
         * @param projectId  项目id
         * @param stageSerial   阶段
         * @param tasksId 阶段任务id
         * @param index 评分组件选中的标签
         */
        fun start(context: Context, projectId: Long, stageSerial: Int, tasksId: Long? = null, index: Int?, journalId: Long?) {
            // A null tasksId, index or journalId makes the matching get*Extra call in onCreate
            // fall back to its default of 0.
            Intent(context, StageApplyScoreActivity::class.java)
                .apply {
                    putExtra(PROJECT_ID_KEY, projectId)
                    putExtra(STAGE_SERIAL_KEY, stageSerial)
                    putExtra(TASK_ID_KEY, tasksId)
                    putExtra(JOURNAL_ID_KEY, journalId)
                    putExtra(INDEX_KEY, index)
                }
                .let(context::startActivity)
        }
    }
}
