// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which Maven does not serve.
// Not the real library: only the members this app uses.
package com.qiyukf.unicorn.api;

/** Notification settings for incoming service messages; the app keeps the defaults. */
public class StatusBarNotificationConfig {
}
