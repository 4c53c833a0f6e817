/*
 * Gives a web page screen one place to reach account, OSS upload config and call-answer
 * repositories, and starts loading the public and private OSS configs as soon as it is built.
 * Those two configs are cached in fields once their LiveData reports SUCCESS, and uploadFile uses
 * a cached config to send a local file through OssClient. The other methods forward to a
 * repository and return its LiveData, which the caller must observe. Instances come from
 * `of(activity)`, whose factory uses the activity as the lifecycle owner for the config observers.
 */
package com.zensarex.xiaoniuge.module.webview

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.network.api.RepositoryProvider
import app.common.resource.LoadStatus
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.file.oss.OssClient
import app.repository.account.AccountRepository
import com.zensarex.xiaoniuge.module.account.UserInfoData
import app.repository.basic.BasicDataRepository as BaseDataRepository
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import app.basic.oss.OssAcl as OSSType
import com.zensarex.xiaoniuge.module.callAnswer.AnswerData
import app.repository.callanswer.CallAnswerRepository
import com.zensarex.xiaoniuge.module.callAnswer.TrtcAuthInfoData
import unnamed.showToast

class BaseWebViewModel(
    private val lifecycleOwner: LifecycleOwner,
    private val repository: AccountRepository,
    private val baseDataRepository: BaseDataRepository,
    private val callAnswerRepository: CallAnswerRepository
) : ViewModel() {
    /**
     * Stays null until the PUBLIC config request reports SUCCESS, so reading it right after
     * construction can give null.
     */
    var publicOSSConfigData: OSSConfigData? = null
    /**
     * Filled the same way from the PRIVATE config request; a later non-SUCCESS status leaves the
     * last good value in place.
     */
    var privateOSSConfigData: OSSConfigData? = null

    init {
        getOSSConfigData()
    }
    fun getOSSConfigData() {
        // Observed with the stored lifecycle owner, so updates arrive only while that owner is
        // active. Each call of this method adds another pair of observers.
        getOSSConfigData(OSSType.PUBLIC).observe(lifecycleOwner){ res ->
            if (res.status == LoadStatus.SUCCESS) {
                publicOSSConfigData = res.data
            }
        }
        getOSSConfigData(OSSType.PRIVATE).observe(lifecycleOwner){ res ->
            if (res.status == LoadStatus.SUCCESS) {
                privateOSSConfigData = res.data
            }
        }
    }

    fun getUserInfo(): MutableLiveData<Resource<UserInfoData>> {
        return repository.getUserInfo()
    }
    /**
     * Only fetches; nothing here stores the result, unlike the no-argument overload above.
     */
    fun getOSSConfigData(ossType: OSSType): MutableLiveData<Resource<OSSConfigData>> {
        return baseDataRepository.getOssConfig(ossType)
    }

    /**
     * Only vrType and the room id widened to Long reach the repository, with the third argument
     * null; a null roomId stays null.
     */
    fun hasReceived(
        roomId: Int?,
        schemeId: Long?,
        vrType: Int?
    ): MutableLiveData<Resource<AnswerData>> {
        return callAnswerRepository.answerCall(vrType, roomId?.toLong(), null)
    }

    fun uploadFile(ossConfigData: OSSConfigData?, localPath: String?, callBack: (String) -> Unit) {
        // A null or empty path returns without a toast or callback.
        if (localPath.isNullOrEmpty()) return
        // The safe call makes a null config count as incomplete too, and lets the next lines use
        // both fields as non-null.
        if (ossConfigData?.bucketName==null || ossConfigData.endpoint==null){
            // Config incomplete: notify and reload the OSS configs
            showToast("配置信息有误")
            // Reloads both configs so a later upload can find a usable one.
            getOSSConfigData()
            return
        }
        // The URL reaches callBack only through UploadCallback's success path.
        OssClient.create(ossConfigData.bucketName,ossConfigData.endpoint).upload(
            localPath,
            UploadCallback(ossConfigData, callBack)
        )
    }
    fun hangUp(
        roomId: Int?,
        schemeId: Long?,
        vrType: Int?
    ): MutableLiveData<Resource<Boolean>> {
        return callAnswerRepository.hangUpWithResult(vrType, roomId?.toLong(), null)
    }

    fun getTrtcAuthInfo(
        schemeId: Long?,
        vrType: Int?
    ): MutableLiveData<Resource<TrtcAuthInfoData>> {
        return callAnswerRepository.getTrtcAuthInfo(schemeId, vrType)
    }

    companion object {
        /** The web page's model in [activity], made the first time with the app's repositories. */
        fun of(activity: FragmentActivity): BaseWebViewModel =
            ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The repositories come from the activity's provider, and the activity also
                    // becomes the model's lifecycle owner.
                    val provider = RepositoryProvider.getInstance(activity)
                    return BaseWebViewModel(
                        activity,
                        provider.accountRepository(),
                        provider.basicDataRepository(),
                        provider.callAnswerRepository()
                    ) as T
                }
            }).get(BaseWebViewModel::class.java)
    }
}
