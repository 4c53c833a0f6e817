// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which Maven does not serve.
// Not the real library: only the members this app uses.
package com.qiyukf.unicorn.api.msg;

/** A customer-service message. */
public interface UnicornMessage {
    String getContent();

    /** Time of the message in milliseconds. */
    long getTime();

    String getExtension();
}
