// Stand-in for the Aliyun push SDK's AmsGlobalHolder, which Maven does not serve.
// Not the real library: it holds the package name that PushServiceFactory.init records.
package com.alibaba.sdk.android.ams.common.global;

public final class AmsGlobalHolder {
    private static String packageName;

    private AmsGlobalHolder() {
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
