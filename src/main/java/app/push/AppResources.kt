/*
 * Exposes resource ids through nested objects that mirror the groups in R, so that
 * AppResources.string.x reads like R.string.x. The unqualified R is this package's R class, since
 * no other is imported. Each nested object reads its ids into vals, not constants, when it is
 * first used.
 */
package app.push

/**
 * Resource ids read through one name; each member is the R value of the same name.
 */
object AppResources {
    /**
     * The lower-case groups follow R's own class names; the groups ending in Res further down hold
     * more ids of the same kinds.
     */
    object bool {
        val config_open_qiyu = R.bool.config_open_qiyu
    }

    /**
     * String ids, to be resolved with getString; each value is whatever the resource files declare
     * for the build.
     */
    object string {
        val config_app_name = R.string.config_app_name
        val config_qiyu_key = R.string.config_qiyu_key
        val config_umeng_appkey = R.string.config_umeng_appkey
        val config_push_mi_appid = R.string.config_push_mi_appid
        val config_push_mi_appkey = R.string.config_push_mi_appkey
        val config_push_oppo_appkey = R.string.config_push_oppo_appkey
        val config_push_oppo_appsecret = R.string.config_push_oppo_appsecret
        /**
         * IntentHelper.callServicePhone reads this string for the service phone number.
         */
        val config_service_mobile = R.string.config_service_mobile
    }

    object color {
        val colorPrimary = R.color.colorPrimary
        val _333333 = R.color._333333
    }

    /**
     * Raw ids name files under res/raw, which are opened as streams through
     * Resources.openRawResource.
     */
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

    /**
     * From here on the groups are named in the annotation style, but each still holds plain ids
     * read from R.
     */
    object LayoutRes {
        val layout_tag_chioce = R.layout.layout_tag_chioce
        val empty_control_video = R.layout.empty_control_video
        val seekbar_layout = R.layout.seekbar_layout
        val fragment_image_card_dialog = R.layout.fragment_image_card_dialog
        val layout_audio = R.layout.layout_audio
        val fragment_service_agreement_dialog = R.layout.fragment_service_agreement_dialog
    }

    /**
     * View ids, to be looked up with findViewById.
     */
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
        val layout_middle = R.id.layout_middle
        val iv_center = R.id.iv_center
        val tv_status_name = R.id.tv_status_name
        val tv_time = R.id.tv_time
        val circleProgressBar = R.id.circleProgressBar
        val btn_cancel = R.id.btn_cancel
    }

    object DrawableRes {
        val shape_stroke_tag_selected = R.drawable.shape_stroke_tag_selected
        val shape_stroke_tag_unselected = R.drawable.shape_stroke_tag_unselected
        val ic_audio_ing = R.drawable.ic_audio_ing
        val ic_audio_pause = R.drawable.ic_audio_pause
        val ic_audio_play = R.drawable.ic_audio_play
        val ic_audio_say = R.drawable.ic_audio_say
        val shape_oval_solid_blue = R.drawable.shape_oval_solid_blue
        val shape_oval_solid_e8e8e8 = R.drawable.shape_oval_solid_e8e8e8
    }

    object ColorRes {
        val _d8364a = R.color._d8364a
        val _999999 = R.color._999999
        val _4a90e2 = R.color._4a90e2
    }

    /**
     * Dimension ids; the pixel value comes from Resources at runtime, for example through
     * getDimensionPixelSize.
     */
    object DimenRes {
        val _4dp = R.dimen._4dp
        val _8dp = R.dimen._8dp
        val _16dp = R.dimen._16dp
    }

    object StringRes {
        val config_user_agreement = R.string.config_user_agreement
        val config_privacy_policy = R.string.config_privacy_policy
    }

    /**
     * AudioLayout is the attribute id array to pass when obtaining styled attributes; the
     * AudioLayout_ entries are indexes into the resulting TypedArray.
     */
    object StyleableRes {
        val AudioLayout = R.styleable.AudioLayout
        val AudioLayout_android_padding = R.styleable.AudioLayout_android_padding
        val AudioLayout_audioSize = R.styleable.AudioLayout_audioSize
        val AudioLayout_audioType = R.styleable.AudioLayout_audioType
    }
}
