/*
 * Shows a form for requesting a home design: estate name, floor-plan image, room layout, style,
 * area, budget and phone number. Dialog picks and field values go into the ViewModel's shared
 * requestBody. The submit button checks the required fields in order, copies the rest into
 * requestBody, then calls submit(). OSS settings are requested on creation and, once ossData
 * emits, passed to the image grid. submit() follows the request status and, on success, opens the
 * success screen with a summary built from requestBody and closes this one.
 */
package com.zensarex.xiaoniuge.module.customMyHome.buildMyHome

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.BaseActivity
import app.common.resource.LoadStatus
import com.zensarex.base.widgets.dialog.HouseTypeDialogFragment
import com.zensarex.base.widgets.uploadFileLayout.multiFile.AddImageGridLayout
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusButton
import app.network.api.RepositoryProvider
import com.zensarex.xiaoniuge.module.basicdata.caseStyle.CaseStyleListData
import com.zensarex.xiaoniuge.module.caseStyle.CaseStyleDialogFragment
import kotlin.math.roundToInt
import unnamed.formatMillionFixed
import unnamed.getSp
import unnamed.init
import unnamed.onClick2
import unnamed.percentToLong
import unnamed.showToast

class BuildMyHomeActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, BuildMyHomeActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var model: BuildMyHomeViewModel



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_build_my_home)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.init(this, title = "搭我家")


        // ViewModelProviders keeps one instance per activity across configuration changes, so this
        // factory runs only when none exists yet; it builds the ViewModel from
        // RepositoryProvider's two repositories and casts it unchecked to T.
        model = ViewModelProviders.of(
            this, object : ViewModelProvider.Factory {

                override fun <T : ViewModel?> create(modelClass: Class<T>): T {

                    val basicDataRepository = RepositoryProvider.getInstance(this@BuildMyHomeActivity).basicDataRepository()
                    val myHomeRepository = RepositoryProvider.getInstance(this@BuildMyHomeActivity).myHomeRepository()
                    return BuildMyHomeViewModel(
                        basicDataRepository, myHomeRepository) as T
                }
            }).get(BuildMyHomeViewModel::class.java)
        // This is requested before ossData is observed below, which does no harm: LiveData hands
        // its latest value to an observer once that observer becomes active.
        model.getOSSConfigData(this)


        findViewById<TextView>(R.id.tv_house_type).onClick2 {
            val dialog = HouseTypeDialogFragment.newInstance()
            dialog.show(supportFragmentManager, object :HouseTypeDialogFragment.OnSelectListener{
                @SuppressLint("SetTextI18n")
                override fun onSelected(room: Int, hall: Int, kitchen: Int, toilet: Int) {
                    // Picking 3, 2, 1, 2 stores those counts in houseParams and shows 3室2厅1厨2卫. A
                    // non-null houseParams is what the submit check looks for.
                    model.requestBody.houseParams =
                        RequestBody.BuildMyHomeRequestBody.HouseParams(room, hall, kitchen, toilet)
                    findViewById<TextView>(R.id.tv_house_type).text =
                        "${room}室${hall}厅${kitchen}厨${toilet}卫"

                }

            })
        }
        findViewById<TextView>(R.id.tv_style).onClick2 {
            val dialog = CaseStyleDialogFragment.newInstance()
            dialog.show(supportFragmentManager, object : CaseStyleDialogFragment.OnClickCallBack {
                override fun onItemSelected(data: CaseStyleListData) {
                    // The style is optional: submit never checks styleId, and the success summary
                    // reads this label's text instead.
                    model.requestBody.styleId = data.id
                    findViewById<TextView>(R.id.tv_style).text = data.name
                }

            })
        }
        findViewById<StatusButton>(R.id.btn_submit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The checks run in this order and stop at the first failure with a toast, so the
                // field copies below happen only after every required field has passed.
                val plotNameLen = findViewById<EditText>(R.id.tv_plot_name).text.toString().length//小区名字
                if (plotNameLen == 0) {//小区名字
                    showToast("请填写小区")
                    return
                }
                if (findViewById<AddImageGridLayout>(R.id.layoutAddImage).getOSSImageUrls().isNullOrEmpty()) {//上传户型图
                    showToast("请上传户型图")
                    return
                }
                if (model.requestBody.houseParams==null){//选择户型
                    showToast("请选择户型")
                    return
                }
                if (findViewById<EditText>(R.id.edt_area).text.toString().toDoubleOrNull() == null) {//面积
                    showToast("请输入面积")
                    return
                }

                if (findViewById<EditText>(R.id.edt_phone).text.toString().length == 0) {//电话
                    showToast("请输入手机号码")
                    return
                }

                // Only the first uploaded image URL is sent; the check above ensures the list is
                // not empty.
                model.requestBody.layoutPic =
                    findViewById<AddImageGridLayout>(R.id.layoutAddImage).getOSSImageUrls()?.get(0)
                model.requestBody.buildingName = findViewById<EditText>(R.id.tv_plot_name).text.toString()
                model.requestBody.area = findViewById<EditText>(R.id.edt_area).text.toString().toDouble().roundToInt()
                if (findViewById<EditText>(R.id.edt_price).text.toString().toDoubleOrNull() != null) {//预算
                    // The field is read in units of ten thousand, so 1.5 becomes 15000.0 before
                    // percentToLong turns it into a Long.
                    model.requestBody.budget =
                        (findViewById<EditText>(R.id.edt_price).text.toString().toDouble() * 10000).percentToLong()
                } else{
                    // An empty budget field, or one that is no number (a lone "."), is sent as 0.
                    model.requestBody.budget = 0L
                }

                model.requestBody.telephone = findViewById<EditText>(R.id.edt_phone).text.toString()


                submit()

            }

        })



        model.ossData.observe(this, Observer {
            findViewById<AddImageGridLayout>(R.id.layoutAddImage)
                .setOSSConfig(it.bucketName, it.endpoint)
        })


        // Fills the phone field with the mobile number stored under SP_LOGIN_USER_MOBILE, or
        // leaves it empty when none is saved.
        findViewById<EditText>(R.id.edt_phone).setText(getSp(this).getString("SP_LOGIN_USER_MOBILE", ""))

    }

    /**
     * 提交表单
     */
    fun submit() {
        // Observes the LiveData returned by submitMyBuild. LOADING shows a progress dialog,
        // SUCCESS opens the success screen, and any other status dismisses the dialog and shows
        // the message as a toast.
        model.submitMyBuild().observe(this, Observer {
            when (it.status) {
                LoadStatus.LOADING -> {
                    showDialogProgress("正在提交，请稍等")
                }
                LoadStatus.SUCCESS -> {

                    dismissDialog()
                    val params = model.requestBody



                    // The summary reads e.g. 3室2厅1厨2卫 90㎡, then on a new line 预算, the budget
                    // through formatMillionFixed, 万 and the style label's current text.
                    BuildMyHomeSuccessActivity.start(this@BuildMyHomeActivity,"${params.houseParams?.bedroomNum}室${params.houseParams?.livingRoomNum}厅${params.houseParams?.kitchenNum}厨${params.houseParams?.bathroomNum}卫 ${params.area}㎡\n预算${params.budget.formatMillionFixed()}万 ${(findViewById<TextView>(R.id.tv_style)?.text).toString()}")
                    finish()

                }
                else -> {
                    dismissDialog()
                    showToast(it.message)
                }
            }
        })
    }


}
