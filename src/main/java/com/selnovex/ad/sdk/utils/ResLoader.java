/*
 * Resolves Android resource IDs by type and name in two ways: reflection over the nested classes
 * of a package's generated R class, and Resources.getIdentifier. Instance lookups through get(...)
 * go to getResId, which tries the context's package first. If that fails, it retries with a
 * fallback package name that setDefaultPackageName can override for the whole process. Styleable
 * helpers read int fields or int[] arrays from R$styleable and report failure as 0 or null instead
 * of throwing, while batch fills SocializeResource entries in place.
 */
package com.selnovex.ad.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ResLoader {

    public static final String LAYOUT = "layout";
    public static final String STRING = "string";
    public static final String ID = "id";
    public static final String STYLE = "style";
    public static final String DRAWABLE = "drawable";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String ANIM = "anim";
    public static final String STYLEABLE = "styleable";
    public static final String RAW = "raw";
    public static final String ARRAY = "array";
    private Map<String, Integer> map = new HashMap<String, Integer>();
    private static ResLoader instance;
    /**
     * Only the two-argument constructor sets this map; otherwise it stays null and batch returns
     * null.
     */
    private Map<String, SocializeResource> mResources;
    private Context mContext = null;
    private static final String DEFAULT_PACKAGE_NAME = "com.selnovex.ad.sdk";
    /**
     * Stores the application context, so the shared instance's lifetime does not tie it to the
     * caller's context.
     */
    private ResLoader(Context context) {
        mContext = context.getApplicationContext();
    }
    private ResLoader(Context context,Map<String, SocializeResource> resources) {
        mResources = resources;
        mContext = context;
    }

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument. The lock keeps concurrent first calls from creating two instances.
     */
    public synchronized static ResLoader get(Context context) {
        if (instance == null) {
            instance = new ResLoader(context);
        }
        return instance;
    }

    public int layout(String id) {
        return getResId(mContext, LAYOUT, id);
    }

    public int id(String id) {
        return getResId(mContext, ID, id);
    }

    public int drawable(String id) {
        return getResId(mContext, DRAWABLE, id);
    }

    public int style(String id) {
        return getResId(mContext, STYLE, id);
    }

    public int string(String id) {
        return getResId(mContext, STRING, id);
    }

    /**
     * Throws RuntimeException from getResId if the name resolves in neither package.
     */
    public String getString(String id) {
        return mContext.getString(string(id));
    }

    public int color(String id) {
        return getResId(mContext, COLOR, id);
    }

    public int dimen(String id) {
        return getResId(mContext, DIMEN, id);
    }

    public int raw(String id) {
        return getResId(mContext, RAW, id);
    }

    public int anim(String id) {
        return getResId(mContext, ANIM, id);
    }

    public int styleable(String id) {
        return getResId(mContext, STYLEABLE, id);
    }

    public int array(String id) {
        return getResId(mContext, ARRAY, id);
    }

    /**
     * Looks in the app's own R class first. A RuntimeException (type or name absent, or R not
     * loadable) triggers one retry against getDefaultPackageName(), and a failure there propagates
     * to the caller. Example: type "layout" with a name missing from the app's R but present in
     * com.selnovex.ad.sdk.R resolves from the latter.
     */
    private static int getResId(Context context, String type, String name) {
        try {
            return getResId(context.getPackageName(), type, name);
        } catch (RuntimeException e) {
            return getDefaultResId(type, name);
        }
    }

    /**
     * Uses getIdentifier rather than reflection; it yields 0 for an unknown name, so any
     * non-positive result becomes a RuntimeException naming package, type and name.
     */
    public static int getResourceId(Context context, String type, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(name, type, packageName);
        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + packageName + " type=" + type + " name=" + name);
        } else {
            return id;
        }
    }

    /**
     * Process-wide override for the fallback package; null or blank means DEFAULT_PACKAGE_NAME is
     * used.
     */
    private static String packageName;

    public static void setDefaultPackageName(String packageName) {
        ResLoader.packageName = packageName;
    }

    public static int getDefaultResId(String type, String name) {
        return getResId(getDefaultPackageName(), type, name);
    }

    private static String getDefaultPackageName() {
        // A name made only of whitespace counts as unset.
        if (packageName == null || packageName.trim().length() == 0) {
            return DEFAULT_PACKAGE_NAME;
        }
        return packageName;
    }

    /**
     * Scans the nested classes of "<package>.R" for one whose simple name equals type, so "layout"
     * reads com.selnovex.ad.sdk.R$layout. Reflection errors are swallowed and end in the
     * RuntimeException below.
     */
    public static int getResId(String packageName, String type, String name) {
        try {
            String className = packageName + ".R";
            Class clazz = Class.forName(className);
            for (Class res : clazz.getClasses()) {
                String typeName = res.getSimpleName();
                if (typeName.equals(type)) {
                    for (Field f : res.getFields()) {
                        if (f.getName().equals(name)) {
                            // R's inner-class fields are static, so get(null) reads them without
                            // an instance.
                            return (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        throw new RuntimeException("获取资源ID失败:(packageName=" + packageName + " type=" + type + " name=" + name);

    }

    public static String getString(Context context, String resName) {
        return context.getString(getResourceId(context, STRING, resName));
    }

    /**
     * Resolves each entry against the context's package with getIdentifier, storing mId and
     * setting mIsCompleted, and returns the same map it updated. A name that does not resolve
     * throws, leaving entries visited earlier in iteration order filled and later ones untouched.
     */
    public synchronized Map<String, SocializeResource> batch() {
        if (mResources == null) {
            return mResources;
        }
        for (String key : mResources.keySet()) {
            SocializeResource resource = mResources.get(key);
            resource.mId = getResourceId(mContext, resource.mType, resource.mName);
            resource.mIsCompleted = true;
        }
        return mResources;
    }

    /**
     * Builds the field name as typeName_name, the form R$styleable uses for attribute indexes. For
     * example, "AdView" and "radius" give "AdView_radius". Returns 0 when the field or R class is
     * missing, after printing the stack trace.
     */
    public static int getStyleableFieldId(Context context, String typeName, String name) {
        String className = context.getPackageName() + ".R";
        String fieldName = typeName + "_" + name;
        try {
            Class clazz = Class.forName(className);
            for (Class res : clazz.getClasses()) {
                String type = res.getSimpleName();
                if (type.equals(STYLEABLE)) {
                    for (Field f : res.getFields()) {
                        if (f.getName().equals(fieldName)) {
                            return (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获得自定义属性
     */
    public static int[] getStyleableArrts(Context context, String attrName) {
        return getResourceDeclareStyleableIntArray(context, attrName);
    }

    /**
     * 获得自定义属性
     */
    public static int[] getStyleableArrts(String attrName) {
        // Without a context the lookup uses DEFAULT_PACKAGE_NAME, not a name set by
        // setDefaultPackageName.
        return getResourceDeclareStyleableIntArray(null, attrName);
    }

    /**
     * Loads R$styleable directly by its binary name and returns the int[] field whose name matches
     * exactly, or null when it is absent or any reflection error occurs.
     */
    private static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        try {
            String packageName = DEFAULT_PACKAGE_NAME;
            if (context != null) {
                packageName = context.getPackageName();
            }
            Class styleableClass = Class.forName(packageName + ".R$styleable");
            for (Field field : styleableClass.getFields()) {
                String fieldName = field.getName();
                if (fieldName.equals(name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Request record for batch: callers supply type and name, and batch fills mId and sets
     * mIsCompleted.
     */
    public static class SocializeResource {
        public SocializeResource(String type, String name) {
            this.mType = type;
            this.mName = name;
        }

        public String mType;
        public String mName;
        public int mId;
        public boolean mIsCompleted = false;
    }
}
