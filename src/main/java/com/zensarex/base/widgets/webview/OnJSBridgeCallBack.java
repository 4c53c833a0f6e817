/*
 * A Java interface that uses Kotlin function types, so Kotlin implementers pass lambdas for the
 * asynchronous answers. Results go back either as return values (showLoginView, getLocalParamData,
 * getStatusBarHeight, getVersion) or through the callbacks of getUserInfo, getRecord and
 * callAppTrtc.
 */
package com.zensarex.base.widgets.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * BaseWebView 收到 H5 的调用后交给原生界面处理的回调
 */
public interface OnJSBridgeCallBack {
    void jump2NativePage(String uri);

    void showShareView();

    void shareWXMiniProgram(ShareMiniProgramInfo shareInfo);

    void getUserInfo(Function1<? super UserInfoRes, Unit> callback);

    UserInfoRes showLoginView();

    /**
     * isHidden follows TopNavigationBarParam: 1 hides the bar and 0 shows it.
     */
    void topNavigationBar(int isHidden);

    void goBack();

    void closeNativeView();

    void recordBegin(Function0<Unit> action);

    /**
     * The callback receives the recording as a base64 string and a success flag, or null and false
     * when there is none.
     */
    void getRecord(Function2<? super String, ? super Boolean, Unit> callback);

    void stopRecord();

    void saveLocalParamData(String key, String value);

    String getLocalParamData(String key);

    int getStatusBarHeight();

    void callAppTrtc(CallAppTrtc info, Function1<? super BaseJSBridgeDataT<Boolean>, Unit> callback);

    String getVersion();

    void switchToDesignerShopView(DesignerDetailParam designer);

    void switchToQuotationView(DecorateDetailParam decorationInfo);

    void showSharePageView(SharePageViewParam info);

    void showGoodsDetailView(GoodsDetailParam info);
}
