/*
 * Resolves resource ids by name and type through Resources.getIdentifier; each public method fixes
 * the type to layout, id, color or drawable.
 */
package com.xiaomi.migamechannel.utils;

import android.content.Context;

/**
 * Looks the website page's resources up by name in the app's package, so the page needs no R
 * class of its own; 0 when the app has no such resource.
 */
public class ReflectUtils {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // Searches only the running app's package, so names must match resources merged into it;
        // the lookup is slower than a compiled R constant.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
