/*
 * Passes each call's arguments unchanged to AccountRepository and returns its result as is; it
 * keeps no state of its own.
 */
package com.zensarex.xiaoniuge.module.account.phoneLogin

import androidx.lifecycle.ViewModel
import app.repository.account.AccountRepository

/**
 * Requests of PhoneLoginDialogFragment: SMS code (after the slide check), phone login, binding a
 * phone to a WeChat login, changing the phone and choosing the enterprise after login.
 */
class PhoneLoginViewModel(private val accountRepository: AccountRepository) : ViewModel() {

    /**
     * The last five arguments are the slide-check fields, in the same order as SliceCheckData.
     */
    fun sendSmsCode(
        mobile: String, type: Int, nc_token: String, csessionid: String, sig: String, scene: String, value: String
    ) = accountRepository.sendVerifyCode(mobile, type, nc_token, csessionid, sig, scene, value)

    fun loginSubmit(mobile: String, smsCode: String) = accountRepository.loginByPhoneAndCode(mobile, smsCode)

    fun othersBindPhone(wxLoginToken: String, mobile: String, smsCode: String) =
        accountRepository.bindPhone(wxLoginToken, mobile, smsCode)

    /**
     * Changing the phone is a code check of the new number, made through checkPhoneCode.
     */
    fun changePhoneNumber(mobile: String, smsCode: String) = accountRepository.checkPhoneCode(mobile, smsCode)

    fun chooseEnterprise(enterpriseId: Long) = accountRepository.chooseEnterprise(enterpriseId)
}
