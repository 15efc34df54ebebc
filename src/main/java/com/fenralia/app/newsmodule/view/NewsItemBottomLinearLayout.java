/*
 * Fills the bottom strip of a news list item from one ArticleItem: a live-type tag, the source
 * name with an optional round icon, the publish date, a read count and a comment or interaction
 * count. The constructor inflates a fixed layout and caches its child views; handleArticle is then
 * called per article and runs one step per field, each setting both text and visibility so a
 * reused view does not keep the previous article's state. The view also exposes helpers that style
 * a caller-supplied tag TextView with rounded backgrounds built from the app server config.
 * Drawables and the image target are created lazily and cached per instance.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.DecimalFormat;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Horizontal LinearLayout whose children come from the inflated layout; the protected hooks at the
 * end let subclasses change the interaction icon and its size.
 */
public class NewsItemBottomLinearLayout extends LinearLayout {
    private TextView tvNewsType;
    private View line;
    private TextView tvNewsSource;
    private TextView tvNewsPublishData;
    /**
     * Parent of the read-count label, so hiding it hides the label and its surroundings together.
     */
    private View hitContainer;
    private TextView tvNewsReadCount;
    private TextView tvNewsComment;

    public NewsItemBottomLinearLayout(Context context) {
        this(context, null);
    }

    public NewsItemBottomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected TextViewTarget textViewTarget;
    /**
     * Pixel size of dimen12, used as both width and height of the source icon.
     */
    protected int size;
    /**
     * Two-element width/height pair passed to the image target and to the Glide override, so the
     * loaded icon is sized to size by size.
     */
    protected int[] sizeArr;

    public NewsItemBottomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Read before loadViews because sizeArr must exist before any article is bound.
        size = getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
        sizeArr = new int[]{size, size};
        loadViews(context);
    }

    private void loadViews(Context context) {

        // Attaches the layout directly to this view, so the lookups below search this view's own
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.aappfactory_itemliststyle_news_bottom, this, true);

        tvNewsType = view.findViewById(R.id.newsType);
        // The type tag gets the configured main colour once at inflate time; dealNewsType later
        // changes only its text and visibility.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        tvNewsType.setTextColor(mainColor);
        line = view.findViewById(R.id.viewLine);
        tvNewsSource = view.findViewById(R.id.newsReferNameLabel);
        tvNewsPublishData = view.findViewById(R.id.newsPubdate);
        hitContainer = view.findViewById(R.id.hitStubLeft);
        tvNewsReadCount = view.findViewById(R.id.newsHitCountLabel);
        tvNewsComment = view.findViewById(R.id.newsCommentLabel);

    }

    public void handleArticle(ArticleItem item) {
        dealNewsType(item);
        dealSource(item);
        dealPublishData(item);
        dealReadCount(item);
        dealComment(item);
    }

    /**
     * Shows the hit count only when the global switch allows it and the article's own flag equals
     * 1; every other case, including a null showSwitch, hides the whole container.
     */
    private void dealReadCount(ArticleItem item) {
        if (item.showSwitch != null && item.showSwitch.allowShowHitCount) {
            if (item.getShowreadingcountflag() == 1) {
                // Concatenation turns the numeric hit count into its decimal text.
                tvNewsReadCount.setText(item.getHitCount() + "");
                hitContainer.setVisibility(VISIBLE);
            } else {
                hitContainer.setVisibility(GONE);
            }
        } else {
            hitContainer.setVisibility(GONE);
        }
    }

    private void dealPublishData(ArticleItem item) {
        if (item.showSwitch != null && item.showSwitch.allowShowPublishDate) {
            tvNewsPublishData.setVisibility(VISIBLE);
            tvNewsPublishData.setText(item.getPublishdate_format());
        } else {
            tvNewsPublishData.setVisibility(GONE);
        }
    }

    /**
     * Hides the source when the name is empty, showSwitch is null or the source switch is off;
     * otherwise the icon is shown only in round style with a network URL.
     */
    private void dealSource(ArticleItem item) {
        if (TextUtils.isEmpty(item.getReferName()) || item.showSwitch == null || !item.showSwitch.allowShowSource) {
            tvNewsSource.setVisibility(GONE);
            return;
        }

        tvNewsSource.setVisibility(VISIBLE);
        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).isRound();
        // Clears any start icon left from a previously bound article before deciding whether to
        // load a new one.
        tvNewsSource.setCompoundDrawablesRelative(null, null, null, null);
        if (isRound && URLUtil.isNetworkUrl(item.getSourceImage())) {

            // Created once and reused, so each later bind loads into the same target bound to
            // tvNewsSource.
            if (textViewTarget == null) {
                textViewTarget = new TextViewTarget(tvNewsSource, sizeArr, TextViewTarget.DrawableDirection.START);
            }

            String sourceImageUrl = item.getSourceImage();
            // The default drawable serves as both placeholder and error image, so the slot is
            // filled while loading and on failure.
            RequestOptions options = new RequestOptions()
                    .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    .override(sizeArr[0], sizeArr[1]);
            Glide.with(getContext()).as(Drawable.class).apply(options).load(sourceImageUrl).into(textViewTarget);
            // The leading space separates the start icon from the source name.
            tvNewsSource.setText(" " + item.getReferName());
        } else {
            tvNewsSource.setText(item.getReferName());
        }
    }

    /**
     * Only types 10 and 3 show a fixed live-stream label with its divider; any other type hides
     * both.
     */
    private void dealNewsType(ArticleItem item) {
        switch (item.getType()) {
            case 10:
                tvNewsType.setVisibility(VISIBLE);
                line.setVisibility(VISIBLE);
                tvNewsType.setText("广播直播");
                break;
            case 3:
                tvNewsType.setVisibility(VISIBLE);
                line.setVisibility(VISIBLE);
                tvNewsType.setText("电视直播");
                break;
            default:
                tvNewsType.setVisibility(GONE);
                line.setVisibility(GONE);
        }
    }

    ShapeDrawable shapeDrawable;
    /** The pinned label's white shape, cached apart from the coloured one. */
    ShapeDrawable topShapeDrawable;

    /**
     * Returns false without touching the TextView when the config is not round style; otherwise
     * sets white text on a filled rounded shape and returns true.
     */
    public final boolean generateNewsTypeBg(TextView textView) {
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).isRound()) {
            return false;
        }
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        // -1 is opaque white as an ARGB int; in that case the top-color string from config is
        // parsed instead, and any parse failure (bad or null string) falls back to gray.
        if (mainColor == -1) {
            try {
                String topColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getContent_show_top_color();
                mainColor = Color.parseColor(topColor);
            } catch (Exception e) {
                mainColor = Color.GRAY;
            }
        }
        textView.setTextColor(Color.WHITE);
        // The shape is cached on the first call. Later calls reuse its color even if the config or
        // the call path would pick a different one. generateNewsTypeBg and the type tag of
        // setNewsTypeMarkAndBordColor share this cache, so whichever runs first fixes the fill
        // color; the pinned label keeps its own white one.
        if (shapeDrawable == null) {
            shapeDrawable = generateRoundShapeDrawable(getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), mainColor);
        }
        textView.setBackground(shapeDrawable);
        return true;
    }

    /**
     * Builds a filled rounded rectangle with the given corner radius and colour and a dimen3
     * horizontal padding that gives the text side space.
     */
    protected ShapeDrawable generateRoundShapeDrawable(int radius, int color) {
        // Eight values are the x and y radius of each of the four corners, all equal here.
        final float[] outerRadii = {radius, radius, radius, radius, radius,
                radius, radius, radius};
        // With no inset rectangle the shape is solid rather than a ring.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable bg = new ShapeDrawable(roundRectShape);
        int px = getResources().getDimensionPixelOffset(R.dimen.dimen3);
        bg.setPadding(px, 0, px, 0);
        bg.getPaint().setColor(color);
        bg.getPaint().setStyle(Paint.Style.FILL);
        return bg;
    }

    /**
     * Decides the tag shown in textView: a pinned article always gets the pinned label on a white
     * shape with tint-coloured text; otherwise a type tag is shown only for listed special types
     * when the list icon config is non-zero, and the view is hidden in all other cases.
     */
    protected void setNewsTypeMarkAndBordColor(ArticleItem item, TextView textView) {
        if (item.isFromTop) {
            textView.setVisibility(VISIBLE);
            textView.setTextColor(DefaultBgUtil.getTintColor(getContext()));
            if (topShapeDrawable == null) {
                topShapeDrawable = generateRoundShapeDrawable(getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), Color.parseColor("#ffffff"));
            }
            textView.setBackground(topShapeDrawable);
            textView.setText("置顶");
            return;
        }
        int type = item.getType();
        // Both conditions must hold, so a special type still gets no tag while isopen_list_icon is
        // 0.
        if (needSetNewsTagLabel(type) && AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).isopen_list_icon != 0) {
            textView.setVisibility(VISIBLE);
            //优先显示栏目自定义的列表标签，否则显示新闻类型标题
            if (item.getCustomColumns() != null && !TextUtils.isEmpty(item.getCustomColumns().getListTag())
                    && !textView.getResources().getString(R.string.default_tag).equals(item.getCustomColumns().getListTag())) {
                textView.setText(item.getCustomColumns().getListTag());
            } else {
                String typeTitle = NewsTypeTitle.newstypetitle(item.getType(), textView.getContext());
                textView.setText(typeTitle);
                // For this type title the referring catalog name replaces it, cut to its first
                // four characters; for example "ABCDEF" becomes "ABCD", while a name of four or
                // fewer characters is shown whole.
                if ("爆料".equals(textView.getText()) && !TextUtils.isEmpty(item.getReferCatalogName())) {
                    if (item.getReferCatalogName().length() > 4) {
                        textView.setText(item.getReferCatalogName().substring(0, 4));
                    } else {
                        textView.setText(item.getReferCatalogName());
                    }
                }
            }

            // Style 1 draws a filled tint-coloured shape with white text; any other value tints
            // the outline drawable and colours the text with the same tint.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).list_icon_style == 1) {
                textView.setTextColor(Color.WHITE);
                if (shapeDrawable == null) {
                    shapeDrawable = generateRoundShapeDrawable(getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), DefaultBgUtil.getTintColor(getContext()));
                }
                textView.setBackground(shapeDrawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.newstag_bgshape);
                int tintColor = DefaultBgUtil.getTintColor(getContext());
                Drawable tintDrawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(getContext()), drawable);
                textView.setBackground(tintDrawable);
                textView.setTextColor(tintColor);
            }
        } else {
            textView.setVisibility(GONE);
        }
    }

    public boolean needSetNewsTagLabel(int type) {
        // ArrayUtils.indexOf returns -1 when the type is absent or the array is null, so only
        // listed types give true.
        return ArrayUtils.indexOf(TypeX.INSTANCE.getSpecialNewsTypeArr4Label(), type) >= 0;
    }

    /**
     * Always sets the formatted comment text first; then either the interaction count or the
     * comment count decides what the label finally shows.
     */
    private void dealComment(ArticleItem item) {
        String commentNumber = serializeCommentNum(item.getCommentCount(), getContext(), item);
        tvNewsComment.setText(commentNumber);
        //展示评论数的前提
        boolean showComment =
                //总开关
                (item.showSwitch != null && item.showSwitch.allowShowComment)
                        //文章开关
                        && "1".equals(item.getIsComment())
                        //文章评论数为空，则不显示
                        && !TextUtils.isEmpty(commentNumber);
        //如果显示互动数，以互动数为准
        if (item.showSwitch != null && item.showSwitch.allowShowInteractionCount) {
            //圆角风格下已用特殊图标展示互动数
            if (setInteractSpecialIcon(tvNewsComment, item.getInteractionCount())){
                // Round style already drew the icon and the bare count, so the text label and
                // rectangle background below are skipped.
                return;
            }

            tvNewsComment.setVisibility(VISIBLE);
            // Non-round style: the interaction count plus a localized label on the rectangle
            // background, shown regardless of the comment switches.
            tvNewsComment.setText(item.getInteractionCount() + tvNewsComment.getResources().getString(R.string.interact_label));
            tvNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
        } else {
            tvNewsComment.setVisibility(showComment ? VISIBLE : GONE);
            if (showComment) {
                // Its return value is ignored: in non-round style the formatted comment text set
                // above stays as it is.
                setInteractSpecialIcon(tvNewsComment,item.getCommentCount());
            }
        }
    }

    /**
     * Returns "" whenever showSwitch is null or comments are off, which also hides the label in
     * dealComment. Counts at or above the resource threshold are divided by it, counts at or above
     * a tenth of it are divided by that tenth, and "#.#" keeps at most one decimal. For example,
     * with a threshold of 10000, 12345 gives "1.2" plus the ten-thousands suffix, 1500 gives "1.5"
     * plus the thousands suffix, and 999 stays "999".
     */
    private String serializeCommentNum(long num, Context context, ArticleItem item) {
        int tenthousands_commentnum = context.getResources().getInteger(R.integer.tenthousands_commentnum);
        String commentstr = context.getResources().getString(R.string.commentstr);
        String tenthousands_en = context.getResources().getString(R.string.tenthousands_en);
        String thousands_en = context.getResources().getString(R.string.thousands_en);
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (num >= tenthousands_commentnum) {
            double v = num * 1.0 / tenthousands_commentnum;
            if (item.showSwitch != null && item.showSwitch.allowShowComment) {
                return decimalFormat.format(v) + tenthousands_en + commentstr;
            }
        } else if (num >= tenthousands_commentnum / 10) {
            // Integer division picks the lower bound of the branch, while dividing by a double
            // here keeps the fraction.
            double v = num / (tenthousands_commentnum / 10.0);
            if (item.showSwitch != null && item.showSwitch.allowShowComment) {
                return decimalFormat.format(v) + thousands_en + commentstr;
            }
        } else if (num <= 0) {
            // A negative count is shown as 0.
            num = 0;
        }
        if (item.showSwitch != null && item.showSwitch.allowShowComment) {
            return num + commentstr;
        }
        return "";
    }

    /**
     * Interaction icon created on first use and reused for every later bind of this view.
     */
    protected Drawable appfacSpecialIcon;

    /**
     * 设置互动数的特殊图标
     *
     * @param tvNewsComment 显示数量的控件
     * @param count 显示的数量
     * @return 圆角风格下设置了图标时为 true
     */
    protected boolean setInteractSpecialIcon(TextView tvNewsComment, long count) {
        // Outside round style it changes nothing and returns false, so callers fall back to their
        // own text and background.
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(tvNewsComment.getContext()).isRound()) {
            return false;
        }
        tvNewsComment.setBackgroundColor(Color.TRANSPARENT);
        tvNewsComment.setVisibility(VISIBLE);
        tvNewsComment.setText(" " + count);
        if (appfacSpecialIcon == null) {
            // newDrawable gives this view its own Drawable instance, so the bounds set here apply
            // only to it.
            appfacSpecialIcon = ContextCompat.getDrawable(tvNewsComment.getContext(), getInteractDrawableId()).getConstantState().newDrawable();
            int iconSize = getInteractDrawableSize();
            // setCompoundDrawablesRelative draws a drawable at its set bounds, so the size must be
            // applied before the icon is attached.
            appfacSpecialIcon.setBounds(0, 0, iconSize, iconSize);
        }
        tvNewsComment.setGravity(Gravity.CENTER_VERTICAL);
        tvNewsComment.setCompoundDrawablesRelative(appfacSpecialIcon, null, null, null);
        return true;
    }

    /**
     * Subclasses may override this to change the icon size; it is read only when the cached icon
     * is first built.
     */
    protected int getInteractDrawableSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
    }

    /**
     * Subclasses may override this to supply a different icon resource; like the size, it is read
     * only once per view.
     */
    protected int getInteractDrawableId() {
        return R.drawable.common_comments;
    }
}
