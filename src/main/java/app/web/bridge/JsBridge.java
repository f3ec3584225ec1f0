/*
 * Exposes methods that page JavaScript can call through the WebView JavaScript interface. Most of
 * them drop null or empty input, then forward a fixed method name and the page's string to
 * JsCallDispatcher, which does the native work. The class is abstract and is built around one of
 * two web view kinds: the constructor used sets either x5WebView or systemWebView. The
 * page-control methods (close, go back, reload) act directly on whichever view is set and try
 * systemWebView first.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obdera.web.widget.X5WebView;

import lib.base.web.bridge.JsCallDispatcher;

/***********************************
 * 该类提供JS调用时所需的所有方法
 * 新增的JS交互，也在这里实现
 ***********************************/
public abstract class JsBridge {
    /**
     * Set by the X5 constructor; it stays null when the system WebView constructor is used, and
     * then share sets no flag.
     */
    public X5WebView x5WebView;
    /**
     * Set by the system WebView constructor; when it is non-null, the page-control methods use it
     * in preference to x5WebView.
     */
    public WebView systemWebView;

    public JsBridge(X5WebView webView) {
        this.x5WebView = webView;
    }

    public JsBridge(WebView webView) {
        this.systemWebView = webView;
    }
    //-----------------------------------------JS交互全部方法----------------------------------

    @JavascriptInterface
    public void OpenPhonePage(String type){
        // TextUtils.isEmpty is true for both null and "", so a call with no usable value never
        // reaches the dispatcher.
        if (TextUtils.isEmpty(type)){
            return;
        }
        JsCallDispatcher.callWithParam("OpenPhonePage",type);
    }

    @JavascriptInterface
    public void addReminder(String appStringCallBack){
        if (TextUtils.isEmpty(appStringCallBack)){
            return;
        }
        JsCallDispatcher.callWithParam("addReminder",appStringCallBack);
    }

    /**
     * 加入购物车回调
     */
    @JavascriptInterface
    public void appAddShoppingCartCallback(String appStringCallBack){
        if (TextUtils.isEmpty(appStringCallBack)){
            return;
        }
        JsCallDispatcher.callWithParam("appAddShoppingCartCallback",appStringCallBack);
    }

    @JavascriptInterface
    public void appBuyCourseCallback(String appStringCallBack){
        if (TextUtils.isEmpty(appStringCallBack)){
            return;
        }
        JsCallDispatcher.callWithParam("appBuyCourseCallback",appStringCallBack);
    }
    /**
     * 回调原生去登录
     */
    @JavascriptInterface
    public final void callNativeLogin() {
        // This takes no argument and uses call rather than callWithParam, so the dispatcher
        // receives only the name.
        JsCallDispatcher.call("callNativeLogin");
    }

    /**
     * 回调原生关闭当前页面
     */
    @JavascriptInterface
    public final void closeCurrentPage() {
        // The Activity is finished only when the view's context is itself an Activity; any other
        // kind of context leaves the page open.
        if (systemWebView != null) {
            Context context = systemWebView.getContext();
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (x5WebView != null) {
            Context con = x5WebView.getContext();
            if (con != null && con instanceof Activity) {
                ((Activity) con).finish();
            }
        }
    }

    /**
     * 通用JS接口回调function
     */
    @JavascriptInterface
    public void commonJSCallback(String appStringCallBack){
        if (TextUtils.isEmpty(appStringCallBack)){
            return;
        }
        JsCallDispatcher.callWithParam("commonJSCallback",appStringCallBack);
    }

    @JavascriptInterface
    public void freeVideoPlay(String vid){
        if (TextUtils.isEmpty(vid)){
            return;
        }
        JsCallDispatcher.callWithParam("freeVideoPlay",vid);
    }

    /**
     * 回调原生联系客服页面
     */
    @JavascriptInterface
    public final void goToCustomerService() {
        JsCallDispatcher.call("goToCustomerService");
    }
    @JavascriptInterface
    public final void gobackParentPage() {
        // The page calls on the bridge's thread; the web view is used on the UI thread.
        if (systemWebView != null) {
            systemWebView.post(() -> {
                // This walks back through the web view's own history first and only finishes the
                // Activity once there is nothing to go back to.
                if (systemWebView.canGoBack()) {
                    systemWebView.goBack();
                } else {
                    Context context = systemWebView.getContext();
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else if (x5WebView != null) {
            x5WebView.post(() -> {
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    Context con = x5WebView.getContext();
                    if (con != null && con instanceof Activity) {
                        ((Activity) con).finish();
                    }
                }
            });
        }
    }

    /**
     * 支付定金
     */
    @JavascriptInterface
    public void gotoFrontPayPage(String type){
        if (TextUtils.isEmpty(type)){
            return;
        }
        JsCallDispatcher.callWithParam("gotoFrontPayPage",type);
    }

    /**
     * 支付尾款
     */
    @JavascriptInterface
    public void gotoTailPayPage(){
        // The page passes nothing here, so an empty string is forwarded as the parameter.
        JsCallDispatcher.callWithParam("gotoTailPayPage","");
    }

    /**
     * 访问直播间方法
     */
    @JavascriptInterface
    public final void jumpLiveRoom(String token) {
        // Unlike most methods here, there is no empty check, so a null or empty token is still
        // dispatched.
        JsCallDispatcher.callWithParam("jumpLiveRoom", token);
    }

    @JavascriptInterface
    public void mobileAuditionPlay(String audition){
        if (TextUtils.isEmpty(audition)){
            return;
        }
        JsCallDispatcher.callWithParam("mobileAuditionPlay",audition);
    }

    @JavascriptInterface
    public void mobileOpenNewPage(String page){
        if (TextUtils.isEmpty(page)){
            return;
        }
        JsCallDispatcher.callWithParam("mobileOpenNewPage",page);
    }

    /**
     * H5刷新页面
     */
    @JavascriptInterface
    public final void reloadCurrentPage() {
        // The page calls on the bridge's thread; the web view is used on the UI thread.
        if (systemWebView != null) {
            // Only one view is reloaded, with systemWebView chosen when both are set.
            systemWebView.post(() -> systemWebView.reload());
        } else if (x5WebView != null) {
            x5WebView.post(() -> x5WebView.reload());
        }
    }


    /**
     * 跳转订单页面
     */
    @JavascriptInterface
    public void mobile_RemoteGoOrderPage(String goOrder) {
        if (TextUtils.isEmpty(goOrder)){
            return;
        }
        JsCallDispatcher.callWithParam("mobile_RemoteGoOrderPage", goOrder);
    }
    
    /**
     * 跳转直播页面
     */
    @JavascriptInterface
    public final void mobile_RemoteLive(String remoteLive) {
        if (TextUtils.isEmpty(remoteLive)){
            return;
        }
        JsCallDispatcher.callWithParam("mobile_RemoteLive", remoteLive);
    }
    /**
     * 跳转新版跳转考卷
     */
    @JavascriptInterface
    public final void mobile_RemoteNewPaper(String remotePaper) {
        if (TextUtils.isEmpty(remotePaper)){
            return;
        }
        JsCallDispatcher.callWithParam("mobile_RemoteNewPaper", remotePaper);
    }
    /**
     * 跳转考卷
     */
    @JavascriptInterface
    public final void mobile_RemotePaper(String remotePaper) {
        if (TextUtils.isEmpty(remotePaper)){
            return;
        }
        JsCallDispatcher.callWithParam("mobile_RemotePaper", remotePaper);
    }

    /**
     * 跳转播放视频页面
     */
    @JavascriptInterface
    public final void mobile_RemotePlay(String remote) {
        if (TextUtils.isEmpty(remote)){
            return;
        }
        JsCallDispatcher.callWithParam("mobile_RemotePlay", remote);
    }

    /**
     *  删除某一天/某一个时间段的提醒
     */
    @JavascriptInterface
    public void removeReminder(String time){
        if (TextUtils.isEmpty(time)){
            return;
        }
        JsCallDispatcher.callWithParam("removeReminder",time);
    }

    /**
     *  保存图片到相册
     */
    @JavascriptInterface
    public void saveImg(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        JsCallDispatcher.callWithParam("saveImg",url);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String shareInfo){
        // The share flag is set on the X5 view before dispatching; shareInfo is forwarded even
        // when it is empty.
        if(null != x5WebView){
            x5WebView.setShareFlag(true);
        }
        JsCallDispatcher.callWithParam("share",shareInfo);
    }

    /**
     * 调用QQ群
     */
    @JavascriptInterface
    public void startQQ(String QQ){
        // There is no empty check, so the page's value is passed through as given.
        JsCallDispatcher.callWithParam("startQQ",QQ);
    }

    /**
     * 设置横屏
     */
    @JavascriptInterface
    public void toggleLandscape(){
        // Both orientation calls send only a name through call, with no parameter.
        JsCallDispatcher.call("toggleLandscape");
    }

    /**
     * 关闭横屏
     */
    @JavascriptInterface
    public void togglePortrait(){
        JsCallDispatcher.call("togglePortrait");
    }


}
