package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.fenralia.app.model.component.ComponentItem
import org.json.JSONObject

/** Small helpers shared by the component holders. */
object CMPKit {
    /**
     * The decoration line before a text title: drawn in the title colour, hidden when the title is
     * not text (title_type 1) or is centred, or when other_field.show_line is 0.
     */
    @JvmStatic
    fun showLine(line: ImageView, otherField: JSONObject?, color: Int, componentItem: ComponentItem) {
        // Example: title_type 1, text_align 0 and no show_line key gives a shown line, because a
        // missing key counts as 1.
        val show = componentItem.getTitle_type() == 1 && componentItem.getText_align() != 1 &&
                (otherField?.optInt("show_line", 1) ?: 1) == 1
        line.visibility = if (show) View.VISIBLE else View.GONE
        // The colour is set even when the line is hidden.
        line.setImageDrawable(ColorDrawable(color))
    }
}
