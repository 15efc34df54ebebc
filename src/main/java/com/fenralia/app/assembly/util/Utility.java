package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class Utility {
    /** The id of the resource with this name and type in the app's package, or 0. */
    public static int getResId(Context context, String name, String defType) {
        // Looks up by name at runtime, e.g. name "icon" with type "drawable". A null context or an
        // unknown name gives 0.
        return context == null ? 0 : context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        // A null or empty package name counts as not installed.
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            // Flag 0 asks for no extra info; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app runs on a large-screen (advertising) device rather than a phone. */
    public static boolean isAdMachine(Context context) {
        // Only the screen-size bits are compared, so only XLARGE screens pass.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static int getScreenWidth(Context context) {
        // The current width in pixels, which changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> T findViewById(android.view.View root, int id) {
        // Unchecked cast: a wrong T fails at the caller, not here.
        return (T) root.findViewById(id);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 1 dp gives 2 (1.5 +
        // 0.5).
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A URI that another app may open for this file: through the app's file provider from Android 7 on. */
    public static android.net.Uri getFileUrlSafety(Context context, String path) {
        java.io.File file = new java.io.File(path);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // This authority must match the provider declared in the manifest.
            return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return android.net.Uri.fromFile(file);
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        // mutate() first, so the tint does not reach other drawables that share the same state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeViewFormParent(android.view.View view) {
        // A view must leave its parent before it can be added elsewhere.
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
