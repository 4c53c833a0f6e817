/*
 * Covers the payment flow against ApiService: loading payment data, creating a charge, uploading
 * proof of payment, and reading results, bills and project payment details. Each method makes one
 * API call and returns its LiveData of Resource; only uploadBackPay and createCharge build request
 * bodies themselves from plain arguments.
 */
package app.api.pay

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.pay.PayChargeData
import com.zensarex.xiaoniuge.module.pay.PayInfoData
import com.zensarex.xiaoniuge.module.pay.PayResultData
import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData
import com.zensarex.xiaoniuge.module.pay.history.historyAll.PayAllDetailListData
import java.util.concurrent.Executor

/**
 * 支付相关Repository
 */
class PayRepository (
    private val api: ApiService,
    private val executor: Executor
){


    /**
     * 获取付款的相关资料
     */
    @MainThread
    fun fetchPayInfo(payId:Long):MutableLiveData<Resource<PayInfoData>>{
        return api.getPaymentForPay(payId).toResourceLiveData()
    }

    /**
     * 上传付款凭证
     */
    @MainThread
    fun uploadBackPay(projectId:Long, orderId:Long, type:Int, imgUrls:List<String>):MutableLiveData<Resource<Boolean>>{
        // Packs the four arguments into RequestBody.UploadBackPay in the same order; imgUrls is
        // passed as given, so an empty list is sent empty. The outcome is a Resource of Boolean.
        return api.addPaymentOrder(RequestBody.UploadBackPay(projectId, orderId, type, imgUrls)).toResourceLiveData()
    }

    /**
     * 获取付款结果
     */
    @MainThread
    fun fetchPayResult(payId:Long):MutableLiveData<Resource<PayResultData>>{
        // Uses getPayment, a different endpoint from the one in fetchPayInfo, though it is also
        // keyed by payId; the reply is PayResultData.
        return api.getPayment(payId).toResourceLiveData()
    }

    /**
     * 获取支付账单
     */
    @MainThread
    fun fetchPayHistory(tradeId: Long ,paymentStage:Int):MutableLiveData<Resource<List<PayHistoryListData>>>{
        // The bill list is filtered by payment stage and returned as a plain list, not paged.
        return api.getPaymentOrderList(tradeId,paymentStage).toResourceLiveData()
    }

    /**
     * 获取付款订单所有详情
     */
    @MainThread
    fun fetchPayAllDetail(projectId:Long):MutableLiveData<Resource<PayAllDetailListData>>{
        // Keyed by projectId rather than a payment or trade id; all bill details arrive in one
        // PayAllDetailListData.
        return api.getProjectPaymentBill(projectId).toResourceLiveData()
    }




    /**
     * 创建支付凭证
     */
    @MainThread
    fun createCharge(channel:String,orderId:Long,payId:Long):MutableLiveData<Resource<PayChargeData>>{
        //创建支付
        return api.createCharge(RequestBody.CreateCharge(channel,10050,orderId,payId)).toResourceLiveData()
    }
}
