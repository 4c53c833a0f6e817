/*
 * Runs a form screen where the user fills in home customization details and submits them, showing
 * progress on the submit button. On creation it builds its view model with two repositories,
 * prefills the card's phone from shared preferences, wires the submit button and records an
 * analytics entry event. It also requests OSS settings twice, once per access level; each
 * successful result is stored on the view model and passed to the card as bucket name and
 * endpoint. A submission is sent only when the card's own input check passes.
 */
package com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import analytics.Analytics
import com.zensarex.base.base.BaseActivity
import app.common.resource.LoadStatus
import com.zensarex.base.umeng.UMEventKey
import com.zensarex.base.widgetsBusiness.submitMyHomeInfoBigCard.SubmitMyHomeInfoBigCard
import com.zensarex.business.R
import com.zensarex.customerview.statusbutton.StatusButton
import app.network.api.RepositoryProvider
import com.zensarex.xiaoniuge.module.MainActivity
import app.basic.oss.OssAcl
import com.zensarex.xiaoniuge.module.customMyHome.match.MatchSuccessActivity

import unnamed.getSp
import unnamed.init
import unnamed.showToast

class SubmitMyHomeInfoActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the click listener and OSS requests are set up; being lateinit,
     * any read before that assignment throws.
     */
    lateinit var model: SubmitMyHomeInfoViewModel

    /**
     * Returns without a request or an analytics event when the card rejects its input.
     */
    private fun  submitMyCustom(){

        if(findViewById<SubmitMyHomeInfoBigCard>(R.id.submitMyHomeInfoBigCard).checkInput()){
            Analytics.onEventWithMap(this@SubmitMyHomeInfoActivity, UMEventKey.submit_demand_list.product_from.id, mapOf(UMEventKey.submit_demand_list.product_from.key to UMEventKey.enter_demand_list.product_from.value))
            // Each click starts a new request and adds a new observer bound to this activity's
            // lifecycle.
            model.submitMyCustom(findViewById<SubmitMyHomeInfoBigCard>(R.id.submitMyHomeInfoBigCard).getSubmitBody()).observe(this, Observer {
                when(it.status){
                    LoadStatus.LOADING->{
                        findViewById<StatusButton>(R.id.btn_submit).startLoading()
                    }
                    LoadStatus.SUCCESS->{
                        findViewById<StatusButton>(R.id.btn_submit).stopLoading()
                        // The main screen is started first, so the match-success screen started
                        // next sits above it.
                        startActivity(Intent(this@SubmitMyHomeInfoActivity, MainActivity::class.java))
                        startActivity(Intent(this@SubmitMyHomeInfoActivity, MatchSuccessActivity::class.java))
                    }
                    LoadStatus.ERROR->{
                        findViewById<StatusButton>(R.id.btn_submit).stopLoading()
                        showToast(it.message)
                    }
                    else->{
                    }
                }
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_my_home_info)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.init(this, title = "定制我家")

        // The factory ignores modelClass and always builds this view model with both repositories;
        // the provider calls it only when this activity has no stored instance yet.
        model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val dataRepository = RepositoryProvider.getInstance(this@SubmitMyHomeInfoActivity).basicDataRepository()
                val repository = RepositoryProvider.getInstance(this@SubmitMyHomeInfoActivity).myHomeRepository()
                return SubmitMyHomeInfoViewModel(dataRepository, repository) as T
            }
        })[SubmitMyHomeInfoViewModel::class.java]

        // Fills the card's phone field from the stored login mobile.
        findViewById<SubmitMyHomeInfoBigCard>(R.id.submitMyHomeInfoBigCard).setPhone(getSp(this).getString(
            "SP_LOGIN_USER_MOBILE", ""))

        findViewById<StatusButton>(R.id.btn_submit).setOnClickListener {
            submitMyCustom()
        }

        // The two requests are independent, and each result is routed by the access level passed
        // in.
        getOSSConfigData(OssAcl.PRIVATE)
        getOSSConfigData(OssAcl.PUBLIC)


        Analytics.onEventWithMap(this@SubmitMyHomeInfoActivity, UMEventKey.enter_demand_list.product_from.id, mapOf(UMEventKey.enter_demand_list.product_from.key to UMEventKey.enter_demand_list.product_from.value))

    }

    /**
     * Only a SUCCESS result is used; on any other status the card gets no OSS settings for that
     * access level.
     */
    private fun getOSSConfigData(ossType: OssAcl){
        model.getOSSConfigData(ossType).observe(this, Observer {
            when(it.status){
                LoadStatus.SUCCESS->{
                    when(ossType){
                        OssAcl.PRIVATE->{
                            model.ossConfigDataPrivate = it.data

                            // Either value may be null when the result carried no data.
                            findViewById<SubmitMyHomeInfoBigCard>(R.id.submitMyHomeInfoBigCard).setPrivateOssConfig(model.ossConfigDataPrivate?.bucketName, model.ossConfigDataPrivate?.endpoint)
                        }
                        OssAcl.PUBLIC->{
                            model.ossConfigDataPublic = it.data
                            findViewById<SubmitMyHomeInfoBigCard>(R.id.submitMyHomeInfoBigCard).setPublicOssConfig(model.ossConfigDataPublic?.bucketName, model.ossConfigDataPublic?.endpoint)
                        }
                    }

                }
                else->{
                }
            }
        })
    }
}
