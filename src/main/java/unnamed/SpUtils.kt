package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.zensarex.base.MyApplication

/**
 * One lazy instance is shared by every receiver, created on first access under a lock.
 */
val Any.sp: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    MyApplication.context.getSharedPreferences(
        "zensarex",
        Context.MODE_PRIVATE
    )
}

/**
 * The shared preferences as a call, for callers written getSp() or getSp(this); same instance as [sp].
 */
@JvmName("getSpOf")
fun getSp(owner: Any = Unit): SharedPreferences = owner.sp

/**
 * SP_CHOICE_COMPANY_ID and the domain-prefix keys are kept after exit.
 */
fun Any.spExit() {
    this.sp
        .edit()
        .remove("SP_LOGIN_TOKEN")
        .remove("SP_USER_ID")
        .remove("SP_LOGIN_USER_MOBILE")
        .remove("SP_LOGIN_USER_NAME")
        .remove("SP_LOGIN_USER_HAS_BIND_WX")
        .remove("SP_STAGE_PLAN_TIP_HAS_CLOSE")
        .remove("IM_ACCOUNT")
        .remove("IM_TOKEN")
        .apply()
}
