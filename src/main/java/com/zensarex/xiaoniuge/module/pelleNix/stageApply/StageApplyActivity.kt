/*
 * Shows one stage record handed over in the launching Intent and lets the user apply to pass that
 * stage. start puts the record, project id and manager phone into extras, and onCreate reads them
 * back to fill the title, progress, content, time, operator and media grid. Tapping the apply
 * button observes the view model's result. On success it posts a list-refresh event and shows a
 * success dialog; confirming that dialog closes this screen and opens the scoring screen for the
 * same stage. Any status other than loading or success shows a toast.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageApply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.common.resource.LoadStatus
import app.core.base.image.loader.ImageLoader
import app.network.api.RepositoryProvider
import app.util.EventBusHelper
import app.util.IntentHelper
import com.zensarex.base.base.BaseActivity
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.dialog.MyDialogFragment
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.base.widgetsBusiness.taskProgressLayout.TaskProgressLayout
import com.zensarex.business.R
import com.zensarex.customerview.nineGridViewLayout.NineGridAdapter
import com.zensarex.customerview.nineGridViewLayout.NineGridViewLayout
import com.zensarex.customerview.statusbutton.StatusButton
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.xiaoniuge.module.commentScore.score.StageApplyScoreActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.Muilt
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import unnamed.DatePattern
import unnamed.formatWith
import unnamed.init
import unnamed.showToast
import unnamed.withCropSize

class StageApplyActivity : BaseActivity() {

    /**
     * Built directly in onCreate rather than through a provider, so each recreation of the
     * activity gets a new instance.
     */
    lateinit var viewModel: StageApplyViewModel

    /**
     * The record is read from extras and also holds the grid's expanded flag, which onExpand
     * updates.
     */
    lateinit var recordListData: RecordListData

    /**
     * Falls back to an empty string when the extra is absent.
     */
    lateinit var managerMobile: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage_apply)
        viewModel = StageApplyViewModel(RepositoryProvider.getInstance(this).projectRepository())

        // Defaults to 0 when the extra is missing.
        val projectId = intent.getLongExtra(EXTRA_PROJECT_ID, 0)
        // The extra must hold a non-null record, because casting null to the non-null type throws.
        recordListData = intent.getSerializableExtra(EXTRA_APPLY_DATA) as RecordListData
        managerMobile = intent.getStringExtra(EXTRA_MANAGER_MOBILE) ?: ""
        findViewById<Toolbar>(R.id.toolbar).init(this, title = getString(R.string.stage_apply))
        findViewById<TextView>(R.id.tv_title).text = recordListData.title
        //task progress info
        findViewById<TaskProgressLayout>(R.id.task_progress_layout).setData(
            recordListData.workStartDay,
            recordListData.workFinishDay,
            recordListData.workDays ?: 0,
            recordListData.rateColor ?: 0,
            recordListData.stageRate ?: 0, recordListData.delay
            ?: 0, recordListData.hasWorkedDays ?: 0,
            recordListData.stageStatus ?: 0
        )
        //task content info
        findViewById<TextView>(R.id.tv_content).text = recordListData.desc
        // Shows workDate formatted with the YMD_H2M pattern.
        findViewById<TextView>(R.id.tv_time).text =
            recordListData.workDate.formatWith(DatePattern.YMD_H2M)
        findViewById<TextView>(R.id.tv_name).text = recordListData.operatorName
        //九宫格
        initNineLayout()
        //phone manager
        findViewById<StatusStrokeButton>(R.id.btn_call).setOnClickListener {
            // Passes the manager number as read in onCreate, which may be the empty fallback.
            IntentHelper.showServicePhoneDialog(this, "项目经理", managerMobile)
        }

        findViewById<StatusButton>(R.id.btn_apply_pass).setOnClickListener {
            // Each tap starts a new request and attaches a new observer tied to this activity's
            // lifecycle. A null stageSerial is sent as 0.
            viewModel.applyPass(projectId, recordListData.stageSerial ?: 0)
                .observe(this, object : Observer<Resource<Boolean>> {
                    override fun onChanged(resource: Resource<Boolean>) {
                        when (resource.status) {
                            // While the request is loading, nothing is shown.
                            LoadStatus.LOADING -> {

                            }
                            LoadStatus.SUCCESS -> {
                                // Posts a refresh event so that screens subscribed to it reload
                                // the record list.
                                EventBusHelper.postEvent(EventData.RecordListRefresh())
                                MyDialogFragment.create(
                                    icon = MyDialogFragment.IconType.SUCCESS,
                                    title = getString(R.string.apply_success_tips),
                                    btnText = getString(R.string.thanks_i_know),
                                    callback = object :
                                        MyDialogFragment.OnDialogCallBack {
                                        // Dismisses the dialog, then finishes this screen, then
                                        // opens scoring with index -1 and this record's id as
                                        // journalId. This screen is gone from the back stack by
                                        // the time scoring shows.
                                        override fun onConfirm(dialog: DialogFragment) {
                                            dialog.dismiss()
                                            finish()
                                            StageApplyScoreActivity.start(
                                                this@StageApplyActivity,
                                                projectId,
                                                recordListData.stageSerial ?: 0,
                                                index = -1,
                                                journalId = recordListData.id
                                            )
                                        }
                                    }).show(
                                    supportFragmentManager,
                                    "MyDialogFragment"
                                )
                            }
                            else -> showToast(resource.message)
                        }
                    }
                })
        }
    }

    /**
     * With no media, the grid gets no data and stays as its layout declares.
     */
    private fun initNineLayout() {
        if (recordListData.imgVideos == null) return
        // Passes the stored expect flag so the grid opens expanded or collapsed to match the
        // record.
        findViewById<NineGridViewLayout<Muilt>>(R.id.nineGridViewLayout).setData(recordListData.imgVideos!!, recordListData.expect, object : NineGridAdapter.CallBack<Muilt> {
            override fun getUrl(data: Muilt): String {
                // A null url becomes an empty string.
                return data.url ?: ""
            }

            override fun onExpand() {
                recordListData.expect = true
            }

            override fun onDisplayImage(data: Muilt, imageView: ImageView, position: Int) {
                // Loads the url adjusted by withCropSize(100f, 100f, 2f), with a default
                // placeholder shown until the image arrives.
                ImageLoader.with(this@StageApplyActivity)
                    .load(data.url.withCropSize(100f, 100f, 2f))
                    .placeholder(R.drawable.image_default_192)
                    .into(imageView)
            }

            override fun onItemClick(data: Muilt, imageView: ImageView, position: Int) {
                // Opens the viewer with every media url (null ones become empty) and starts at the
                // tapped position. The position lines up because the url list maps imgVideos one
                // to one.
                imageView.context.startActivity(
                    MultiShowActivity.createIntent(
                        imageView.context,
                        ArrayList(recordListData.imgVideos?.map { it.url ?: "" } ?: emptyList()),
                        position
                    )
                )
            }
        })
    }

    companion object {
        const val EXTRA_APPLY_DATA = "apply_data"
        const val EXTRA_PROJECT_ID = "project_id"
        const val EXTRA_MANAGER_MOBILE = "managerMobile"

        /**
         * The extra keys must match the ones onCreate reads. Although data is nullable here,
         * onCreate needs it to be non-null.
         */
        fun start(context: Context, projectId: Long, managerMobile: String, data: RecordListData?) {
            val intent = Intent(context, StageApplyActivity::class.java)
            intent.putExtra(EXTRA_APPLY_DATA, data)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_MANAGER_MOBILE, managerMobile)
            context.startActivity(intent)
        }
    }
}
