/*
 * Names int constants for themes, strings, layouts, view ids and drawables, grouped into nested
 * classes by kind. No method reads, combines or checks them, so each group is only a namespace
 * reached by a qualified name such as Resources2.Ids.root. Each field is a static final int with a
 * literal value, which Java treats as a compile-time constant and copies into every class that
 * reads it, so a changed value only reaches callers once they are recompiled.
 */
package analytics;

/**
 * The class has only static nested classes and no instance state, so callers never need an
 * instance of it.
 */
public final class Resources2 {
    /**
     * Each nested class is static, so its fields are read without any instance of the outer class.
     */
    public static final class ThemeStyles {
        public static final int Theme_UMDefault = 2131886556;
        public static final int umeng_socialize_popup_dialog = 2131886797;
    }

    /**
     * String constants, each a separate field; no count or table in this file depends on them, so
     * adding one changes nothing else here.
     */
    public static final class Strings {
        public static final int app_name = 2131820576;
        public static final int umeng_socialize_sharetodouban = 2131820850;
        public static final int umeng_socialize_sharetolinkin = 2131820851;
        public static final int umeng_socialize_sharetorenren = 2131820852;
        public static final int umeng_socialize_sharetosina = 2131820853;
        public static final int umeng_socialize_sharetotencent = 2131820854;
        public static final int umeng_socialize_sharetotwitter = 2131820855;
    }

    /**
     * Layout constants, kept apart from the view ids below so that a layout number and an id
     * number are never mixed up by name.
     */
    public static final class Layouts {
        public static final int socialize_share_menu_item = 2131493178;
        public static final int umeng_socialize_oauth_dialog = 2131493195;
        public static final int umeng_socialize_share = 2131493196;
    }

    /**
     * View id constants, the largest group here, read by name only.
     */
    public static final class Ids {
        public static final int progress_bar_parent = 2131296945;
        public static final int root = 2131296987;
        public static final int socialize_image_view = 2131297059;
        public static final int socialize_text_view = 2131297060;
        public static final int umeng_back = 2131297410;
        public static final int umeng_del = 2131297411;
        public static final int umeng_image_edge = 2131297412;
        public static final int umeng_share_btn = 2131297413;
        public static final int umeng_share_icon = 2131297414;
        public static final int umeng_socialize_follow = 2131297415;
        public static final int umeng_socialize_follow_check = 2131297416;
        public static final int umeng_socialize_share_bottom_area = 2131297417;
        public static final int umeng_socialize_share_edittext = 2131297418;
        public static final int umeng_socialize_share_titlebar = 2131297419;
        public static final int umeng_socialize_share_word_num = 2131297420;
        public static final int umeng_socialize_titlebar = 2131297421;
        public static final int umeng_title = 2131297422;
        public static final int umeng_web_title = 2131297423;
        public static final int webView = 2131297477;
    }

    /**
     * Drawable constants, read by name like every other group.
     */
    public static final class Drawables {
        public static final int umeng_socialize_back_icon = 2131231115;
        public static final int umeng_socialize_btn_bg = 2131231116;
        public static final int umeng_socialize_copy = 2131231117;
        public static final int umeng_socialize_copyurl = 2131231118;
        public static final int umeng_socialize_delete = 2131231119;
        public static final int umeng_socialize_edit_bg = 2131231120;
        public static final int umeng_socialize_fav = 2131231121;
        public static final int umeng_socialize_menu_default = 2131231122;
        public static final int umeng_socialize_more = 2131231123;
        public static final int umeng_socialize_share_music = 2131231124;
        public static final int umeng_socialize_share_video = 2131231125;
        public static final int umeng_socialize_share_web = 2131231126;
        public static final int umeng_socialize_wechat = 2131231127;
        public static final int umeng_socialize_wxcircle = 2131231128;
    }
}
