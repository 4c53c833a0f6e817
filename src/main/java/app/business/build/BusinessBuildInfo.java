/*
 * Compile-time constants describing the business application's release build: its package
 * identifier, version code and name, an empty flavor and debugging turned off.
 */
package app.business.build;

public final class BusinessBuildInfo {
    public static final String applicationId = "com.zensarex.business";
    /** @deprecated */
    @Deprecated
    public static final String legacyApplicationId = "com.zensarex.business";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 31;
    public static final String versionName = "1.3.2";
    public static final boolean debug = false;
}
