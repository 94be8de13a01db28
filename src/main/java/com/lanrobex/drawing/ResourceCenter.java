/*
 * Static getters send each string or drawable lookup by integer id to the center returned by
 * ResourceCenterProvider.instance, whose subclass supplies the two abstract lookups.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class ResourceCenter {
    public static String getString(Context context, int res) {
        return ResourceCenterProvider.instance.getCenter().getStringById(res);
    }

    public static Drawable getDrawable(Context context, int res) {
        return ResourceCenterProvider.instance.getCenter().createDrawable(context, res);
    }

    public abstract String getStringById(int resId);

    public abstract Drawable createDrawable(Context context, int res);
}
