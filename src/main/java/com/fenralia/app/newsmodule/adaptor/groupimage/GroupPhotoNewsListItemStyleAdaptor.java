/*
 * Fills photo-gallery rows in a news list adapter, choosing one of several layouts per item. The
 * chosen layout depends on the catalog's style, the item's CMS style and comment switch, and the
 * server-configured list image mode. Each row caches a PhotoImageNewsViewHolder in its tag. The
 * holder's sub-layouts start as ViewStubs and are inflated on first use, then reused with their
 * visibility toggled. For catalog style 3, setExtraStyleExtendField runs before every notify call
 * and stamps a type on each item's extendField in a repeating cycle of four. setExtraStyle later
 * reads that type to choose between the two extra layouts and the comment flag.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class GroupPhotoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

	public GroupPhotoNewsListItemStyleAdaptor() {}

    public GroupPhotoNewsListItemStyleAdaptor(Context context) {
        super( context );
    }

	public GroupPhotoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
		super( context, catalogItem );
	}


	@Override
	protected void setNewsTypeViewHolderData(ViewGroup row, ArticleItem item, int position) {
		// The holder lives in the row's tag, so only the first bind creates it; recycled rows
		// reuse it, including any stubs it has already inflated.
		PhotoImageNewsViewHolder holderTag = (PhotoImageNewsViewHolder) row.getTag();

		if (holderTag == null) {
			holderTag = new PhotoImageNewsViewHolder(row, catalogItem);
			row.setTag(holderTag);
		}

		setViewHolderData(row, holderTag, item);
	}

	public void setViewHolderData(View convertView, PhotoImageNewsViewHolder holderTag, final ArticleItem cItem) {
		// Both holders are hidden up front so a recycled row never shows a previous item's style;
		// whichever path runs then shows what it needs.
		holderTag.cmsFieldStyleHolder.hide();
		holderTag.photoBigImgHolder.hide();

        // A missing catalog counts as style 0, which takes the default branch.
        int catalogStyle = (catalogItem != null ? catalogItem.getCatalogStyle() : 0);
		Log.e( "photogrouptrace:%%%", "extraStyle:" + catalogStyle );
		if (catalogStyle > 0) {

			setExtraStyle( holderTag, cItem, catalogStyle );
		} else {
			Log.e( "photogrouptrace&/:", cItem.toString() );
			// setCMSFieldStyle is only tried when the item has a CMS style. If it reports success,
			// binding stops here; otherwise it falls through to the base style.
			if (cItem.hasCmsCustomStyle() && holderTag.cmsFieldStyleHolder.setCMSFieldStyle( cItem )) {
				Log.e( "photogrouptrace&:", cItem.toString() );
				return;
			}
			Log.e( "photogrouptraceXX:", "有吗:" + (cItem.hasCmsCustomStyle() ? cItem.getCmsCustomStyle().getType() : null) );
			// The comment flag is false whenever the item has no show switch.
			showComment = (cItem.showSwitch != null && cItem.showSwitch.allowShowComment);
			Log.e( "photogrouptraceXX:", "showComment" + showComment );
			setBaseStyle( holderTag, cItem, showComment );


		}
	}

	/**
	 * 自己设置图集样式
	 *
	 * @param holderTag
	 * @param cItem
	 * @param extraStyle
	 */
	public void setExtraStyle(PhotoImageNewsViewHolder holderTag, final ArticleItem cItem, int extraStyle) {
		// Every extra child is hidden first, so only the sub-layout chosen below becomes visible.
		// A style-3 item whose type matches no case is left with nothing shown.
		holderTag.extraPhotoGroupStyle.setVisibility( View.VISIBLE );
		holderTag.hideExtraStyleAllChildView();
		holderTag.defaultPhotoGroupStyle.setVisibility( View.GONE );

		// Mapping: style 1 gives layout 1 with comments, 2 gives layout 2 with comments, and 4
		// gives layout 1 without comments. Style 3 defers to the per-item type, and any other
		// positive style falls back to the base style with comments.
		if (extraStyle == 1) {
			setPhotoGroupExtraStyle1( holderTag.extraStyleHolder, cItem, true );
		} else if (extraStyle == 2) {
			setPhotoGroupExtraStyle2( holderTag.extraStyleHolder, cItem, true );
		} else if (extraStyle == 3) {
			// The cast requires extendField to be a GroupImgItemExtendsType or null.
			GroupImgItemExtendsType extendsType = (GroupImgItemExtendsType) cItem.extendField;
			if (extendsType != null) {
				switch (extendsType.type) {
					case 2:
						setPhotoGroupExtraStyle2( holderTag.extraStyleHolder, cItem, true );
						break;
					case 3:
						setPhotoGroupExtraStyle2( holderTag.extraStyleHolder, cItem, false );
						break;
					case 1:
						setPhotoGroupExtraStyle1( holderTag.extraStyleHolder, cItem, true );
						break;
					case 4:
						setPhotoGroupExtraStyle1( holderTag.extraStyleHolder, cItem, false );
						break;
				}
			} else {
				// An item with no stamped type falls back to the base style, taking its comment
				// flag from its own switch.
				showComment = (cItem.showSwitch != null && cItem.showSwitch.allowShowComment);
				setBaseStyle( holderTag, cItem, showComment );
			}
		} else if (extraStyle == 4) {
			setPhotoGroupExtraStyle1( holderTag.extraStyleHolder, cItem, false );
		} else {
			setBaseStyle( holderTag, cItem, true );
		}
	}

	/**
	 * 默认图集样式
	 *
	 * @param holderTag
	 * @param cItem
	 * @param showComment
	 */
	public void setBaseStyle(PhotoImageNewsViewHolder holderTag, final ArticleItem cItem, boolean showComment) {
		holderTag.extraPhotoGroupStyle.setVisibility( View.GONE );

		holderTag.defaultPhotoGroupStyle.setVisibility( View.VISIBLE );//基本样式布局
		holderTag.hideDefaultStyleAllChildView();

		Log.e( "photogrouptrace!!", "" + getNewsTypeListStyle() );
		if ("3".equals( getNewsTypeListStyle() )) {//多图模式
			// Style "3" uses the single-image layout only when the item's CMS type is 0 (or it has no
			// CMS style). Any other type falls back to the title-only multi-image layout.
			if ("3".equals( getNewsTypeListStyle() ) && (!cItem.hasCmsCustomStyle() || cItem.getCmsCustomStyle().getType() == 0)) {
				// The stub is inflated once; afterwards the field holds the real view, so this
				// check fails and the holder init does not repeat.
				if (holderTag.basePhotoGroupSingleImgLayout instanceof ViewStub) {
					holderTag.basePhotoGroupSingleImgLayout = ((ViewStub) holderTag.basePhotoGroupSingleImgLayout).inflate();
					holderTag.initSingleImgLayoutHolder( catalogItem );
				}
				setBaseNewsItemData( (ViewGroup) holderTag.basePhotoGroupSingleImgLayout, holderTag.defaultSingleImgStyleHolder, cItem );
			} else {
				setPhotoGroupBaseStyleOnlyTitle( cItem, holderTag );
			}

		} else {

			// The big-image mode applies only outside essence lists and to catalogs whose type is
			// not "37". A missing catalog counts as not "37".
			if (!isEssenceList && !(this.catalogItem != null && "37".equals( this.catalogItem.getCatalog_type() )) && "4".equals( getNewsTypeListStyle() )) {//大图模式

				// The big-image holder was hidden at the start of setViewHolderData, and its own
				// CMS binding is relied on to present the item.
				setPercentBigImageStyle( holderTag.photoBigImgHolder, cItem );
				Log.e( "photogrouptrace!！!", "" + getNewsTypeListStyle() );
			} else {//默认模式

				if (holderTag.basePhotoGroupSingleImgLayout instanceof ViewStub) {
					holderTag.basePhotoGroupSingleImgLayout = ((ViewStub) holderTag.basePhotoGroupSingleImgLayout).inflate();
					holderTag.initSingleImgLayoutHolder( catalogItem );
				}
				Log.e( "photogrouptrace???", "" + getNewsTypeListStyle() );
				setBaseNewsItemData( (ViewGroup) holderTag.basePhotoGroupSingleImgLayout, holderTag.defaultSingleImgStyleHolder, cItem );
			}
		}

	}


	/**
	 * 设置组图扩展样式1
	 *
	 * @param holder
	 * @param cItem
	 * @param showComment
	 */
	public void setPhotoGroupExtraStyle1(GroupPhotoNewsExtraStyleHolder holder, final ArticleItem cItem, boolean showComment) {
		// The first call inflates the stub and builds its holder. Later calls only re-show the
		// layout, which hideExtraStyleAllChildView may have hidden.
		if (holder.extraPhotoGroupStyleLayout1 instanceof ViewStub) {
			holder.extraPhotoGroupStyleLayout1 = ((ViewStub) holder.extraPhotoGroupStyleLayout1).inflate();
			holder.initExtraStyleLayout1Holder();
		} else {
			holder.extraPhotoGroupStyleLayout1.setVisibility( View.VISIBLE );
		}

		holder.extraPhotoGroupStyle1ViewHolderTag.setPhotoGroupExtraStyle( mContext, cItem, showComment );
	}


	/**
	 * 设置图集扩展样式2
	 *
	 * @param holder
	 * @param cItem
	 * @param showComment
	 */
	public void setPhotoGroupExtraStyle2(GroupPhotoNewsExtraStyleHolder holder, ArticleItem cItem, boolean showComment) {
		// This follows the same lazy-inflate-or-re-show pattern as layout 1.
		if (holder.extraPhotoGroupStyleLayout2 instanceof ViewStub) {
			holder.extraPhotoGroupStyleLayout2 = ((ViewStub) holder.extraPhotoGroupStyleLayout2).inflate();
			holder.initExtraStyleLayout2Holder();
		} else {
			holder.extraPhotoGroupStyleLayout2.setVisibility( View.VISIBLE );
		}
		holder.extraPhotoGroupStyle2ViewHolderTag.setPhotoGroupExtraStyle( mContext, cItem, showComment );
	}

	/**
	 * 默认样式(纯文字样式)
	 *
	 * @param cItem
	 * @param holderTag
	 */
	public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem cItem, PhotoImageNewsViewHolder holderTag) {
		if (holderTag.basePhotoGroupMutilpleImgLayout instanceof ViewStub) {
			holderTag.basePhotoGroupMutilpleImgLayout = ((ViewStub) holderTag.basePhotoGroupMutilpleImgLayout).inflate();
			holderTag.initMutipleImgHolder( catalogItem );
		}
		// The layout is made visible on every bind, whether it was just inflated or reused.
		holderTag.basePhotoGroupMutilpleImgLayout.setVisibility( View.VISIBLE );
		// The comment flag is taken from the item's own switch here, not from a caller.
		showComment = (cItem.showSwitch != null && cItem.showSwitch.allowShowComment);
		Log.e( "photogrouptracexin", "showComment:" + showComment );
		holderTag.defaultStyle4MutipleImgModeHolder.setPhotoGroupBaseStyleOnlyTitle( cItem, mContext, showComment );
	}

	public void setPercentBigImageStyle(PhotoBigImgHolder holder, ArticleItem cItem) {
		//大图样式
		holder.setCMSStyleItemData( cItem );
	}

	public void setBaseNewsItemDatas(View convertView, NewsListViewBaseStyleHolder holder, ArticleItem cItem) {
		// If the item is null the method returns without touching the holder.
		if (cItem == null) {// 当刷新的时候，cItem为null,跳过
			return;
		}
		Log.e( "photogrouptrace!!", "测试图集呢b" + (holder == null) + "A:" + (convertView == null) + "C:" + (cItem == null) );
		showComment = (cItem.showSwitch != null && cItem.showSwitch.allowShowComment);
		// The holder always gets fixed flags false and true here, while the showComment field is
		// still updated above.
		holder.setBaseNewsItemDatas( convertView, cItem, false, true );
	}

	@Override
	public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem cItem) {
		if (cItem == null) {// 当刷新的时候，cItem为null,跳过
			return;
		}
		showComment = (cItem.showSwitch != null && cItem.showSwitch.allowShowComment);
		// Both single-image paths in setBaseStyle reach this method, which passes the item's
		// comment flag and the adapter's left-image mode.
		holder.setBaseNewsItemData( convertView, cItem, showComment, isLeftImgMode );
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemliststyle_group_photo_collection;
	}

	/**
	 * 重新设置扩展样式的类型
	 */
	@Override
	public void notifyDataSetChanged() {
		// Types are stamped before the base notify, so the rebinding that follows reads the
		// updated types.
		setExtraStyleExtendField();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		setExtraStyleExtendField();
		super.notifyDataSetInvalidated();
	}

	/**
	 * Only catalog style 3 is processed. Each non-skipped item gets TypeReflected[index % 4],
	 * where index counts only non-skipped items, and an existing extendField is reused. Example:
	 * with six items and the third of type 100861, items 0, 1, 3, 4 and 5 get entries 0, 1, 2, 3
	 * and 0.
	 */
	public void setExtraStyleExtendField() {
        int catalogStyle = (catalogItem != null ? catalogItem.getCatalogStyle() : 0);
		if (catalogStyle != 3) {
			return;
		}

		int skipChildType = 0;
		int typeIndex = 0;
		// getItem is dereferenced, so every position below getCount must return a non-null item.
		for (int i = 0; i < getCount(); i++) {
			ArticleItem item = getItem( i );
			if ( item.getType() == 100861 ) { // 跳过广告
				skipChildType++;
				continue;
			}
			int index = i - skipChildType;
			GroupImgItemExtendsType extendsType = (GroupImgItemExtendsType) item.extendField;
			if (extendsType == null) {
				extendsType = new GroupImgItemExtendsType();
			}

			if (index % 4 == 0) {
				typeIndex = 0;
			}
			extendsType.type = GroupImgItemExtendsType.TypeReflected[typeIndex];
			item.extendField = extendsType;
			typeIndex++;
		}
	}

    /**
     * The value is read from the server config on every call, and setBaseStyle calls this several
     * times per bind.
     */
    public String getNewsTypeListStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo( mContext ).getContent_list_images();
    }
}
