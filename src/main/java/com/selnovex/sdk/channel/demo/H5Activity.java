/*
 * Hosts the H5 game. It shows a tap-to-login background, starts the DFPlatformAPI SDK, and after a
 * successful login fetches a game URL, gives the signed login fields to the web view's JavaScript
 * interface and loads that URL. Control runs initSDK, then onInitResult, login, onLoginResult,
 * loadUrl and saveLoginInfo. Failed logins and successful logouts go back through reloadLogin,
 * which returns to the background page and asks for login again. The fields first and
 * isInitSuccess are shared between the SDK callbacks and the UI handlers, and the lifecycle,
 * result, permission and touch callbacks are forwarded to the SDK.
 */
package com.selnovex.sdk.channel.demo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.http.model.GameUrlData;
import com.selnovex.sdk.channel.http.utils.Utils;
import com.selnovex.sdk.channel.utils.MethodPasser;
import com.selnovex.sdk.channel.utils.ResUtil;
import com.selnovex.sdk.channel.utils.Util;
import com.selnovex.sdk.channel.webview.OSWebView;
import com.selnovex.sdk.channel.webview.WebViewJsInterfaceImp;
import com.selnovex.sdk.channel.webview.handler.OpenUrlHandler;
import com.selnovex.sdk.channel.webview.handler.PageDoneHandler;
import com.selnovex.sdk.channel.webview.wk.IWebView;
import com.google.gson.JsonObject;

public class H5Activity extends Activity{
    private static final String TAG = "IssuerSdk";
    protected View background;
    private ImageView imageView;
    private FrameLayout mFrame;
    private IWebView mWebview;
    private ProgressBar loadingProgressBar = null;
    private WebViewJsInterfaceImp webViewJsInterfaceImp;
    /**
     * The page-done handler clears this after the first finished load, so the background is hidden
     * only once; later loads, such as BACKGROUND_HTML in reloadLogin, leave it as it is.
     */
    private boolean first = true;
    private String defaultUrl = "";
    /**
     * Becomes true only in onInitResult(true); until then, taps on the background start no login.
     */
    private boolean isInitSuccess = false;
    /**
     * Local asset page that reloadLogin loads into the hidden web view while login is asked for
     * again.
     */
    private static final String BACKGROUND_HTML = "file:///android_asset/background.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes ahead of
        // inflating the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout and view IDs are looked up by name through getIdentifier, so these resources
        // must exist in the app package; getIdentifier returns 0 for an unknown name.
        mFrame = (FrameLayout) LayoutInflater.from(this).inflate(
                getResources().getIdentifier("dfi_progress", "layout", getPackageName()), null);
        setContentView(mFrame);
        loadingProgressBar = findViewById(getResources().getIdentifier("dfi_h5_reg_req_code_gif_view", "id", getPackageName()));
        background = findViewById(getResources().getIdentifier("dfi_progress_background", "id", getPackageName()));
        imageView = findViewById(getResources().getIdentifier("dfi_progress_iv", "id", getPackageName()));
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast repeat tap only shows a toast; any other tap starts login, but only after
                // SDK init has succeeded.
                if (Utils.isFastDoubleClick(H5Activity.this)) {
                    Toast.makeText(H5Activity.this, "请勿点击太快", Toast.LENGTH_SHORT).show();
                } else {
        if (isInitSuccess){
                    DFPlatformAPI.getInstance().login();
        }
                }
            }
        });
        // The web view is created and set up, gets the optional progress bar from setLoadingStyle,
        // and is then added to mFrame with calculatedWebViewSize's params.
        mWebview = OSWebView.create(this);
        mWebview.defaultSetting();
        mWebview.setupClient();
        setLoadingStyle();
        FrameLayout.LayoutParams webViewSize = calculatedWebViewSize();
        mWebview.addTo(mFrame, webViewSize);
        mWebview.noScroll();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWebview().setOpenUrlHandler(new OpenUrlHandler() {
            @Override
            public boolean handle(String url) throws Exception {
                // Returning true marks the URL as handled. URLs that start with either of the two
                // listed schemes go to Util.jumpUri; any other URL, including an empty or null
                // one, returns false.
                if (!TextUtils.isEmpty(url) && (url.startsWith("alipay") || url.startsWith("weixin"))) {
                    Util.jumpUri(H5Activity.this, url, null);
                    return true;
                }
                return false;
            }
        });
        getWebview().setPageDoneHandler(new PageDoneHandler() {
            @Override
            public void handle(String url) throws Exception {
                if (first) {
                    getBackground().setVisibility(View.GONE);
                    first = false;
                }
            }
        });
        // saveLoginInfo sets the login info string held by this interface, and reloadLogin clears
        // it.
        webViewJsInterfaceImp = new WebViewJsInterfaceImp(this, getWebview());
        getWebview().addJavascriptInterface(webViewJsInterfaceImp);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered in onCreate and unregistered in onDestroy; the screen on and off actions pause
        // and resume the web view while the screen is locked.
        registerReceiver(homeAndLockReceiver, filter);
        // Subclass hook that runs last in onCreate.
        onCreated();
    }

    private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                getWebview().onResume();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                getWebview().onPause();
            }
        }
    };

    /**
     * Overridable, so a subclass can add steps around initSDK, which is final.
     */
    protected void onCreated() {
        initSDK();
    }

    /**
     * 初始化SDK
     */
    protected final void initSDK() {
        // init registers one listener for every SDK result, and onActivityCreate is reported right
        // after it.
        DFPlatformAPI.getInstance().init(this, new DFPlatformAPI.ISDKResultListener() {
            // 初始化结果回调
            public void onInitResult(boolean result) {
                Log.i(TAG, "onInitResult：" + result);
                //初始化成功为true, 不成功为false
                if (result) {
                    // The flag is set at once, so taps on the background work immediately. The
                    // automatic login waits 1000 ms and first swaps the image to the drawable
                    // named yj_default_background.
                    isInitSuccess = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(ResUtil.getDrawableId(H5Activity.this, "yj_default_background"));
                            DFPlatformAPI.getInstance().login();
                        }
                    }, 1000L);
                } else {
                    Toast.makeText(H5Activity.this, "初始化失败，请重新打开游戏", Toast.LENGTH_LONG).show();
                }
            }

            // 用户登录回调
            public void onLoginResult(boolean result, LoginCallbackData data) {
                // Only a success with non-null data goes on to fetch the game URL. Any failure
                // calls reloadLogin, so login is started again after each failed attempt.
                if (result && data != null) {
                    Log.i(TAG, "onLoginResult：" + result
                            + ",result, name:" + data.uname
                            + ",uid:" + data.uid
                            + ",ts:" + data.ts);
                    loadUrl();
                } else {
                    reloadLogin();
                }
            }

            // 退出游戏回调
            public void onExitResult(boolean result) {
            }

            // 用户退出登录回调
            public void onLogoutResult(boolean result) {
                // A successful logout also goes through reloadLogin, including the logout that
                // loadUrl triggers when no game URL arrives.
                if (result) {
                    // 退出登录成功后重新登录
                    reloadLogin();
                } else {
                    Log.i(TAG, "onLogoutResult：" + "failure");
                }
            }

            // 支付结果回调，参数result为true表示支付成功，否则为支付失败
            public void onPayResult(boolean result) {
                Log.d(TAG, "onPayResult:" + result);
            }

        @Override
            public void onUploadPlayerInfoResult(boolean ret) {
            
            }
        });

        DFPlatformAPI.getInstance().onActivityCreate(this);
    }

    /**
     * Resets to the pre-login state. It empties the JS interface's login info, loads the local
     * background page, hides the web view and then starts login again.
     */
    private void reloadLogin() {
        webViewJsInterfaceImp.setLoginInfo("");
        getWebview().load(BACKGROUND_HTML);
        getWebview().getWebView().setVisibility(View.GONE);
        DFPlatformAPI.getInstance().login();
    }

    private void loadUrl() {
        // The SDK hands the result back through MethodPasser.onPass, and the first argument must
        // be a GameUrlData.
        DFPlatformAPI.getInstance().getLoginUrl(new MethodPasser() {
            @Override
            public void onPass(Object... objects) {
                // A null result, an empty result and a result of the wrong type all take the same
                // path: a toast, then logout, whose successful result reaches reloadLogin and a
                // fresh login.
                if (objects == null || objects.length < 1 || !(objects[0] instanceof GameUrlData)) {
                    Log.i(TAG, "gameUrlData empty");
                    Toast.makeText(H5Activity.this, "登录游戏失败，请重试", Toast.LENGTH_LONG).show();
                    DFPlatformAPI.getInstance().logout();
                    return;
                }
                GameUrlData gameUrlData = (GameUrlData) objects[0];
                saveLoginInfo(gameUrlData);
            }
        });
    }

    /**
     * Packs uid, uname, sid, ts and sign into one JSON string. For example, uid 7, uname a, sid s,
     * ts 9 and sign g give {"uid":"7","uname":"a","sid":"s","ts":"9","sign":"g"}. login_url is not
     * put in the JSON; it is the page that gets loaded.
     */
    private void saveLoginInfo(GameUrlData gameUrlData) {
        String uid = gameUrlData.uid;
        String uname = gameUrlData.uname;
        String sid = gameUrlData.sid;
        String ts = gameUrlData.ts;
        String sign = gameUrlData.sign;
        String gameUrl = gameUrlData.login_url;
        Log.i(TAG, "u:" + uid + ",n:" + uname + ",ts:" + ts);
        try {
            JsonObject loginJson = new JsonObject();
            loginJson.addProperty("uid", uid);
            loginJson.addProperty("uname", uname);
            loginJson.addProperty("sid", sid);
            loginJson.addProperty("ts", ts);
            loginJson.addProperty("sign", sign);
            String loginInfo = loginJson.toString();
            // The login info is set before the load is posted, so it is already in place when the
            // game page loads.
            webViewJsInterfaceImp.setLoginInfo(loginInfo);
            // runOnUiThread makes the visibility change and the load run on the main thread,
            // whichever thread onPass is called on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWebview().getWebView().setVisibility(View.VISIBLE);
                    getWebview().load(gameUrl);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts the SDK exit flow instead of finishing the activity; onExitResult does
        // nothing here.
        DFPlatformAPI.getInstance().exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键调用退出接口，弹出退出界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DFPlatformAPI.getInstance().exit();
            // Returning true consumes the back key, so the default key handling does not also
            // reach onBackPressed and call exit a second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds a full-width, 3 px high horizontal progress bar drawn with the drawable named
     * webview_loadingbar_2, but only when that lookup returns non-null.
     */
    protected void setLoadingStyle() {
        Drawable drawable = getDrawable("webview_loadingbar_2");
        if (drawable != null) {
            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
            progressBar.setLayoutParams(params);
            progressBar.setProgressDrawable(drawable);
            mWebview.addProgressBar(progressBar);
        }
    }

    // OPPO刘海屏竖屏时，按刘海高度下移WebView
    private FrameLayout.LayoutParams calculatedWebViewSize() {
        // The params are full screen by default. topMargin is read from the system property only
        // when Util.hasNotchInScreenAtOppo is true and width <= height. The value is split on ':'
        // and then on ',' and the second piece of each is taken, so "10,20:30,80" gives screen[1]
        // "30,80" and a topMargin of 80. Too few pieces or a non-number throws inside the try, and
        // the margin stays 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Util.hasNotchInScreenAtOppo(this)) {
            WindowManager wm = getWindowManager();
            if (wm.getDefaultDisplay().getWidth() <= wm.getDefaultDisplay().getHeight()) {
                String property = Util.SystemProperties.get("ro.oppo.screen.heteromorphism");
                String[] screen = property.split(":");
                try {
                    params.topMargin = Integer.valueOf(screen[1].split(",")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * Returns 0 when the app package has no resource of that name and type.
     */
    public final int getRes(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    public final Drawable getDrawable(String name) {
        return getResources().getDrawable(getRes(name, "drawable"));
    }

    public ViewGroup getFrame() {
        return mFrame;
    }

    public ProgressBar getProgressBar() {
        return loadingProgressBar;
    }

    public View getBackground() {
        return background;
    }

    protected final IWebView getWebview() {
        return mWebview;
    }

    /**
     * Activity生命周期转发给SDK
     */
    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then the matching DFPlatformAPI method
        // with this activity.
        super.onStart();
        DFPlatformAPI.getInstance().onActivityStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DFPlatformAPI.getInstance().onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DFPlatformAPI.getInstance().onActivityResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DFPlatformAPI.getInstance().onActivityNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DFPlatformAPI.getInstance().onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        // Cookies are synced and the receiver registered in onCreate is unregistered before
        // super.onDestroy; the SDK is told last.
        getWebview().syncCookie();
        unregisterReceiver(homeAndLockReceiver);
        super.onDestroy();
        DFPlatformAPI.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DFPlatformAPI.getInstance().onActivityRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DFPlatformAPI.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DFPlatformAPI.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the web view and the SDK receive every activity result, the web view first.
        mWebview.onActivityResult(requestCode, resultCode, data);
        DFPlatformAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 权限申请结果转发给SDK
         */
        DFPlatformAPI.getInstance().onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 触摸事件转发给SDK
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The SDK sees every touch before normal dispatch; its return value is ignored, and the
        // result comes from super.
        DFPlatformAPI.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

}
