// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which Maven does not serve.
// Not the real library: only the members this app uses.
package com.qiyukf.unicorn.api;

/** Where a customer-service session was opened from. */
public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    /** Service group to route to; 0 when none is chosen. */
    public long groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
