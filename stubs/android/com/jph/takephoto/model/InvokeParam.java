// Stand-in for TakePhoto (com.jph.takephoto:takephoto_library), not the real library: only what this app calls.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** One call on the TakePhoto proxy, kept so it can be replayed once permissions are answered. */
public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
