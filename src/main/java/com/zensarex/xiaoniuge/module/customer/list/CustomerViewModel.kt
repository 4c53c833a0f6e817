/*
 * Feeds BaseListViewModel with the customer call list for the current type, 10 per page.
 */
package com.zensarex.xiaoniuge.module.customer.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.api.customer.CustomerRepository
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.base.base.listnew.BaseListViewModel

/**
 * 我的客户的通话列表，按tab的类型（[CustomerListFragment.Type.code]）筛选，每页10条
 */
class CustomerViewModel(
    owner: LifecycleOwner,
    private val repository: CustomerRepository
) : BaseListViewModel<CustomerListData>(owner = owner) {

    /**
     * Starts as ALL. setType only stores the code and loads nothing, so the list must be reloaded
     * after calling it.
     */
    private var type = CustomerListFragment.Type.ALL.code

    fun setType(type: Int) {
        this.type = type
    }

    override fun apiLoadFirst(): MutableLiveData<Resource<ListResult<CustomerListData>>> {
        return repository.fetchCustomerList(type, 1, 10)
    }

    override fun apiLoadMore(): MutableLiveData<Resource<ListResult<CustomerListData>>> {
        // Requests the page after currentPageNo, for example page 4 when page 3 is loaded.
        return repository.fetchCustomerList(type, currentPageNo + 1, 10)
    }
}
