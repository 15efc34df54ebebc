/*
 * Builds a vertical, end-aligned column of tappable text buttons from the "float_field" array of a
 * page's JSON data. haveFloatField lets a caller check for buttons first, and setData then
 * rebuilds the column with one button for each object entry. Each button opens its parsed article
 * through NewsItemClickUtils with the given catalog. The group hides itself when no button was
 * built.
 */
package com.fenralia.app.model.view.floatwin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The floating buttons a list page may carry (its answer's "float_field": articles to open),
 * stacked at the page's lower right; a tap opens the button's article.
 */
public class FloatButtonGroup extends LinearLayout {
    public static final String FLOAT_FIELD = "float_field";

    /** Whether the page's data holds floating buttons. */
    public static boolean haveFloatField(JSONObject data) {
        // A null object counts as no buttons, and so does a missing or empty array.
        if (data == null) {
            return false;
        }
        JSONArray array = data.optJSONArray(FLOAT_FIELD);
        return array != null && array.length() > 0;
    }

    public FloatButtonGroup(Context context) {
        this(context, null);
    }

    public FloatButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
    }

    /** One button per entry of the data's float field. */
    public void setData(JSONObject data, final CatalogItem catalogItem) {
        // The old buttons are removed first, so calling setData again replaces the column rather
        // than adding to it. Unlike haveFloatField, this method needs data to be non-null.
        removeAllViews();
        JSONArray array = data.optJSONArray(FLOAT_FIELD);
        // This is 8 dp in pixels for this screen. At density 3 it comes to 24 px, which is used
        // both as padding and as the gap above each button.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            // Entries that are not JSON objects, such as strings or numbers, are skipped.
            if (entry == null) {
                continue;
            }
            final ArticleItem item = ArticleItem.parse(entry);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.parseColor("#CC3F7FDD"));
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(v -> NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, catalogItem));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = pad;
            addView(button, params);
        }
        // The group is also GONE when the array is missing or none of its entries was an object.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
