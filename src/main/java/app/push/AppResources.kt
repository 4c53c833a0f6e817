package app.push

/**
 * Resource ids read through one name; each member is the R value of the same name.
 */
object AppResources {
    object bool {
        val config_open_qiyu = R.bool.config_open_qiyu
    }

    object string {
        val config_app_name = R.string.config_app_name
        val config_qiyu_key = R.string.config_qiyu_key
        val config_umeng_appkey = R.string.config_umeng_appkey
        val config_push_mi_appid = R.string.config_push_mi_appid
        val config_push_mi_appkey = R.string.config_push_mi_appkey
        val config_push_oppo_appkey = R.string.config_push_oppo_appkey
        val config_push_oppo_appsecret = R.string.config_push_oppo_appsecret
        val config_service_mobile = R.string.config_service_mobile
    }

    object color {
        val colorPrimary = R.color.colorPrimary
        val _333333 = R.color._333333
    }

    object raw {
        val nnd = R.raw.nnd
    }

    object LayoutRes2 {
        val fragment_image_card_dialog = R.layout.fragment_image_card_dialog
    }

    object IdRes {
        val tv_title = R.id.tv_title
        val tv_content = R.id.tv_content
        val btn_ok = R.id.btn_ok
        val iv_image = R.id.iv_image
    }
}
