/*
 * Native test screen for the DFPlatformAPI SDK. Buttons start login, logout, a payment, a
 * role-info upload and a reward-video ad, while the single listener registered in initSDK receives
 * the results. A successful init starts login at once, a successful login shows the user name, and
 * a successful logout starts login again. The lifecycle, result, permission and touch callbacks
 * are forwarded to the SDK, and the back key opens the SDK exit flow.
 */
package com.selnovex.sdk.channel.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.selnovex.sdk.channel.ad.AdConstants;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.listener.DefaultRewardAdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.entity.OrderInfo;


import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "YJSDKDemo";
    private Button btnLogin;
    private Button btnSwitch;
    private ImageView ivPay;
    private TextView tvUserName;
    private Button btnCreateRole;
    private Button btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come from compiled R constants, unlike H5Activity's lookups by name.
        setContentView(R.layout.activity_home);
        btnLogin = findViewById(R.id.btn_login);
        btnSwitch = findViewById(R.id.btn_switch);
        ivPay = findViewById(R.id.iv_pay);
        tvUserName = findViewById(R.id.tv_username);
        btnCreateRole = findViewById(R.id.btn_createRole);
        btnLogout = findViewById(R.id.btn_logout);
        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view ID.
        btnLogin.setOnClickListener(this);
        ivPay.setOnClickListener(this);
        btnCreateRole.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
            }
        });
        // Init starts only after the views are found, so tvUserName is already set when
        // onLoginResult writes to it.
        initSDK();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // Unlike H5Activity, a successful init calls login at once with no delay, and the login
        // result only updates the text view instead of loading a page.
        DFPlatformAPI.getInstance().init(this, new DFPlatformAPI.ISDKResultListener() {
            // 初始化结果回调
            public void onInitResult(boolean result) {
                Log.i(TAG, "onInitResult：" + result);
                //初始化成功为true, 不成功为false
                if (result) {
                    DFPlatformAPI.getInstance().login();
                }
            }

            // 用户登录回调
            public void onLoginResult(boolean result, LoginCallbackData data) {
                // On success, the name, uid and ts are logged and the name is shown; a failure is
                // only logged.
                if (result) {
                    Log.i(TAG, "onLoginResult：" + data.uname);
                    Log.i(TAG, "onLoginResult：" + data.uid);
                    Log.i(TAG, "onLoginResult：" + data.ts);
                    tvUserName.setText(data.uname);
                } else {
                    Log.i(TAG, "get Token fail");
                }
            }

            // 用户退出登录回调
            public void onLogoutResult(boolean result) {
                // A successful logout, such as one from the logout button, starts login again.
                if (result) {
                    // 退出登录成功后重新登录
                    DFPlatformAPI.getInstance().login();
                } else {
                    Log.i(TAG, "onLogoutResult：" + "failure");
                }
            }

            // 支付结果回调，参数result为true表示支付成功，否则为支付失败
            public void onPayResult(boolean result) {
                // Only a failed payment is logged; a success does nothing here.
                if (!result) {
                    Log.d(TAG, "支付回调失败");
                }
            }

            // 退出游戏回调
            public void onExitResult(boolean result) {
            }

            @Override
            public void onUploadPlayerInfoResult(boolean ret) {
            
            }
        });

        DFPlatformAPI.getInstance().onActivityCreate(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_pay:
                pay();
                break;
            case R.id.btn_login:
                DFPlatformAPI.getInstance().login();
                break;
            case R.id.btn_createRole:
                submitExtendData();
                break;
            case R.id.btn_logout:
                DFPlatformAPI.getInstance().logout();
                break;
            case R.id.btn_switch:
                // The ad button builds display options from the ad slot id string and shows a
                // reward video. Only onAdReward adds behaviour, by logging the result; the load
                // and load-failed callbacks defer to DefaultRewardAdListener.
                AdDisplayOptions displayOptions = new AdDisplayOptions.Builder("广告位id")
                        .build();
                DFPlatformAPI.getInstance().showAd(MainActivity.this, AdConstants.AD_REWARD_VIDEO, displayOptions, new DefaultRewardAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdLoadFailed(String ret) {
                        super.onAdLoadFailed(ret);
                    }

                    @Override
                    public void onAdReward(String result) {
                        Log.d(TAG, result);
                    }
                });
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts the SDK exit flow instead of finishing the activity.
        DFPlatformAPI.getInstance().exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键调用退出接口，弹出退出界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DFPlatformAPI.getInstance().exit();
            // Consuming the back key keeps the default key handling from also calling
            // onBackPressed and exit a second time.
            return true;
        }
        // Other keys carry on to the default handling.
        return false;
    }

    /**
     * Builds a sample order with amount 100 for product 9999, role 123456 and server1. orderId is
     * the current time in milliseconds as text; for example, 1234567 ms gives "1234567", so each
     * tap gets a new ID unless two taps fall in the same millisecond.
     */
    private void pay() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.amount = 100;
        orderInfo.productId = "9999";
        orderInfo.productName = "元宝";
        orderInfo.roleId = "123456";
        orderInfo.roleName = "角色名";
        orderInfo.roleLevel = 1;
        orderInfo.serverId = "server1";
        orderInfo.serverName = "服务器1";
        orderInfo.orderId = System.currentTimeMillis() + "";
        try {
            // extension repeats the order ID, role name, role ID and server name as JSON text. If
            // building it throws, the exception is dropped and pay still runs without extension
            // being set.
            JSONObject extension = new JSONObject();
            extension.put("order_id", orderInfo.orderId);
            extension.put("role_name", orderInfo.roleName);
            extension.put("role_id", orderInfo.roleId);
            extension.put("server_name", orderInfo.serverName);
            orderInfo.extension = extension.toString();
        } catch (Exception e) {
        }
        DFPlatformAPI.getInstance().pay(orderInfo);
    }

    /**
     * 以创建角色后为例，上传游戏中角色信息
     */
    private void submitExtendData() {

        // Reports role creation with the same role and server values that pay uses, so the sample
        // order matches the uploaded role.
        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        gamePlayerInfo.serverName = "服务器1";
        gamePlayerInfo.serverId = "server1";
        gamePlayerInfo.roleName = "角色名";
        gamePlayerInfo.roleLevel = 1;
        gamePlayerInfo.roleId = "123456";
        DFPlatformAPI.getInstance().uploadGamePlayerInfo(GamePlayerInfo.TYPE_CREATE_ROLE, gamePlayerInfo);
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
        // Unlike H5Activity, there is no receiver or web view to clean up here.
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
        // Only the SDK receives activity results here.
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
