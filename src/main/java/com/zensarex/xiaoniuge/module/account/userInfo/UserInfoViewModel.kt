/*
 * Each method forwards to AccountRepository or AddressRepository and returns the LiveData it gets.
 * Nothing is cached here, and only addressList reshapes the answer.
 */
package com.zensarex.xiaoniuge.module.account.userInfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.repository.account.AccountRepository
import app.repository.account.AddressRepository
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.xiaoniuge.module.account.AddressListData
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.UserRoleInfoData

/**
 * The "my" tab's requests, each handed straight on from the repositories.
 */
class UserInfoViewModel(
    private val accountRepository: AccountRepository,
    private val addressRepository: AddressRepository
) : ViewModel() {

    fun userRoleInfo(): MutableLiveData<Resource<UserRoleInfoData>> {
        return accountRepository.getUserRole()
    }

    fun userInfo(): MutableLiveData<Resource<UserInfoData>> {
        return accountRepository.getUserInfo()
    }

    /**
     * The address list without its null entries.
     */
    fun addressList(): LiveData<Resource<List<AddressListData>>> {
        // Each call wraps a new mapped LiveData. Status and message pass through unchanged; a list
        // such as [a, null, b] becomes [a, b], and null data stays null.
        return Transformations.map(addressRepository.getAddressList()) {
            Resource(it.status, it.data?.filterNotNull(), it.message)
        }
    }

    /**
     * The same exchange of a WeChat code as on the login screen.
     */
    fun loginByCode(code: String): MutableLiveData<Resource<UserInfoData>> {
        return accountRepository.loginByCode(code)
    }

    fun bindWechat(channelUserToken: String): MutableLiveData<Resource<UserInfoData>> {
        return accountRepository.bindWechat(channelUserToken)
    }

    /**
     * Switching company is the same chooseEnterprise request that the phone login makes.
     */
    fun switchCompany(enterpriseId: Long): MutableLiveData<Resource<Any>> {
        return accountRepository.chooseEnterprise(enterpriseId)
    }
}
