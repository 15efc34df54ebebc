/*
 * Runs the red-packet countdown and the two popups shown over a live. downTime runs a one-second
 * CountDownTimer whose ticks and end go to OnTimeDownListener. openRed shows either a waiting text
 * or a grab button; the button calls grabRed and replaces the popup with the result from
 * openResult. Only one popup exists at a time, because show closes the previous popup before
 * opening a new one.
 */
package com.gardavia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.gardavia.LiveApi;
import com.gardavia.socket.mod.MSG_RedPackage;

import org.json.JSONObject;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The red packet of a live: its countdown ({@link #downTime}), the grab popup ({@link #openRed}) that
 * grabs it from the backend once the countdown is over, and the result popup ({@link #openResult}).
 */
public class RedPackage {
    public interface onRobListener {
        void updateRobImage(double money);
    }

    public interface OnTimeDownListener {
        void updateTime(String time);

        void finishDown();
    }

    private CountDownTimer countDownTimer;
    private PopupWindow popupWindow;
    private onRobListener robListener;
    private OnTimeDownListener timeListener;

    public RedPackage() {
    }

    /**
     * The context is not kept; each popup method takes its own.
     */
    public RedPackage(Context context) {
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setUpdateImage(onRobListener listener) {
        robListener = listener;
    }

    public void setUpdateTimeListener(OnTimeDownListener listener) {
        timeListener = listener;
    }

    /** Counts millis down, telling the listener mm:ss each second and the end. */
    public void downTime(long millis) {
        // Cancelling first keeps a single timer, so a restarted countdown does not leave the old
        // one ticking into the same listener.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // The listener is checked on every tick, so it can be set or replaced after the
                // countdown starts.
                if (timeListener != null) timeListener.updateTime(format(left));
            }

            @Override
            public void onFinish() {
                if (timeListener != null) timeListener.finishDown();
            }
        }.start();
    }

    private static String format(long millis) {
        // Rounds up: 59,001 ms gives 60 s and shows 01:00, and anything above 0 ms shows at least
        // 00:01. Minutes are not capped, so 3,600,000 ms shows 60:00.
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The grab popup: a countdown while wait > 0, else a button that grabs the packet. */
    public void openRed(Context context, FrameLayout anchor, long wait, MSG_RedPackage msg) {
        // The waiting text is formatted once from wait (in milliseconds, like downTime) and does
        // not count down by itself.
        TextView text = popupText(context, wait > 0 ? "红包雨 " + format(wait) + " 后开始" : "抢红包");
        show(context, anchor, text);
        // While waiting, the popup gets no click listener, so a tap does nothing until openRed is
        // called again with wait at 0 or below.
        if (wait > 0) return;
        // The popup stays up while the request runs and closes only when a response arrives.
        text.setOnClickListener(v -> DataInvokeUtil.create(LiveApi.class)
                .grabRed(msg.getId(), UserInfo.getUserInfo(context).getUserid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object or a missing receive_money counts as 0, which
                    // openResult shows as a miss.
                    double money = data == null ? 0 : data.optDouble("receive_money", 0);
                    closePopWindow();
                    // The grab popup is closed before the listener and the result popup run, so
                    // show finds nothing left to close.
                    if (robListener != null) robListener.updateRobImage(money);
                    openResult(context, anchor, money);
                }, e -> {
                }));
    }

    /** The result popup with the amount grabbed. */
    public void openResult(Context context, FrameLayout anchor, double money) {
        // Any amount above 0 is shown with two decimals, so 1.5 becomes 1.50.
        show(context, anchor, popupText(context, money > 0 ? String.format(Locale.CHINA, "恭喜抢到 %.2f 元", money) : "很遗憾，没有抢到"));
    }

    private TextView popupText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.hebei_red_popup);
        return view;
    }

    private void show(Context context, FrameLayout anchor, TextView content) {
        closePopWindow();
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        box.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The width is two thirds of the anchor, so 1080 px gives 720. Before the anchor is laid
        // out, its width is 0 and 600 px is used. The height is fixed at 400 px.
        popupWindow = new PopupWindow(box, anchor.getWidth() > 0 ? anchor.getWidth() * 2 / 3 : 600, 400, true);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void closePopWindow() {
        // Works when nothing is showing. The reference is dropped either way, so getPopupWindow
        // returns null afterwards.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow = null;
    }
}
