/*
 * Supplies the contract confirmation screen by passing each call straight to a repository and
 * returning that repository's LiveData of Resource. The district list comes from the basic data
 * repository, and every other call goes to the contract repository.
 */
package com.zensarex.xiaoniuge.module.contract.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensarex.base.base.dataclass.Resource
import app.repository.basic.BasicDataRepository as BaseDataRepository
import com.zensarex.xiaoniuge.module.basicdata.provinces.DistrictsData
import app.api.contract.ContractRepository

class ContractConfirmViewModel(
    private val repository: ContractRepository,
    private val baseDataRepository: BaseDataRepository
) : ViewModel() {

    /**
     * Holds the detail to be submitted. It must be set before updateContractInfo is called, since
     * that method's data!! throws if it is still null.
     */
    var data: ContractDetailInfoData? = null

    /**
     * 获取合同url
     */
    fun getContractUrl(
        contractId: Long
    ): MutableLiveData<Resource<String>> = repository.fetchContractText(
        contractId
    )

    /**
     * 获取合同详情
     */
    fun getContractDetailInfo(projectId: Long): MutableLiveData<Resource<ContractDetailInfoData>> =
        repository.fetchContractDetail(projectId)


    /**
     * 提交合同
     */
    fun updateContractInfo(): MutableLiveData<Resource<Long>> = repository.saveContractDetail(data!!)


    /**
     * 获取省市县集合
     */
    fun getProvinceCityDistrictList(): MutableLiveData<Resource<List<DistrictsData?>?>> =
        baseDataRepository.getDistricts()
}
