/*
 * Binds a recommended-account row with a rounded avatar, nickname, description, follower count and
 * a follow button. setData stores the record and its position, fills the views, and chooses the
 * button label from the followed flag. A click hands the stored record's spider id and nickname to
 * SpiderKit's attention call, along with the button view. The call's result callback rewrites the
 * button label, so the label can change after binding without a rebind.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Subscribe17StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	ImageView itemIcon;
	TextView nickName;
	TextView label;
	TextView subscribe;
	TextView attentionNumb;
	/**
	 * Position passed to setData; only its zero-or-not value affects layout.
	 */
	int cur = 0;
	PageRecords item;

	public Subscribe17StyleHolder(View itemView) {
		super(itemView);
		label = itemView.findViewById(R.id.label);
		attentionNumb = itemView.findViewById(R.id.attentionNumb);
		itemIcon = itemView.findViewById(R.id.itemIcon);
		nickName = itemView.findViewById(R.id.nickName);
		nickName.getPaint().setFakeBoldText(true);
		subscribe = itemView.findViewById(R.id.subscribe);
		subscribe.setOnClickListener(this);
		label.setIncludeFontPadding(false);
		attentionNumb.setIncludeFontPadding(false);
		nickName.setIncludeFontPadding(false);
		subscribe.setIncludeFontPadding(false);
	}

	/**
	 * Only the first item (cur == 0) gets a start padding of dimen14. Every other item gets a
	 * start padding of zero, so a recycled row loses padding from an earlier first-position bind.
	 * Top, right and bottom padding are kept as they are.
	 */
	public void setData(int cur, PageRecords item) {
		this.item = item;
		this.cur = cur;
		if (cur == 0) {
			itemView.setPaddingRelative(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen14),
					itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
		} else {
			itemView.setPaddingRelative(0, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
		}
		nickName.setText(item.getUserNickName());
		label.setText(item.getDescription());
		// The follower count is concatenated with a fixed suffix, so a count of 12 renders as "12"
		// followed by that suffix.
		attentionNumb.setText(item.getFansNumber() + "人关注");
		subscribe.setSelected(item.isFollowed());
		// The text label and the selected state both follow the same flag, keeping the two in step
		// on each bind.
		if (item.isFollowed()) {
			subscribe.setText("已关注");
		} else {
			subscribe.setText("关注");
		}

		// On a successful load the avatar's background is cleared to transparent. Returning false
		// from both callbacks lets Glide carry on with its normal handling of the target.
		RequestListener<Drawable> listener = new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				itemIcon.setBackgroundColor(Color.TRANSPARENT);
				return false;
			}
		};
		FunKt.loadRound(itemIcon, item.getUserImage(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), listener);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		SpiderKit.INSTANCE.attention(itemView.getContext(),item.getSpiderId(), item.getUserNickName(), new IAttentionCall() {
			@Override
			public void onAttentionFail() {
			}

			@Override
			public void onAttentionResult(boolean isAttention) {
				// Only the label text is set from the result here; the button view itself is also
				// passed to the attention call.
				subscribe.setText(isAttention ? "已关注" : "关注");

			}
		}, subscribe);
		UserInfo.getUserInfo(v.getContext());
		NBSActionInstrumentation.onClickEventExit();
	}
}
