/*
 * Binds one followed-account row in a RecyclerView, showing the nickname, a circular avatar and a
 * follow button. The constructor looks up the views and registers this holder as the button's
 * click listener. setData stores the record and fills the views, and it must run before any click,
 * because onClick reads that stored record. A click passes the record's spider id and nickname,
 * along with the button view, to SpiderKit's attention call.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.view.FollowTextView;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Subscribe16StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	private ImageView itemIcon;
	private TextView hamapititle;
	private FollowTextView fccck;
	/**
	 * Record from the last setData call; it stays null until the first bind, and onClick
	 * dereferences it.
	 */
	private PageRecords item;

	public Subscribe16StyleHolder(View itemView) {
		super(itemView);
		itemIcon = itemView.findViewById(R.id.itemIcon);
		hamapititle = itemView.findViewById(R.id.hamapititle);
		fccck = itemView.findViewById(R.id.fccck);
		fccck.setOnClickListener(this);

		hamapititle.setIncludeFontPadding(false);
		fccck.setIncludeFontPadding(false);
		fccck.setStyle(2);
	}

	public void setData(PageRecords item) {
		this.item = item;
		hamapititle.setText(item.getUserNickName());
		// The button's selected state mirrors the record's followed flag, so a recycled row shows
		// the new record's state.
		fccck.setSelected(item.isFollowed());
		// A default icon serves as both placeholder and error image, so a missing or failed avatar
		// still fills the slot; the circle transform crops whatever loads.
		RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)
				.priority(Priority.HIGH).transform(new GlideCircleTransform());
		FunKt.load(itemIcon, item.getUserImage(), options);
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the whole handler, so they must stay
		// first and last.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		SpiderKit.INSTANCE.attention(itemView.getContext(),item.getSpiderId(), item.getUserNickName(), new IAttentionCall() {
			@Override
			public void onAttentionFail() {
			}

			@Override
			public void onAttentionResult(boolean isAttention) {

			}
		}, fccck);
		UserInfo.getUserInfo(v.getContext());
		NBSActionInstrumentation.onClickEventExit();
	}
}
