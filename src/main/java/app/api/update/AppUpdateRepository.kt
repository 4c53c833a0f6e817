/*
 * Asks the server for the latest app version data through checkAppVersion and returns it as
 * LiveData of Resource of AppUpdateData. No state is kept between checks.
 */
package app.api.update

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.operate.appUpdate.AppUpdateData
import java.util.concurrent.Executor

class AppUpdateRepository (
    private val api: ApiService,
    private val executor: Executor
){

    @MainThread
    fun checkAppUpdate():MutableLiveData<Resource<AppUpdateData>>{
        return api.checkAppVersion().toResourceLiveData()
    }

}
