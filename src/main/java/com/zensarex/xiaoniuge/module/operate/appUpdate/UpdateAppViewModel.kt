/*
 * Starts the app update check as soon as it is constructed.
 */
package com.zensarex.xiaoniuge.module.operate.appUpdate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.update.AppUpdateRepository
import com.zensarex.base.base.dataclass.Resource

/**
 * 版本检查
 */
class UpdateAppViewModel(repository: AppUpdateRepository) : ViewModel() {

    /**
     * There is one request per view model, and all observers share this LiveData.
     */
    val appUpdateLiveData: MutableLiveData<Resource<AppUpdateData>> = repository.checkAppUpdate()
}
