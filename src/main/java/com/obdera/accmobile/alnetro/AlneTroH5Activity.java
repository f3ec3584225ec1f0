/*
 * Shows a web page in an X5 web view, built from fixed login query parameters plus the user name
 * and ID card taken from the launching intent. Page scripts call the JsBridge built in
 * setJSFunction. startVideo checks the network and opens AlneTroPlayerActivity, directly on Wi-Fi
 * or after a mobile-data warning dialog. takePhotoForExam opens PlayCameraActivity, openImg shows
 * a PhotoDialog, and faceRecogForLogin starts a front-camera capture. Starting the player sets
 * reloadOnResume, so the page's studyPageReload script runs once when the user comes back.
 * EventBus registration in onCreate is matched by unregistration in onDestroy.
 */
package com.obdera.accmobile.alnetro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleViewWeb;
import com.obdera.accmobile.alnetro.util.InternalStorageContentProvider;
import com.obdera.accmobile.personal.view.PhotoDialog;
import com.obdera.accmobile.personal.view.CustomDialog;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.widget.X5WebView;
import com.gyf.barlibrary.ImmersionBar;

import app.util2.Logger;
import app.util2.UrlHelper;
import app.alnetro.exam.ExamWebHelper;
import app.web.bridge.JsBridge;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * Title: 积教点播webView 
 */
public class AlneTroH5Activity extends X5JSWebActivity {
    /**
     * Prefix for every log line; the static getLogTag lets the anonymous bridge class read it.
     */
    public String logTag = "AlneTroH5Act ";
	/**
	 * Action codes understood by handleJsFunction: 1 runs the page's studyPageReload(), 2 runs its
	 * hideToast(); any other value does nothing.
	 */
	public static int actionReload = 1;
	public static int actionHideToast = 2;
	public String userName;
    public String idCard;
	/**
	 * Set by startPlayer just before the player opens, then consumed and cleared in onResume, so
	 * the page reloads once per return from the player.
	 */
	public boolean reloadOnResume = false;

    // 调用拍照功能获取人脸
    public File photoFile;
    /**
     * The three values passed to faceRecogForLogin, kept by openFaceCamera when the capture is
     * started.
     */
    public String faceParam1;
    public String faceParam2;
    public String faceParam3;

    /**
     * SD卡上的存储权限
     */
    public final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public String getDefaultTitle() {
        return null;
    }

    @Override
    public void initExtensions() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate, so userName and idCard are already filled by the time getUrl
    	// can be asked for the address.
    	getIntentData();
        super.onCreate(savedInstanceState);
        // Output file for camera captures in the app's external cache directory; used only when
        // external storage is mounted.
        photoFile = new File(getExternalCacheDir(), InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME);
        initBarAndEvents();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
        	// The flag is cleared right after the reload is queued, so a second resume without a
        	// new player launch does not reload again.
        	handleJsFunction(actionReload);
        	reloadOnResume = false;
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initBarAndEvents.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and closes the activity only when there is nothing
        // left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 网页可后退时先后退，否则关闭页面
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the key, so the base class does not also handle back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initBarAndEvents() {
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true, 0.1f).init();
        EventBus.getDefault().register(this);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // The title bar's close view always finishes the activity, skipping web history, unlike
        // the back key.
        TitleViewWeb titleViewWeb = new TitleViewWeb(getApplicationContext());
        titleViewWeb.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return titleViewWeb;
    }

    @Override
    public String getUrl() {
		// The fixed parts are joined in this order; user name and ID card are appended as they
		// are, and a missing extra is appended as the text "null" by string concatenation.
		String url1 = "https://portal.example/app_portal/userLogin/view.do?op=";
		String prefix = "loginApp";
		String params = "&vl=0&isWeixin=1";
		String gzip = "&outSystemSign=guangdongjlcyry";
		String shortSet = "&loginSet=4";
		String param3 = "&loginType=3";
		String str = url1 + prefix + params + gzip + shortSet + param3;
		
		String newUrl = str + "&userName=" + userName + "&idCard=" + idCard;
		
        // Only the fixed part is logged, without user name and ID card; the returned address is
        // the full string passed through UrlHelper.decodeUrl.
        Logger.logErrorWithTag(logTag, "webUrl = " + UrlHelper.decodeUrl(str) );
        return UrlHelper.decodeUrl(newUrl);
    }

    @Override
    public String getJsInterfaceName() {
        // Name for the JavaScript interface whose bridge object is built in setJSFunction.
        return "app";
    }
    
	/**
	 * Bridge methods run off the UI thread, so the javascript: call is posted with runOnUiThread;
	 * the web view is null-checked before it is used.
	 */
	public void handleJsFunction(final int action) {
    	Logger.logErrorWithTag(logTag, "jsFunction !!!");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 == action) {
                	X5WebView reloadCheckWebView = getReloadCheckWebView(AlneTroH5Activity.this);
                    if (reloadCheckWebView != null) {
                    	getReloadWebView(AlneTroH5Activity.this).loadUrl("javascript:studyPageReload()");
                    }
                }  else if (2 == action) {
                	X5WebView toastCheckWebView = getToastCheckWebView(AlneTroH5Activity.this);
                    if (toastCheckWebView != null) {
                    	getToastWebView(AlneTroH5Activity.this).loadUrl("javascript:hideToast()");
                    }
                }                
            }
        });
    }

    public static String getLogTag(AlneTroH5Activity activity) {
        return activity.logTag;
    }
	
	/**
	 * The check getters and the load getters all return the same webView field, so the null check
	 * covers the view that then gets loadUrl.
	 */
	public static X5WebView getReloadCheckWebView(AlneTroH5Activity activity) {
    	return activity.webView;
    }
	
	public static X5WebView getToastCheckWebView(AlneTroH5Activity activity) {
    	return activity.webView;
    }

    public static X5WebView getReloadWebView(AlneTroH5Activity activity) {
        return activity.webView;
    }

    public static X5WebView getToastWebView(AlneTroH5Activity activity) {
        return activity.webView;
    }
    	
    @Override
    public void setJSFunction() {
    	Logger.logErrorWithTag(logTag, "setJSFunction !!!");

        // Methods marked @JavascriptInterface are called on a WebView background thread; those
        // that touch UI post to the UI thread themselves.
        jsInterface = new JsBridge(webView) {

            // This method and hideToast only log; the page-side functions of the same names are
            // what handleJsFunction invokes.
            @JavascriptInterface
        	public void studyPageReload() {
                Logger.logErrorWithTag(getLogTag(AlneTroH5Activity.this), "setJSFunction studyPageReload");
            }

            @JavascriptInterface
            public void hideToast() {
                Logger.logErrorWithTag(getLogTag(AlneTroH5Activity.this), "setJSFunction hideToast");
            }

            @JavascriptInterface
        	public void startVideo(final String json) {
                Logger.logErrorWithTag(getLogTag(AlneTroH5Activity.this), "setJSFunction startVideo json = " + json);
                Context context = ModelApplication.getInstance().getApplicationContext();
                // No network shows a toast and nothing else; Wi-Fi starts the player straight from
                // the bridge thread; any other connection shows the warning dialog on the UI
                // thread first.
                if (NetUtil.detectAvailable(context)) {
                    if (NetUtil.detectWifi(context)) {
                        startPlayerHelper(AlneTroH5Activity.this, json);
                    } else {
                        AlneTroH5Activity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWarningHelper(AlneTroH5Activity.this, json);
                            }
                        });
                    }
                } else {
                    MyToast.show(AlneTroH5Activity.this.getApplicationContext(), R.string.global_no_internet);
                }
            }

            @JavascriptInterface
        	public void takePhotoForExam(String uploadPicPath) {
        		Logger.logErrorWithTag(getLogTag(AlneTroH5Activity.this), "setJSFunction takePhotoForExam uploadPicPathForExam = " + uploadPicPath);

        		if (NetUtil.detectAvailable(ModelApplication.getInstance().getApplicationContext())) {
                    // The exam pages hand the same JSON as to the in-video exam (ExamWebHelper).
                    uploadPicPath = ExamWebHelper.parseUploadUrl(uploadPicPath);
                    if (!TextUtils.isEmpty(uploadPicPath)) {
                        Intent pi = new Intent(AlneTroH5Activity.this, PlayCameraActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("uploadPicPath", uploadPicPath);
                        // The "Exam" marker tells the camera screen this capture came from the
                        // exam page.
                        bd.putString("from", "Exam");
                        pi.putExtras(bd);
                        AlneTroH5Activity.this.startActivity(pi);
                    }
                } else {
                    MyToast.showAtCenter(AlneTroH5Activity.this.getApplicationContext(), R.string.global_no_internet);
                }
        	}

            @JavascriptInterface
        	public void openImg() {
        		// Dialogs must be created on the UI thread, hence the post.
        		AlneTroH5Activity.this.runOnUiThread(new Runnable() {
        			@Override
        			public void run() {
        				new PhotoDialog(AlneTroH5Activity.this).show();
        			}
        		});
        	}

            @JavascriptInterface
        	public void faceRecogForLogin(String param1, String param2, String param3) {
				AlneTroH5Activity.this.openFaceCamera(param1, param2, param3);
			}
        };
    }
    
    /**
     * Static helpers let the anonymous bridge and dialog callbacks call the activity's instance
     * methods.
     */
    public static void startPlayerHelper(AlneTroH5Activity activity, String json) {
        activity.startPlayer(json);
    }

    public static void showWarningHelper(AlneTroH5Activity activity, String json) {
        activity.showMobileDataWarning(json);
    }
    
	public final void showMobileDataWarning(final String courseJson) {
        CustomDialog cd = new CustomDialog(this);
        cd.setButtonMode(2);
        // Warns that a mobile network is in use and suggests Wi-Fi.
        cd.setMessage(Html.fromHtml("<font color='#FF0000'>！！！网络提示！！！</font><br>您正在使用2G/3G/4G/5G网络，会消耗大量数据流量，建议您在Wifi下面使用！"));
        // The continue button still starts the player with the same course JSON.
        cd.setCancelButton("继续播放", new CustomDialog.ButtonCallback() {
            @Override
            public void onButtonClick(Button btn, CustomDialog dialog) {
                startPlayerHelper(AlneTroH5Activity.this, courseJson);
            }
        });
        // The stop button's callback is empty, so choosing it leaves the player unopened.
        cd.setOkButton("停止播放", new CustomDialog.ButtonCallback() {
            @Override
            public void onButtonClick(Button btn, CustomDialog dialog) {}
        });
        cd.show();
    }
	
	public final void startPlayer(final String json) {
		// Hides the page's toast first, then sets reloadOnResume before launching, so the reload
		// in onResume happens after returning from the player.
		handleJsFunction(actionHideToast);

        Intent pi = new Intent(AlneTroH5Activity.this, AlneTroPlayerActivity.class);
        pi.putExtra("params1", json);
        reloadOnResume = true;
        startActivity(pi);
    }
	
	public final void getIntentData() {
		// Reads "params1" as user name and "params2" as ID card, either from the extras bundle or
		// directly from the intent; both end up null when absent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userName = bundle.getString("params1");
			idCard = bundle.getString("params2");
		} else {
            userName = getIntent().getStringExtra("params1");
            idCard = getIntent().getStringExtra("params2");
		}

		Logger.logInfo(logTag + " getIntentData mUserName = " + userName + " mIdCard = " + idCard);
	}

	/***************  调用拍照功能  ***************/

	/**
	 * 到相机界面
	 */
	public void openCamera() {
		// With mounted external storage the output URI comes from FileProvider with authority
		// package name plus ".fileprovider"; otherwise InternalStorageContentProvider.contentUri
		// is used.
		String sdState = Environment.getExternalStorageState();
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			getImageByCamera.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Environment.MEDIA_MOUNTED.equals(sdState) ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile) : InternalStorageContentProvider.contentUri);
			getImageByCamera.putExtra("return-data", true);
			// Request code 9528 marks a plain capture; any exception while building or starting
			// the intent is swallowed, so the call then has no effect.
			startActivityForResult(getImageByCamera, 9528);
		} catch (Exception ignored) {
		}
	}

    public void openFaceCamera(String uid, String realname, String idcard) {
		// Kept in fields before the camera starts so the values outlive the capture round trip.
		faceParam1 = uid;
		faceParam2 = realname;
		faceParam3 = idcard;

		String sdState = Environment.getExternalStorageState();
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// 前置摄像头
		getImageByCamera.putExtra("android.intent.extras.CAMERA_FACING", 1);
		try {
			getImageByCamera.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Environment.MEDIA_MOUNTED.equals(sdState) ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile) : InternalStorageContentProvider.contentUri);
			getImageByCamera.putExtra("return-data", true);
			// Request code 1111 marks a face capture, apart from openCamera's 9528.
			startActivityForResult(getImageByCamera, 1111);
		} catch (Exception ignored) {
		}
	}
}
