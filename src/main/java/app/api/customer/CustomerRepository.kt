/*
 * Exposes one paged customer query, turning the ApiService call into LiveData of Resource wrapping
 * a ListResult.
 */
package app.api.customer

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import app.common.resource.toResourceLiveData
import app.network.api.ApiService
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.customer.list.CustomerListData
import java.util.concurrent.Executor

/**
 * 设计师拥有的客户列表
 */
class CustomerRepository (
    private val api: ApiService,
    private val executor: Executor
){

    /**
     * The argument order differs from the API call: customerType comes first here but is passed
     * last to getCustomerList, after page and pageSize.
     */
    @MainThread
    fun fetchCustomerList(customerType:Int ,page:Int,pageSize:Int):MutableLiveData<Resource<ListResult<CustomerListData>>>{
        return api.getCustomerList(page,pageSize,customerType).toResourceLiveData()
    }

}
