// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), not the real library: only what this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge to the page. The page side (window.WebViewJavascriptBridge, injected
 * when a page finishes) has registerHandler(name, fn(data, respond)) and callHandler(name, data, fn(answer)).
 * The page signals queued messages by loading wvjbscheme://__WVJB_QUEUE_MESSAGE__; native then asks for
 * the queue, which comes back as wvjbscheme://return/<encoded JSON array>. Native messages go to the page
 * through WebViewJavascriptBridge._handleMessageFromNative(json).
 * Messages: {handlerName, data, callbackId} for calls, {responseId, responseData} for answers.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "wvjbscheme://";
    static final String BRIDGE_LOADED = SCHEME + "__BRIDGE_LOADED__";
    static final String QUEUE_MESSAGE = SCHEME + "__WVJB_QUEUE_MESSAGE__";
    static final String RETURN = SCHEME + "return/";

    /**
     * Unlike the library's script, this page side has no init or send, so a page that calls
     * WebViewJavascriptBridge.init or send throws.
     */
    private static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=1,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='" + QUEUE_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='js_'+(uid++);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + RETURN + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
            + "var h=handlers[m.handlerName];if(!h){return;}"
            + "h(m.data,function(a){if(m.callbackId){send({responseId:m.callbackId,responseData:a});}});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BridgeWebView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler handlerName; callBack (may be null) gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        // Until the page side is injected, messages wait and go out with it.
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatch(message);
        }
    }

    void injectBridge() {
        evaluateJavascript(PAGE_SIDE, null);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatch(message);
            }
        }
    }

    void handleBridgeUrl(String url) {
        if (url.startsWith(BRIDGE_LOADED)) {
            injectBridge();
        } else if (url.startsWith(QUEUE_MESSAGE)) {
            evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
        } else if (url.startsWith(RETURN)) {
            String data = url.substring(RETURN.length());
            // The page encodes the queue; a caller may already have decoded the url (a JSON array starts with '[').
            if (!data.startsWith("[")) {
                try {
                    data = URLDecoder.decode(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return;
                }
            }
            handleQueue(data);
        }
    }

    private void handleQueue(String json) {
        JSONArray messages;
        try {
            messages = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(stringOf(message, "responseData"));
                }
                continue;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction answer = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        return;
                    }
                    dispatch(response);
                }
            };
            // A message with no handlerName, or an unknown one, is dropped here; the library
            // passes a message without a handlerName to its default handler.
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            if (handler != null) {
                handler.handler(stringOf(message, "data"), answer);
            }
        }
    }

    /** The page may send data as a string or as an object; handlers get it as text. */
    private static String stringOf(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private void dispatch(JSONObject message) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        post(() -> evaluateJavascript(script, null));
    }
}
