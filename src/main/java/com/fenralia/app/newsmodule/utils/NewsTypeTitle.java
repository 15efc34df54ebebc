/*
 * Maps a news type number to its label string for list-row tags.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;

/** The label of a news type, shown as the tag of a list row. */
public class NewsTypeTitle {
    /**
     * Types with no case here get an empty string. For example, 6, 7 and 9 all return "".
     */
    public static String newstypetitle(int type, Context context) {
        switch (type) {
            // Types 0 and 1 share the image-text label, matching how NewsItemClickUtils opens both
            // in the same detail screen.
            case 0:
            case 1:
                return context.getString(R.string.newstype_imagetext);
            case 2:
                return context.getString(R.string.newstype_groupphoto);
            // Types 3 and 15 get separate labels, though NewsItemClickUtils opens both with the
            // same activity.
            case 3:
                return context.getString(R.string.newstype_tvlive);
            case 4:
                return context.getString(R.string.newstype_link);
            case 5:
                return context.getString(R.string.newstype_video);
            case 8:
                return context.getString(R.string.newstype_topic);
            case 10:
                return context.getString(R.string.newstype_radiolive);
            case 11:
                return context.getString(R.string.newstype_audio);
            // Type 12 has its own label, but NewsItemClickUtils opens no screen for it.
            case 12:
                return context.getString(R.string.newstype_shortvideo);
            case 15:
                return context.getString(R.string.newstype_live);
            // The empty string lets a caller show no tag without checking for null.
            default:
                return "";
        }
    }
}
