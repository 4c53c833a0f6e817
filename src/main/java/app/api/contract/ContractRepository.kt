/*
 * Wraps the contract endpoints of ApiService: each method builds one request call and hands it to
 * toResourceLiveData, so callers get a MutableLiveData of Resource typed to that endpoint's
 * result. Methods share no state, so calls can be made in any order. All six methods are marked
 * @MainThread, so callers are expected to invoke them from the main thread.
 */
package app.api.contract

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.contract.confirm.ContractDetailInfoData
import com.zensarex.xiaoniuge.module.contract.files.ContractFileListData
import com.zensarex.xiaoniuge.module.contract.result.ContractStatusData
import com.zensarex.xiaoniuge.module.contract.upload.UploadCardInfoResultData
import java.util.concurrent.Executor

/**
 * 合同领域统一仓库，包含身份识别与详情填写两个阶段的接口
 */
class ContractRepository(
    private val api: ApiService,
    private val executor: Executor
) {

    /**
     * 提交用户身份证信息
     */
    @MainThread
    fun uploadIdCard(body: RequestBody.UploadContractIDCard): MutableLiveData<Resource<UploadCardInfoResultData>> {
        // The ID card data is sent through api.createContract, and the reply is typed as
        // UploadCardInfoResultData.
        return api.createContract(body).toResourceLiveData()
    }


    /**
     * 获取合同更多详情
     */
    @MainThread
    fun fetchContractDetail(contractId: Long): MutableLiveData<Resource<ContractDetailInfoData>> {
        return api.loadContractData(contractId).toResourceLiveData()
    }


    /**
     * 获取合同文本
     */
    @MainThread
    fun fetchContractText(contractId: Long): MutableLiveData<Resource<String>> {
        // Although the endpoint is getContractUrl, the result is typed as Resource of String, so
        // callers receive whatever string that call yields.
        return api.getContractUrl(contractId).toResourceLiveData()
    }


    /**
     * 获取合同当前进度条
     */
    @MainThread
    fun fetchContractStatus(contractId: Long): MutableLiveData<Resource<ContractStatusData>> {
        return api.getContractStatus(contractId).toResourceLiveData()
    }

    /**
     * 获取合同文件信息
     */
    @MainThread
    fun fetchContractFiles(contractId: Long): MutableLiveData<Resource<List<ContractFileListData>>> {
        // All attachments arrive in one Resource as a list; there are no paging parameters.
        return api.getContractAttachments(contractId).toResourceLiveData()
    }

    /**
     * 保存合同的更多信息
     */
    @MainThread
    fun saveContractDetail(body: ContractDetailInfoData):MutableLiveData<Resource<Long>>{
        //更新合同数据
        return api.updateContract(body).toResourceLiveData()
    }
}
