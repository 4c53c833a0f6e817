/*
 * Fills one contract row of the record list from a RecordListData entry, taking the project id
 * from the view model. bindItem first sets the manager name, the call button and the description,
 * where the phrase 电话管家 turns the whole text into a call trigger, then switches on contractStatus.
 * Each status branch sets the visibility of the progress bar, the status text, the action button
 * and the score entrance, so a recycled row does not keep the previous item's layout. Button taps
 * build a route carrying the project id, which falls back to 0 when the model has none.
 */
package app.pellenix.recordlist.item

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.route.RouterHelper
import app.util.IntentHelper
import app.view.ext.getMyColor
import com.zensarex.base.widgets.scoreLayout.ScoreEntranceLayout
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusStrokeButton
import com.zensarex.customerview.threeStatusProgress.ThreeStatusProgressLayout
import com.zensarex.xiaoniuge.module.commentScore.score.StageApplyScoreActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.RecordViewModel
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import unnamed.DatePattern
import unnamed.formatWith
import unnamed.show

/**
 * Holds no state; everything bindItem shows comes from its arguments, and each view is looked up
 * again with findViewById on every call.
 */
object ContractItemView {

    /**
     * Must run on each bind of a contract row, since it both sets content and replaces click
     * listeners. Context serves the color lookups, the phone dialog and the score page; model is
     * read only for projectId, and only at tap time inside the listeners.
     */
    @SuppressLint("SetTextI18n")
    fun bindItem(
        context: Context,
        itemData: RecordListData,
        model: RecordViewModel,
        holder: RecyclerView.ViewHolder
    ) {
        //合同
        val itemView: View = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text = itemData.contractManagerName
        // Shows the name only when it is non-null and has a non-space character; for example null
        // or "  " hides the view while "A" shows it. The text is set first, so a hidden view still
        // holds the blank value.
        itemView.findViewById<TextView>(R.id.tv_name).show(
            itemData.contractManagerName?.isNotEmpty() == true && itemData.contractManagerName?.isNotBlank() == true
        )
        // The phone number is passed as it stands, possibly null, with null as the second
        // argument; the listener is set on every bind, replacing the one a recycled row had.
        itemView.findViewById<LinearLayout>(R.id.layout_call).setOnClickListener {
            //拨打电话
            IntentHelper.showServicePhoneDialog(
                context, null, itemData.contractManagerPhone
            )
        }
        when {
            // Null or empty hides the view and clears its text so a recycled row shows nothing
            // stale; a blank string such as " " is not empty and goes to the else branch as a
            // visible view.
            itemData.desc.isNullOrEmpty() -> {
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_content).text = ""
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                // Every occurrence of the phrase becomes a blue anchor with an empty href. The
                // listener sits on the whole text view, so a tap anywhere on it places the call.
                // A description without the phrase clears the listener a recycled row may keep.
                if (itemData.desc?.contains("电话管家") == true) {
                    itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
                        IntentHelper.callServicePhone(context)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener(null)
                }
                // Only the phrase is wrapped; the rest of desc reaches Html.fromHtml as it stands,
                // so any markup already in it is rendered as HTML too. Example: "拨打电话管家" becomes
                // 拨打 followed by the blue anchor.
                itemView.findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(
                    (itemData.desc ?: "").replace(
                        "电话管家", "<font color='blue'><a href=\"\">电话管家</a></font>"
                    )
                )
            }
        }
        //(合同状态（0未签约，1待完成信息核对，2待上传证件照，3待客户确认合同内容，4合同已撤销，5合同签署超时，6生效中合同）)
        when (itemData.contractStatus) {
            // Nothing done yet: the progress bar shows its idle state, the status text is hidden
            // and the button routes to the ID card upload page with the project id, or 0L.
            0 -> {
                //未签约
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).showIdle()
                itemView.findViewById<TextView>(R.id.tv_contract_status).visibility = View.GONE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                    View.VISIBLE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).text = "签署合同"
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).setOnClickListener {
                    //到证件照上传页
                    RouterHelper.buildPostcard("/contract/idCardUpload")
                        .withLong("projectId", model.projectId ?: 0L)
                        .navigation()
                }
                itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility = View.GONE
            }
            // Statuses 1 and 2 share one layout: the first step is lit and the button, labelled as
            // in status 0, routes to the info verify page rather than the upload page.
            1, 2 -> {
                //待完成信息核对 待上传证件照
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).showFirstStep()
                itemView.findViewById<TextView>(R.id.tv_contract_status).visibility = View.GONE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                    View.VISIBLE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).text = "签署合同"
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).setOnClickListener {
                    //到信息核对页编辑
                    RouterHelper.buildPostcard("/contract/infoVerify")
                        .withLong("projectId", model.projectId ?: 0)
                        .navigation()
                }
                itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility = View.GONE
            }
            // Waiting on the customer: the progress bar stays visible in both sub-cases, which
            // differ by customerSigned, and the score entrance is hidden either way.
            3 -> {
                //待客户确认合同内容
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).visibility =
                    View.VISIBLE
                // Only true counts as signed; false and null both fall to the else branch, which
                // asks the customer to sign.
                when (itemData.customerSigned) {
                    true -> {
                        //签署完成，置灰，第三步生效中
                        itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout)
                            .showAllDone()
                        itemView.findViewById<TextView>(R.id.tv_contract_status).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_contract_status)
                            .setTextColor(context.getMyColor(R.color._999999))
                        itemView.findViewById<TextView>(R.id.tv_contract_status).text =
                            "待管家审核后生效"
                        itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                            View.VISIBLE
                        itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).text =
                            "查看进度"
                        itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract)
                            .setOnClickListener {
                                //跳转到合同当前进度页面
                                RouterHelper.buildPostcard("/contract/completeStatus")
                                    .withLong("projectId", model.projectId ?: 0)//关联id
                                    .navigation()
                            }
                    }
                    else -> {
                        //第二步操作 去签合同
                        itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout)
                            .showSecondStep()
                        itemView.findViewById<TextView>(R.id.tv_contract_status).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_contract_status)
                            .setTextColor(context.getMyColor(R.color._999999))
                        // deadline goes into the string template unformatted, so a null deadline
                        // appears as the word null in the text.
                        itemView.findViewById<TextView>(R.id.tv_contract_status).text =
                            "请在${itemData.deadline}内签署合同"
                        itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                            View.VISIBLE
                        itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).text =
                            "签署合同"
                        // Sends status 0 with contractUrl, which may be null, to the
                        // sign-or-preview route; status 6 sends 1 to the same route for an already
                        // signed contract.
                        itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract)
                            .setOnClickListener {
                                //跳转到合同预览或签署页面
                                RouterHelper.buildPostcard("/contract/signOrPreview")
                                    .withLong("projectId", model.projectId ?: 0)//关联id
                                    .withString("url", itemData.contractUrl)
                                    .withInt("status", 0)// 签署状态
                                    .navigation()
                            }
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility = View.GONE
            }
            // Revoked: the progress bar and button are hidden and the status text turns red; the
            // button keeps its earlier listener but a gone view takes no taps.
            4 -> {
                //合同已撤销
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_contract_status).visibility = View.VISIBLE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_contract_status)
                    .setTextColor(context.getMyColor(R.color._fa0032))
                itemView.findViewById<TextView>(R.id.tv_contract_status).text = "合同已撤销"
                itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility =
                    View.GONE
            }
            // Timed out: the same layout as status 4, with only the red text differing.
            5 -> {
                //合同签署超时
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_contract_status).visibility = View.VISIBLE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_contract_status)
                    .setTextColor(context.getMyColor(R.color._fa0032))
                itemView.findViewById<TextView>(R.id.tv_contract_status).text = "合同签署超时"
                itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility =
                    View.GONE
            }
            // In force: all three steps done, grey text with the effective date, and a button to
            // view the signed contract.
            6 -> {
                //生效中合同
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<ThreeStatusProgressLayout>(R.id.three_status_layout).showAllDone()
                itemView.findViewById<TextView>(R.id.tv_contract_status).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_contract_status)
                    .setTextColor(context.getMyColor(R.color._999999))
                // contractEffective is formatted with the year-month-day pattern and placed after
                // the 生效时间： prefix.
                itemView.findViewById<TextView>(R.id.tv_contract_status).text =
                    "生效时间："+itemData.contractEffective.formatWith(endDateFormat = DatePattern.YMD)
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).visibility =
                    View.VISIBLE
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).text =
                    "查看我已签约的合同"
                itemView.findViewById<StatusStrokeButton>(R.id.btn_sign_contract).setOnClickListener {
                    // A null contractUrl makes the tap do nothing, so no page opens without a url;
                    // status 1 asks the page to preview a signed contract.
                    if (null != itemData.contractUrl) {
                        //触发合同预览 且为已签署合同（无需拉取到合同审核，直接进入查看合同单页面）
                        RouterHelper.buildPostcard("/contract/signOrPreview")
                            .withLong("projectId", model.projectId ?: 0L)
                            .withString("url", itemData.contractUrl)
                            .withInt("status", 1)
                            .navigation()
                    }
                }
                //评分
                if (itemData.customerReviewStatus != 1) {//未评价
                    // Any review status other than 1, null included, counts as not reviewed and
                    // shows the score entrance; this is the only branch that can show it, as every
                    // other status hides it.
                    itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility =
                        View.VISIBLE
                    // The value the layout hands its listener is passed on as index; stageSerial
                    // is fixed at 0, a null taskId becomes 0, and journalId is this row's id.
                    itemView.findViewById<ScoreEntranceLayout>(R.id.score_contact_layout)
                        .setOnClickListener { star ->
                            StageApplyScoreActivity.start(
                                context = context,
                                projectId = model.projectId ?: 0L,
                                stageSerial = 0,
                                tasksId = itemData.taskId ?: 0,
                                index = star,
                                journalId = itemData.id
                            )
                        }
                } else {
                    itemView.findViewById<LinearLayout>(R.id.layout_contact_score).visibility =
                        View.GONE
                }
            }
        }


    }
}
