/*
 * Resolves resources by their string names at run time through getIdentifier in the app's own
 * package, so callers need no generated R class; each getter turns a name plus a type into an id,
 * then reads the value.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the app's resources by name. init gives it the Context it reads them from.
 */
public final class ResourceHelper {
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application Context rather than the given one, so the static field does not
        // hold an activity; every other method needs init to have run first, since context starts
        // as null.
        context = appContext.getApplicationContext();
    }

    public static int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        return context.getString(getResourceId(name, "string"));
    }

    public static Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getResourceId(name, "drawable"), null);
    }

    public static int getDimension(String name) {
        return context.getResources().getDimensionPixelSize(getResourceId(name, "dimen"));
    }

    public static View inflateLayout(String name, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResourceId(name, "layout"), root);
    }

    public static View findView(String name, View parent) {
        return parent.findViewById(getResourceId(name, "id"));
    }
}
