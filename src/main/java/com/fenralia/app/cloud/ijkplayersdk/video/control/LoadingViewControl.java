/*
 * Drives a video player's buffering overlay: a loading view holding a poster, volume and seek
 * hints, a buffer logo and a text line. Most public methods only post a numeric code to a
 * main-looper Handler, and MessageHandle applies the view changes, so those calls may come from
 * any thread. Codes are 9 show with optional hints, 10 hide, 11 logo and text, 15 plain show, 17
 * percent text, and 140 hide poster. canShowLoadingView blocks codes 9, 15 and 17 only. setPoster
 * and showBackBtn change views directly instead.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.sb.sbplayer.utils.PosterCornerBlurView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.net.URL;

public class LoadingViewControl {
    private View loadingView;
    private PosterCornerBlurView poster;
    private ImageView volume_info;
    private ImageView btnLoadingBack;
    private ImageView seekbar_info;
    private TextView playtvNameInfo;
    private ImageView bufferTVLogo;
    private Context context;
    /**
     * Bound to the main looper, so every queued update runs on the UI thread in the order it was
     * posted.
     */
    private MessageHandle handler = new MessageHandle();
    private boolean canShowLoadingView = true;

    public LoadingViewControl(Context context, View loadingView) {
        this.context = context;
        this.loadingView = loadingView;
        // Starts hidden; it only becomes visible through handler messages.
        this.loadingView.setVisibility(View.GONE);
        poster = (PosterCornerBlurView) findViewById(R.id.poster);
        volume_info = (ImageView) findViewById(R.id.volume_info);
        btnLoadingBack = (ImageView) findViewById(R.id.btn_loadingback);
        seekbar_info = (ImageView) findViewById(R.id.seekbar_info);
        bufferTVLogo = (ImageView) findViewById(R.id.bufferTVLogo);
        playtvNameInfo = (TextView) findViewById(R.id.playtvNameInfo);
    }

    private View findViewById(int id) {
        return loadingView.findViewById(id);
    }

    /**
     * Blocks only the show calls (codes 9, 15 and 17); hiding, buffer text and poster hiding still
     * go through.
     */
    public void canShowLoadingView(boolean can) {
        canShowLoadingView = can;
    }

    /**
     * Touches views directly rather than through the handler, so it must be called on the main
     * thread.
     */
    public void setPoster(String url, Drawable defaultImage, int radiuPx) {
        poster.setVisibility(View.VISIBLE);
        poster.load(url, defaultImage, radiuPx);
    }

    /**
     * 显示缓冲视图
     *
     * @param flag 是否显示音量拖动控制
     */
    public void showLoadingView(boolean flag) {
        if (!canShowLoadingView) return;
        Message message = handler.obtainMessage();
        message.what = 9;
        message.obj = flag;
        // obj carries the flag as a boxed Boolean, unboxed again in case 9.
        handler.sendMessage(message);
    }

    /**
     * 显示loading布局
     */
    public void showLoadingView() {
        if (!canShowLoadingView) return;
        Message message = handler.obtainMessage();
        message.what = 15;
        handler.sendMessage(message);
    }

    /**
     * 显示返回按钮
     *
     * @param flag true时点击切换全屏，false时隐藏按钮
     */
    public void showBackBtn(final Context context, boolean flag, VideoPlayer player) {
        // true shows the button and makes it toggle full-screen; false hides it but still sets a
        // listener that finishes the passed context when it is an Activity.
        if (flag) {
            btnLoadingBack.setVisibility(View.VISIBLE);
            btnLoadingBack.setOnClickListener(v -> player.toggleFullScreen());
        } else {
            btnLoadingBack.setVisibility(View.GONE);
            btnLoadingBack.setOnClickListener(v -> {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            });
        }
    }

    /**
     * 隐藏缓冲页面
     */
    public void hideLoadingView() {
        // Not gated by canShowLoadingView, so hiding always works.
        handler.sendEmptyMessage(10);
    }

    /**
     * 显示加载文字,logo
     *
     * @param logoURL 缓冲图标
     * @param content 提示文字
     */
    public void showBufferTextImage(String logoURL, String content) {
        // The bundle carries a "logo" URL; the handler prefers it over a resource ID whenever it
        // is non-empty.
        Message message = handler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putString("logo", logoURL);
        bundle.putString("tips", content);
        message.obj = bundle;
        handler.sendMessage(message);
    }

    /**
     * @param logo    缓冲图标资源ID
     * @param content 提示文字
     */
    public void showBufferTextImage(int logo, String content) {
        Message message = handler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt("logoID", logo);
        bundle.putString("tips", content);
        message.obj = bundle;
        handler.sendMessage(message);
    }

    /**
     * 开始播放时隐藏海报图
     */
    public void hidePoster() {
        // Applied 400 ms later; a show call made in between does not cancel it.
        handler.sendEmptyMessageDelayed(140, 400);
    }

    /**
     * 加载缓冲图片
     *
     * @param url 图片地址
     */
    private void loadBufferLogo(final String url) {
        // Decodes the image on a background thread; if opening or decoding fails the result is
        // null, and the logo view is left without an image.
        AsyncTask<Void, Void, Bitmap> getBitmap = new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(new URL(url).openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Runs back on the main thread, so the view can be updated here.
                bufferTVLogo.setVisibility(View.VISIBLE);
                bufferTVLogo.setImageBitmap(result);
                super.onPostExecute(result);
            }

        };
        getBitmap.execute();
    }

    /**
     * handler处理UI显示
     */
    private class MessageHandle extends Handler {
        public MessageHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    //loading背景显示
                    boolean flag = (boolean) msg.obj;
                    if (flag) {
                        volume_info.setVisibility(View.VISIBLE);
                        seekbar_info.setVisibility(View.VISIBLE);
                    } else {
                        volume_info.setVisibility(View.GONE);
                        seekbar_info.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    playtvNameInfo.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    break;
                case 11:
                    Bundle bundle = (Bundle) msg.obj;
                    String logoURL = (String) bundle.get("logo");
                    String content = (String) bundle.get("tips");
                    // getInt gives 0 when "logoID" is absent, so with no URL and no ID neither
                    // branch sets an image and the previous one stays; with a URL the image
                    // arrives later from loadBufferLogo.
                    int logoID = bundle.getInt("logoID");
                    bufferTVLogo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(logoURL)) {
                        loadBufferLogo(logoURL);
                    } else {
                        if (logoID > 0) {
                            bufferTVLogo.setImageResource(logoID);
                        }
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    playtvNameInfo.setText(content);
                    playtvNameInfo.setVisibility(View.VISIBLE);
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    break;
                //显示loading布局
                case 15:
                    loadingView.setVisibility(View.VISIBLE);
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    break;
                case 17:
                    loadingView.setVisibility(View.VISIBLE);
                    // The percent arrives in arg1, e.g. 45 is shown as "45%".
                    playtvNameInfo.setText(msg.arg1 + "%");
                    playtvNameInfo.setVisibility(View.VISIBLE);
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    break;
                case 140:
                    if (poster.getVisibility() != View.GONE) {
                        poster.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * 显示加载进度
     *
     * @param percent 加载百分比
     */
    public void showBufferPercent(int percent) {
        // Suppressed entirely while canShowLoadingView is false.
        if (!canShowLoadingView) return;
        Message msg = handler.obtainMessage();
        msg.arg1 = percent;
        msg.what = 17;
        handler.sendMessage(msg);
    }

    public boolean isShowLoadingView() {
        // Reads the current visibility, so a show or hide still waiting in the handler queue is
        // not yet reflected.
        return loadingView.getVisibility() == View.VISIBLE;
    }
}
