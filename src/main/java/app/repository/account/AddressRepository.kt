/*
 * Fetches the address list from ApiService and exposes it as LiveData through toResourceLiveData.
 * Both the list and each entry in it are nullable, so observers must handle null at both levels.
 */
package app.repository.account

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.account.AddressListData
import java.util.concurrent.Executor

class AddressRepository(
    val api: ApiService,
    val networkExecutor: Executor
) {

    @MainThread
    fun getAddressList(): MutableLiveData<Resource<List<AddressListData?>?>> {
        return api.getAddressList().toResourceLiveData()
    }


}
