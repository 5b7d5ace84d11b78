/*
 * Looks up resource ids by name at run time in the calling app's package, so code can reach
 * resources without compile-time R references. Each typed getter passes a fixed resource type to
 * getResIdByName.
 */
package com.selnovex.sdk.channel.utils;

import android.content.Context;

public class ResUtil {

    public final static String TYPE_STRING = "string";
    public final static String TYPE_LAYOUT = "layout";
    public final static String TYPE_ID = "id";

    public final static String TYPE_DIMEN = "dimen";
    public final static String TYPE_DRAWABLE = "drawable";
    public final static String TYPE_STYLE = "style";

    public final static String TYPE_COLOR = "color";


    /**
     * Resolves the name through Resources.getIdentifier in the context's own package. A name that
     * does not exist returns 0, so callers should check for 0 before using the id.
     */
    public static int getResIdByName(final Context context, final String resType, final String resName) {
        final String pkgName = context.getPackageName();
        return context.getResources().getIdentifier(resName, resType, pkgName);
    }

    public static int getStringId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_STRING, resName);
    }

    public static int getLayoutId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_LAYOUT, resName);
    }


    /**
     * Looks up the id type; getViewId below does the same lookup.
     */
    public static int getId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_ID, resName);
    }

    public static int getDimenId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_DIMEN, resName);
    }

    public static int getDrawableId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_DRAWABLE, resName);
    }

    public static int getStyleId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_STYLE, resName);
    }

    public static int getColorId(final Context context, final String resName) {
        return ResUtil.getResIdByName(context, TYPE_COLOR, resName);
    }


    /**
     * Same lookup as getId, under a second name.
     */
    public static int getViewId(Context context, String resName) {
        return ResUtil.getResIdByName(context, TYPE_ID, resName);
    }
}
