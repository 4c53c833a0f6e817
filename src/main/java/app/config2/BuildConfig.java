package app.config2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.sampleapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "nnda";
    public static final int VERSION_CODE = 31;
    public static final String VERSION_NAME = "1.3.2";
    // WeChat app id and mini-program ids: placeholders, not real keys
    public static final String WX_APP_ID = "wx_placeholder_appid";
    public static final String MINI_WX_APP_ID = "placeholder-wx-mini-id";
    public static final String MINI_DEV_WX_APP_ID = "placeholder-wx-mini-dev-id";
}
