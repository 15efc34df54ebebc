/*
 * Reuses the CMS title-only row for galleries, passing the comment switch through the item before
 * the parent binds it.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyTitleTag;

/** The gallery's text-only row: the title and the info line (with the 图集 label). */
public class GroupPhotoOnlyTitleHolder extends CMSFieldOnlyTitleTag {
    public GroupPhotoOnlyTitleHolder(View itemView) {
        super(itemView);
    }

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem item, Context context, boolean showComment) {
        // Creates the switch when it is absent so the flag has somewhere to go; the flag is
        // written onto the item itself and stays there after binding.
        if (item.showSwitch == null) {
            item.showSwitch = new ShowSwitch();
        }
        item.showSwitch.allowShowComment = showComment;
        setData(item);
    }
}
