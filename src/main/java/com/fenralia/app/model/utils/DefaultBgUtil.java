package com.fenralia.app.model.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ralrevo.app.R;

/** The theme colour: the server's main colour, else the app's own. */
public class DefaultBgUtil {
    public static int getTintColor(Context context) {
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        // -1 counts as unset. Opaque white is also -1 as an int, so a white main colour yields
        // colorPrimary.
        return mainColor != -1 ? mainColor : ContextCompat.getColor(context, R.color.colorPrimary);
    }
}
