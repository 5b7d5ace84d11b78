/*
 * Static, stateless helpers for the SDK: JSON conversion through Gson and org.json, reflection
 * between objects and maps, reading app meta-data and asset files, opening URIs, checking
 * installed apps and declared permissions, and ending the app's processes. No method keeps state
 * between calls, and each Gson-based method builds a new Gson. Many helpers turn a failure into a
 * null, false or empty result instead of throwing.
 */
package com.selnovex.sdk.channel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnovex.sdk.channel.http.HttpConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具集合类
 */
public class Util {
    /**
     * Log tag used by the asset readers.
     */
    public static final String TAG = "DFChannelSDK";

    //vivo
    public static final String vivoAgreementUrl = "https://landing.vendor-one.example/agreement/vivo_protocol.html";
    public static final String vivoAgreementUrl2 = "https://landing.vendor-one.example/agreement/vivo_protocol2.html";
    //oppo
    public static final String oppoAgreementUrl = "https://landing.vendor-one.example/agreement/oppo_protocol.html";
    public static final String oppoAgreementUrl2 = "https://landing.vendor-one.example/agreement/oppo_protocol2.html";

    public static final String qianqiAgreementUrl = "https://www.partner-two.example/?page_id=383";
    public static final String qianqiAgreementUrl2 = "https://www.partner-two.example/?page_id=360";
    public static final String qianqiAgreementUrl_hengxiang = "https://www.partner-two.example/?page_id=342";
    public static final String qianqiAgreementUrl_dizi = "https://www.partner-two.example/?page_id=497";

    public static final String shunchenAgreementUrl = "http://www.partner-three.example/Public/assets/yinsitiaokuan.html";
    public static final String shunchenAgreementUrl2 = "http://front.partner-four.example/yinsixieyi.html";


    /**
     * Reads system properties through reflection on the framework class
     * android.os.SystemProperties, whose get is static. Returns "" on any reflective failure. A
     * null from the invoked method is passed through unchanged.
     */
    public static class SystemProperties {
        public static String get(String key) {
            String name = "";
            try {
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method method = clz.getMethod("get", String.class);
                // get is static, so it is invoked with no instance.
                name = (String) method.invoke(null, key);
            } catch (ClassNotFoundException e) {
                Log.e("error", "get error() ", e);
            } catch (NoSuchMethodException e) {
                Log.e("error", "get error() ", e);
            } catch (IllegalAccessException e) {
                Log.e("error", "get error() ", e);
            } catch (IllegalArgumentException e) {
                Log.e("error", "get error() ", e);
            } catch (InvocationTargetException e) {
                Log.e("error", "get error() ", e);
            }
            return name;
        }


    }

    /**
     * 将一个对象序列化成json字符串
     *
     * @param src 要序列化的对象
     */
    public static String obj2Json(Object src) {
        // A null input returns null rather than Gson's text null.
        if (src == null) {
            return null;
        }
        return new Gson().toJson(src);
    }

    /**
     * 将一个对象序列化成json字符串 （支持序列化时排除指定的字段，只有被标注了 @Expose注解的才会被序列化）
     *
     * @param src 要序列化的对象
     */
    public static String obj2ExposeJson(Object src) {
        if (src == null) {
            return null;
        }
        // A new Gson is built on every call; unmarked fields are left out even when they are
        // non-null.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        return gson.toJson(src);
    }

    /**
     * 将json字符串格式化成对象
     *
     * @param json       json字符串
     * @param srcClazz   对应的class
     */
    public static <T> T json2Obj(String json, Class<T> srcClazz) {
        // A null argument returns null without parsing; malformed JSON makes Gson throw
        // JsonSyntaxException, which is not caught here.
        if (json == null || srcClazz == null) {
            return null;
        }
        return new Gson().fromJson(json, srcClazz);
    }

    /**
     * 将json字符串格式化成对象
     *
     * @param json    json字符串
     * @param srcType 要格式化后的类型
     */
    public static <T> T json2Obj(String json, Type srcType) {
        if (json == null || srcType == null) {
            return null;
        }
        return new Gson().fromJson(json, srcType);
    }

    /**
     * 将json字符串格式化成对象 (支持格式化时，排除指定的字段，只有被标注了 @Expose注解的才会被序列化)
     *
     * @param json     json字符串
     * @param srcClazz 要格式化后的类型
     * @param <T>      返回对象
     */
    public static <T> T jsonExpose2Obj(String json, Class<T> srcClazz) {
        if (json == null || srcClazz == null) {
            return null;
        }

        // Unmarked fields of the target keep their default values even when the JSON contains
        // them.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        return gson.fromJson(json, srcClazz);
    }

    /**
     * 将json字符串格式化成对象 (支持格式化时，排除指定的字段，只有被标注了 @Expose注解的才会被序列化)
     *
     * @param json    json字符串
     * @param srcType 要格式化后的类型
     * @param <T>     返回对象的类型
     */
    public static <T> T jsonExpose2Obj(String json, Type srcType) {
        if (json == null || srcType == null) {
            return null;
        }

        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        return gson.fromJson(json, srcType);
    }

    /**
     * 将一个对象的非空字段转换成Map
     */
    public static Map<String, Object> obj2Map(final Object src) {
        if (src == null) {
            return null;
        }

        Map<String, Object> map = new LinkedHashMap<>();
        // Reads only fields declared on the runtime class itself, statics included, and no
        // inherited fields; null values are left out. For a class with name "a" and age null, the
        // map is {name=a}. A field that cannot be read is logged and skipped.
        Field[] fields = src.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            try {
                Field field = fields[i];
                field.setAccessible(true);     //设置些属性是可以访问的
                String key = field.getName();             //得到属性名   变量名
                Object val = field.get(src);      //得到此属性的值
                if (val != null) {
                    map.put(key, val);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 将Map对象转换成指定类的对象
     */
    public static Object map2Obj(final Map<String, Object> src, Class<?> objClz) {
        if (src == null || objClz == null) {
            return null;
        }

        try {
            // Needs an accessible no-argument constructor; if it is missing or inaccessible, the
            // exception is logged and null is returned.
            Object obj = objClz.newInstance();
            Field[] fields = objClz.getDeclaredFields();
            for (int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                final int mod = field.getModifiers();
                // Final and static fields are never written, even when the map has their names.
                if (Modifier.isFinal(mod) || Modifier.isStatic(mod)) {
                    continue;
                }
                field.setAccessible(true);     //设置些属性是可以访问的
                // Map keys with no matching field are ignored, and fields with no key keep their
                // constructed value. A value of the wrong type makes field.set throw
                // IllegalArgumentException, which propagates.
                if (src.containsKey(field.getName())) {
                    field.set(obj, src.get(field.getName()));
                }
            }

            return obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 向json字符串追加参数
     */
    public static String addParam2Json(String json, String key, Object value) {
        // Null or empty input returns null, and text that is not a JSON object comes back
        // unchanged. Otherwise the key is added or overwritten: {"a":1} with key b and value 2
        // gives {"a":1,"b":2}.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put(key, value);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }

    //region 封套函数

    public static String toJson(Object src) {
        // Behaves like obj2Json; the fromJson overloads below behave like json2Obj.
        if (src == null) {
            return null;
        }
        return new Gson().toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null || classOfT == null) {
            return null;
        }
        return new Gson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        if (json == null || typeOfT == null) {
            return null;
        }
        return new Gson().fromJson(json, typeOfT);
    }
    //endregion


    public static boolean hasNotchInScreenAtOppo(Context context) {
        // True only when the device declares this system feature; nothing else is checked.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * Never returns null: a missing package or absent meta-data yields an empty Bundle.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return new Bundle();
    }


    /**
     * 读取assets中的properties配置
     *
     * @param file    文件名
     */
    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        // Loads the asset as a properties file and copies it into a map with keys and values
        // trimmed, so a line appId=abc followed by spaces maps appId to abc. If two keys become
        // equal after trimming, the one the Properties iteration reaches first is kept. Any
        // failure, such as a missing asset, returns null.
        try {
            Properties properties = new Properties();
            // try-with-resources closes the stream even when load throws.
            try (InputStream inputStream = context.getAssets().open(file)) {
                properties.load(inputStream);
            }
            Map<String, String> configMap = new HashMap<>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!configMap.containsKey(key)) {
                    configMap.put(key, value);
                }
            }
            return configMap;
        } catch (Exception e) {
            Log.i(TAG, "have not: " + file);
            return null;
        }
    }

    /**
     * 读取assets中文件的全部内容（不含换行符）
     */
    public static String getAssetConfigs(Context context, String file) {
        // Reads the asset line by line and joins the lines with no separator, so a, newline, b
        // becomes ab; the platform default charset decodes it. A missing or unreadable asset
        // returns null.
        InputStream inputStream = null;
        BufferedReader bfr = null;
        String content = null;
        try {
            inputStream = context.getAssets().open(file);
            bfr = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bfr.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        } catch (Exception e) {
            Log.i(TAG, "have not " + file);
        } finally {
            // Reader and stream are closed in separate try blocks, so a failure closing one does
            // not skip the other.
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public static void showToast(Context context, String msg) {
        // A null or empty message shows nothing; any other message appears centered as a short
        // toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 执行目标页面
     */
    public static boolean jumpUri(Activity activity, String uriStr, Map<String, String> params) {
        // Passes 0, which makes jumpUriForResult use startActivity.
        return jumpUriForResult(activity, uriStr, params, 0);
    }

    /**
     * 执行目标页面
     */
    public static boolean jumpUriForResult(Activity activity, String uriStr, Map<String, String> params, int requestCode) {
        // A null activity or empty URI returns false without launching anything.
        if (activity == null || TextUtils.isEmpty(uriStr)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
            if (params != null) {
                for (Map.Entry<String, String> item : params.entrySet()) {
                    // Each entry is added as a String extra.
                    intent.putExtra(item.getKey(), item.getValue());
                }
            }
            // Only a positive code asks for a result; 0 or a negative code starts the activity
            // without one.
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }

            return true;
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here. It shows a toast whose message
            // depends on whether the URI starts with HttpConstants.SCHEME_QQ, then the method
            // returns false.
            showToast(activity, uriStr.startsWith(HttpConstants.SCHEME_QQ) ? "您尚未安装QQ" : "跳转失败");
        }

        return false;
    }


    /**
     * 是否安装微信
     *
     * @return true已安装
     */
    public static boolean isWeChatClientAvailable(Context context) {
        // Checks one fixed package name through isAppInstalled, as does the next method.
        String weChatPackage = "com.tencent.mm";
        return isAppInstalled(context, weChatPackage);
    }

    /**
     * 是否安装了支付宝
     *
     * @return true已安装
     */
    public static boolean isAlipayClientAvailable(Context context) {
        String aliPayPackage = "com.eg.android.AlipayGphone";
        return isAppInstalled(context, aliPayPackage);
    }


    /**
     * 判断当前设备是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Fetches the installed packages from the PackageManager and checks for an exact
        // package-name match; a null list returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                packageNames.add(pn);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 检测权限是否配置
     *
     * @param permission 将要检测的权限
     */
    public static boolean isPermissionDefine(Context context, String permission) {
        // Checks the permissions requested in the app's manifest, not whether they are granted.
        // Any exception returns false, including the one raised when the app requests no
        // permissions and the array is null.
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                String[] requestedPermissions = packageInfo.requestedPermissions;
                for (String item : requestedPermissions) {
                    if (item.equals(permission)) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * 退出当前应用
     */
    public static void exitGameProcess(Context context) {
        // Collects the app's process ids, finishes the activity if it is not already finishing,
        // kills each collected process, then calls System.exit(0). Any exception is swallowed.
        try {
            List<Integer> gameProcessIds = getGameProcessId(context);
            // finish当前activity
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int gameProcessId : gameProcessIds) {
                // A pid of 0 is skipped.
                if (gameProcessId != 0) {
                    android.os.Process.killProcess(gameProcessId);
                }
            }
            System.exit(0);
        } catch (Exception e) {

        }
    }

    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> pids = new ArrayList<>();
        // Keeps only processes whose name equals the package name exactly, so a secondary process
        // named pkg:remote is not included; a null iterator gives an empty list.
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningAppProcessInfos(context);
        if (processIterator != null) {
            String myPkgName = context.getPackageName();
            while (processIterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo procInfo = processIterator.next();
                if (procInfo.processName.equals(myPkgName)) {
                    pids.add(procInfo.pid);
                }
            }
        }
        return pids;
    }


    /**
     * Returns null rather than an empty iterator when the system list is null or empty, and
     * getGameProcessId checks for that.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if ((appProcesses != null) && (!appProcesses.isEmpty())) {
            return appProcesses.iterator();
        }
        return null;
    }

}
