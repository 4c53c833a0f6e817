// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which Maven does not serve.
// Not the real library: only the members this app uses.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
