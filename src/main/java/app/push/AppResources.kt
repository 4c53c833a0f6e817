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

    object layout {
        val layout_score_entrance = R.layout.layout_score_entrance
        val layout_score_anim = R.layout.layout_score_anim
    }

    object id {
        val iv_0 = R.id.iv_0
        val iv_1 = R.id.iv_1
        val iv_2 = R.id.iv_2
        val iv_3 = R.id.iv_3
        val iv_4 = R.id.iv_4
        val tv_0 = R.id.tv_0
        val tv_1 = R.id.tv_1
        val tv_2 = R.id.tv_2
        val tv_3 = R.id.tv_3
        val tv_4 = R.id.tv_4
        val score_layout = R.id.score_layout
    }

    object LayoutRes2 {
        val layout_tag_chioce = R.layout.layout_tag_chioce
        val empty_control_video = R.layout.empty_control_video
        val seekbar_layout = R.layout.seekbar_layout
        val fragment_image_card_dialog = R.layout.fragment_image_card_dialog
    }

    object IdRes {
        val flexBoxLayout = R.id.flexBoxLayout
        val progressBar = R.id.progressBar
        val tv_toast = R.id.tv_toast
        val view_start = R.id.view_start
        val view_end = R.id.view_end
        val layout_color = R.id.layout_color
        val tv_progress = R.id.tv_progress
        val tv_title = R.id.tv_title
        val tv_content = R.id.tv_content
        val btn_ok = R.id.btn_ok
        val iv_image = R.id.iv_image
    }

    object DrawableRes2 {
        val shape_stroke_tag_selected = R.drawable.shape_stroke_tag_selected
        val shape_stroke_tag_unselected = R.drawable.shape_stroke_tag_unselected
    }

    object ColorRes {
        val _d8364a = R.color._d8364a
        val _999999 = R.color._999999
    }

    object DimenRes {
        val _4dp = R.dimen._4dp
        val _8dp = R.dimen._8dp
        val _16dp = R.dimen._16dp
    }
}
