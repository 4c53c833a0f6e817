/*
 * Keeps every route path as a compile-time constant of the form "/module/page", so code that
 * builds or registers a route uses one shared spelling. The first segment names the business
 * module and groups the constants; the second names the page within that module.
 */
package app.route

/**
 * 各个模块的path路径：
 * 第一级--代表业务模块名称
 * 第二级--代表该业务模块下，具体的业务路径
 */
object RoutePaths {
    const val CONTRACT_ID_CARD_UPLOAD = "/contract/idCardUpload"
    const val CONTRACT_INFO_VERIFY = "/contract/infoVerify"
    const val CONTRACT_COMPLETE_STATUS = "/contract/completeStatus"
    const val CONTRACT_SIGN_OR_PREVIEW = "/contract/signOrPreview"
    const val CONTRACT_FILES = "/contract/contractFiles"

    const val PROJECT_STAGE_CONSTRUCT_PLAN = "/project/stageConstructPlan"
    const val PROJECT_STAGE_APPLY = "/project/stageApply"
    const val PROJECT_STAGE_PLAN = "/project/stagePlan"
    const val PAY_CHOICE = "/pay/payChoice"
    const val PAY_RESULT = "/pay/payResult"
    const val PAY_BANK = "/pay/bank"
    const val PAY_HISTORY="/pay/history"

    const val ACCOUNT_USER_INFO = "/account/userInfo"
    const val ACCOUNT_LOGIN_CHOICE = "/account/loginChoice"
    const val ACCOUNT_LOGIN_BY_PHONE = "/account/loginByPhone"

    const val UTILS_MULTI_SHOW = "/utils/multiShow"
    const val UTILS_WEB_VIEW = "/utils/webView"
    const val UTILS_VR_WEB_VIEW = "/utils/vrWebView"
    const val UTILS_CALL = "/utils/call"
    const val UTILS_CALL_ANSWER = "/utils/callAnswer"

    const val ENTRANCE_MAIN = "/entrance/main"
    const val ENTRANCE_START = "/entrance/start"

    /**
     * Unlike the other pages, this second segment is spelled as a class name rather than in lower
     * camel case.
     */
    const val SCHEME_DECORATE_DETAIL = "/scheme/DecorateDetailActivity"
    const val SCHEME_PANORAMIC = "/scheme/panoramic"
}
