package com.fenralia.app.appfactory.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarex.answer.api.TransUtils;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.auth.AuthChooseActivity;
import com.fenralia.app.appfactory.activity.collection.MyCommentActivity;
import com.fenralia.app.appfactory.activity.integral.MyIntegralActivty;
import com.fenralia.app.appfactory.activity.invite.InviteActivity;
import com.fenralia.app.appfactory.activity.setting.SettingHomeNewActivity;
import com.fenralia.app.appfactory.activity.setting.SuggesstionActivity;
import com.fenralia.app.appfactory.activity.sign.LoginYLBySMSActivity;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.activity.sign.UserHomepageActivity;
import com.fenralia.app.appfactory.activity.smallvideo.MySmallVIdeo;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.H5LinkReciver;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.msg.MsgActivity;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.fragment.ugc.PopKit;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.share.SocialLoginControl;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.im.sdk.Constant;
import com.fenralia.im.sdk.TXImManager;
import com.dralania.activity.PoliticsListActivity;
import com.dralania.controller.MyPoliticsListController;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.mmkv.MMKV;
import com.zimeiti.activity.MyFansActivity2;
import com.zimeiti.details.been.info.SelfMediaInfoMeta;
import com.zimeiti.details.been.info.SelfMediaInfoMode;
import com.zimeiti.event.ZIMeiTINoteLogin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

public class NewUserCenterHomeFragment extends BaseMenuFragment implements NetStatusBroadcast.NetStatusHandle
        , ILoginStateRefreshResult<UserInfo>
        , DialogUtils.IOnLoginOutCallback
        , TIMMessageListener, View.OnClickListener {
    public static final String TAG = "NewUserCenterXXX";

    private Disposable disposable;

    private UserCenterFunAdapter adapter;
    private boolean isUserInfoRefreshing = false;

    private NetStatusBroadcast netStatusBroadcast;

    private SignInController signInController = new SignInController();

    private boolean registed = false;
    private H5LinkItem shareItem;
    private String member_img;
    private boolean userState = false;
    private List<FunItem> items = new ArrayList<>();
    private FunItem qwyBindItem = new FunItem("绑定秦务员", R.drawable.user_icon_3_5,0,305);
    private FunItem outLognItem = new FunItem("退出登录", R.drawable.user_icon_3_6,0,306);
    private SimpleDateFormat sdf;
    private SignInController loginController;
    private TextView loginButton;

    private ConstraintLayout llTopTitle;
    private View tvMsg1;
    private View vMsg2;
    private ImageView userIcon;
    private TextView userNick;
    private TextView tvUserDes;
    private View signInIv;
    private TextView integralTv;
    private View integralLayout;
    private View viewMessageTip;

    private int isShowMessageIcon;
    boolean msgShowTop = false;

    /**
     * 设置用户界面
     *
     * @param userLogin 是否已经登录
     */
    private void setUserUi(boolean userLogin) {
        Log.d(TAG, "userLogin：" + userLogin);


        if (userLogin) {
            loginButton.setVisibility(View.GONE);

            vMsg2.setVisibility(View.VISIBLE);
            integralLayout.setVisibility(View.VISIBLE);

            userNick.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.VISIBLE);
            tvUserDes.setVisibility(View.VISIBLE);
            signInIv.setVisibility(View.VISIBLE);

            UserInfo userInfo = UserInfo.getUserInfo(requireContext());

            getMyFansNumber(userInfo);

            // The credits come from the stored user until refreshIntegral replaces them with the
            // server total.
            integralTv.setText(userInfo.getRedites() + "");
            userNick.setText(userInfo.getNickname());

            loadUserHeadImg();
        } else {
            loginButton.setVisibility(View.VISIBLE);
            vMsg2.setVisibility(View.GONE);
            integralLayout.setVisibility(View.GONE);

            userNick.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            tvUserDes.setVisibility(View.GONE);
            signInIv.setVisibility(View.GONE);
            // Restores the default icon so the last user's avatar does not remain after logout.
            userIcon.setImageResource(R.drawable.new_user_logo_login);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_new_usercenter_homepage2;
    }

    private void findView() {
        loginButton = findViewById(R.id.tvLogin);
        llTopTitle = findViewById(R.id.title);
        llTopTitle.setVisibility(View.GONE);
        tvMsg1 = findViewById(R.id.tv_bottom_login_msg);
        tvMsg1.setOnClickListener(this);
        viewMessageTip = findViewById(R.id.view_message_tip);
        vMsg2 = findViewById(R.id.container_message_tip);
        vMsg2.setOnClickListener(this);
        userIcon = findViewById(R.id.image_user_icon);
        userNick = findViewById(R.id.tv_user_nick_name);
        tvUserDes = findViewById(R.id.tvUserDes);
        signInIv = findViewById(R.id.signInIv);
        integralTv = findViewById(R.id.integralTv);
        integralLayout = findViewById(R.id.integralLayout);
        signInIv.setOnClickListener(this);
    }

    private void setListener() {
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogin(requireContext())) {
                    Intent intent = new Intent(getContext(), UserHomepageActivity.class);
                    intent.putExtra("title_image_url", member_img);
                    startActivity(intent);
                }
            }
        });
        integralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogin(getActivity())) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "我的积分");
                    intent.setClass(getActivity(), MyIntegralActivty.class);
                    startActivityForResult(intent, 12315);
                } else {
                    LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.invokeLogin(getActivity(), new Intent(), 119);
            }
        });

        findViewById(R.id.scroll_view).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the scroll passes the top area's height less the status bar height, the
                // compact title bar takes over. For example, with a 50 dp dimension of 150 px and
                // a 72 px status bar, it switches at scrollY 79.
                if (scrollY > requireContext().getResources().getDimensionPixelSize(R.dimen.dimen50)-StatusBarUtil.getStatusBarHeight(getContext())) {
                    llTopTitle.setVisibility(View.VISIBLE);
                    // The message entry moves between the header (tvMsg1) and the title bar
                    // (vMsg2) only when the server enabled it; otherwise both stay hidden.
                    // msgShowTop records the position so a later link-list result can restore it.
                    if(isShowMessageIcon==1){
                        tvMsg1.setVisibility(View.GONE);
                        vMsg2.setVisibility(View.VISIBLE);
                        msgShowTop = true;
                    }else {
                        tvMsg1.setVisibility(View.GONE);
                        vMsg2.setVisibility(View.GONE);
                        msgShowTop = true;
                    }
                } else {
                    llTopTitle.setVisibility(View.GONE);
                    if(isShowMessageIcon==1){
                        tvMsg1.setVisibility(View.VISIBLE);
                        vMsg2.setVisibility(View.GONE);
                        msgShowTop = false;
                    }else {
                        tvMsg1.setVisibility(View.GONE);
                        vMsg2.setVisibility(View.GONE);
                        msgShowTop = false;
                    }
                }
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        // initView may run again for the same instance; the check avoids a second EventBus
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findView();

        // Pushes the title bar below the status bar, since the status bar height is read at
        // runtime.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llTopTitle.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(this.requireContext());
        llTopTitle.setLayoutParams(params);

        // getFunList and changeQWYState run before iniFunc, so adapter is still null here;
        // changeQWYState checks for that and only renames the item.
        getFunList();
        changeQWYState();
        //  功能区列表初始化
        iniFunc();

        loginController = new SignInController();

        setListener();

        // 监听新消息的事件
        TIMManager.getInstance().addMessageListener(this);

        refreshUI();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUserCenter();
        getRealyContentView().setBackgroundColor(Color.parseColor("#f8f8f8"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        refreshUI();

        getFunList();
        changeQWYState();
        refreshIntegral();
    }

    /**
     * 跳转到设置界面
     */
    private void goToSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingHomeNewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loginController != null) {
            loginController.destory();
        }

        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * 初始化其他内容，主要是请求广播接收器 收到类型为"android.net.conn.CONNECTIVITY_CHANGE"时回调方法
     */
    @Override
    protected void initOther() {
        super.initOther();
        // Registers the network receiver only once per fragment instance, even if initOther is
        // called again.
        if (registed) {
            return;
        }
        registed = true;
        netStatusBroadcast = new NetStatusBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("NetStatusCheck");
        if (getActivity() != null) {
            getActivity().registerReceiver(netStatusBroadcast, intentFilter);
        }
        // The handler is set after registration, so a broadcast arriving in between has no handler
        // yet.
        netStatusBroadcast.handle = this;
    }

    @Override
    public void netstatusChange(int type) {
    }

    @Override
    public void netstatusChange(boolean connected) {

    }

    public void refreshLoginInfo(UserInfo result) {


    }

    @Override
    public void onResume() {
        super.onResume();

        showViewMessageTips();

        loadUserHeadImg();
        refreshIntegral();
    }

    public void refreshUserInfo() {
        // This is reached from choosed(), possibly while the host is finishing; requireContext()
        // would throw if the fragment were detached.
        if (!isActive()) return;
        UserInfo result = UserInfo.getUserInfo(requireContext());
        Log.e(TAG, "refreshUserInfo isLogin:" + result.isLogin());
        if (!result.isLogin()) return;

        // Signs in to IM whenever the user is logged in but IM is not, even while a token refresh
        // is already in flight.
        if (!TXImManager.getInstance().isLogin()) {
            loginIm(UserInfo.getUserInfo(requireContext()));
        }

        // Keeps concurrent token refreshes from starting; the flag is cleared in both the success
        // and the failure callback.
        if (isUserInfoRefreshing) return;

        isUserInfoRefreshing = true;
        signInController.autoSaveUserInfo = true;

        //登录信息过期,重新刷新信息
        signInController.refreshLoginInfo(result.getToken(), result.getUserid(),
                result.getPlatform(), result.getAccess_token() == null, this);
    }

    protected void refreshUI() {
        if(!isActive())return;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            setUserUi(true);
            showViewMessageTips();
            ToolBarIconUtilsKt.refreshLoginUI(userInfo);


            // The logout item is appended at most once and removed when logged out, so repeated
            // login events cannot duplicate it. It always goes to the end of the list.
            if (!items.contains(outLognItem)) {
                items.add(outLognItem);
                adapter.notifyDataSetChanged();
            }
        } else {
            setUserUi(false);
            ToolBarIconUtilsKt.noLoginUI();

            if (items.contains(outLognItem)) {
                items.remove(outLognItem);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isActive() {
        return getActivity() != null && !isDispose() && !isDetached() && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    private void showViewMessageTips() {
        if (getActivity() == null) {
            return;
        }
        // attention_im == 1 means IM conversations also count toward the unread dot, besides the
        // "unreadCount" in the stored user data.
        int attention_im = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getAttention_im();
        boolean zixunIm = attention_im == 1;

        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) {
            return;
        }
        if (!zixunIm) {
            boolean hasUnread = false;
            try {
                // Malformed or missing original data counts as no unread messages.
                hasUnread = new JSONObject(userInfo.getOriginData()).optInt("unreadCount", 0) > 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (hasUnread) {
                if (viewMessageTip != null) {
                    viewMessageTip.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewMessageTip != null) {
                    viewMessageTip.setVisibility(View.GONE);
                }
            }
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // Reading the conversation list happens on the computation scheduler. The
                    // first conversation with unread messages ends the scan early; a null list
                    // counts as none.
                    List<TIMConversation> timConversationList = TIMManager.getInstance().getConversationList();
                    if (timConversationList == null) {
                        emitter.onNext(false);
                        emitter.onComplete();
                        return;
                    }
                    for (TIMConversation conversation : timConversationList) {
                        if (conversation != null && conversation.getUnreadMessageNum() > 0) {
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }
                    }
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean hasUnreadIm) {
                            // The result arrives on the main thread later, so a fragment that has
                            // lost its activity skips the update.
                            if (getActivity() == null) {
                                return;
                            }

                            boolean hasUnreadMessage = false;
                            try {
                                hasUnreadMessage = new JSONObject(userInfo.getOriginData()).optInt("unreadCount", 0) > 0;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (!hasUnreadIm && !hasUnreadMessage) {
                                if (viewMessageTip != null) {
                                    viewMessageTip.setVisibility(View.GONE);
                                }
                            } else {
                                if (viewMessageTip != null) {
                                    viewMessageTip.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 加载用户头像
     */
    protected void loadUserHeadImg() {

        if (getActivity() == null) {
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Only a logged-in user's avatar is loaded; the logged-out icon is set in setUserUi.
        if (userInfo.isLogin()) {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.new_user_logo_login);
            requestOptions.error(R.drawable.new_user_logo_login);
            Glide.with(this)
                    .load(userInfo.avatar)
                    .apply(requestOptions)
                    .into(userIcon);

        }
    }

    public void setMenu(boolean b) {

    }

    @Override
    public void choosed() {
        super.choosed();

        refreshUserInfo();

    }

    /**
     * Asks the server for an IM signature, stores it in Constant.ImSign, then logs in to IM with
     * the application context. Any error, including a missing "data" object, is swallowed and
     * leaves IM logged out.
     */
    private void loginIm(UserInfo result) {
        AppfacUserSDK.getUserApi().imSign(result.getUser_chat_id())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject model) {
                        try {
                            if (model.optBoolean("state")) {
                                Constant.ImSign = model.optJSONObject("data").optString("sign");
                                // Checked again because another request may have logged in to IM
                                // while this one was pending.
                                if (!TXImManager.getInstance().isLogin()) {
                                    TXImManager.getInstance().login(requireContext().getApplicationContext());
                                }

                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loginStateRefreshSuccess(UserInfo result) {
        isUserInfoRefreshing = false;

        //登录token刷新成功
        if (!UserInfo.getUserInfo(getActivity()).isLogin()) {
            return;
        }
        LoginStateReresh.refresh(result, AppfacUserSDK.application, false);

        // Posted sticky in every branch so subscribers that register later still see the login
        // change.
        EventBus.getDefault().postSticky(new ZIMeiTINoteLogin());

        setUserUi(true);
    }

    @Override
    public void loginStateRefreshFailed(String msg) {
        isUserInfoRefreshing = false;
        EventBus.getDefault().postSticky(new ZIMeiTINoteLogin());
    }

    @Override
    public void userExpired(String msg) {
        userLoginOut();
    }

    /**
     * 用户登录信息过期退出登录
     */
    private void userLoginOut() {
        // Live-module logout uses the stored user before UserInfo.loginOut clears it, so this
        // order must stay.
        AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(AppDoSomething.doSomething.getApp()), false);
        UserInfo.loginOut(getContext());
        ToolBarIconUtilsKt.noLoginUI();

        // The bound token is cleared with the session so the bind item shows as unbound on next
        // login.
        MMKV.defaultMMKV().remove("QWY_TOKEN");
        EventBus.getDefault().postSticky(new ZIMeiTINoteLogin());

        setUserUi(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the social login handler first, so third-party login flows started
        // from here complete.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            // A returned "ambushData" parcel is passed to the host activity only if it can display
            // interaction data.
            AmbushDetail ambushData = data.getParcelableExtra("ambushData");
            if (ambushData != null && getActivity() instanceof InteractDataIView) {
                ((InteractDataIView) getActivity()).showInteractData(ambushData);
            }
        }
    }

    @Override
    public void onLoginOut() {
        setUserUi(false);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        //有新消息，判断是否需要提示
        showViewMessageTips();
        // Returning false lets other registered message listeners still receive these messages.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.container_message_tip || id == R.id.tv_bottom_login_msg) {
            if (UserInfo.isLogin(getActivity())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MsgActivity.class);
                startActivity(intent);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if (id == R.id.signInIv) {
            onSignin();
        }
    }

    private void onSignin() {
        UserInfo userInfo = UserInfo.getUserInfo(requireContext());
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(getActivity());
        } else {
            // The formatter is created lazily and reused. The China locale keeps the digits
            // stable; the date still uses the device time zone.
            if (null == sdf) {
                sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            }
            // The key is per user, so another account on the same device can still check in today.
            String key = "DAILY_SIGN_" + userInfo.getUserid();

            String formatDate = sdf.format(System.currentTimeMillis());

            // The day string stored after a successful check-in (for example "20240101") decides
            // locally whether today was done, without a request.
            if (formatDate.equals(MMKV.defaultMMKV().getString(key, ""))) {
                //今天已经签到
                signedInTip();
            } else {
                // 每日第一次签到
                DataInvokeUtil.integral(1, userInfo.getToken(),
                        userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
                            @Override
                            public void Success(BaseMessageReciver reciver) {
                                JSONObject data = reciver.orginData.optJSONObject("data");
                                int isSign = reciver.orginData.optInt("is_sign");

                                // When the response carries no "data" object, the day count shown
                                // falls back to 10.
                                int day = data != null ? data.optInt("day") : 10;
                                String sumIntegral = reciver.orginData.optString("integral");
                                String integral = reciver.orginData.optString("to_integral");

                                if (reciver.state) {
                                    // is_sign 1 means a new check-in, 2 means already checked in
                                    // today, and 0 counts as failure. Other values show nothing.
                                    switch (isSign) {
                                        case 0:
                                            Failure(null);
                                            break;
                                        case 1:
                                            // The day is stored only on a new check-in, so a
                                            // failed attempt can be retried the same day.
                                            MMKV.defaultMMKV().putString(key, formatDate);

                                            String tip = getResources().getString(R.string.qiandao_chenggong_1)
                                                    + day +
                                                    getResources().getString(R.string.qiandao_chenggong_2)
                                                    + sumIntegral
                                                    + getResources().getString(R.string.qiandao_chenggong_3)
                                                    + integral
                                                    + getResources().getString(R.string.qiandao_chenggong_4);
                                            PopKit.INSTANCE.chose(requireContext(), getResources().getString(R.string.qiandao_chenggong), tip,
                                                    new PopKit.ChoseItem("确定", ContextCompat.getColor(requireContext(), R.color.theme_app_color), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        }
                                                    }));

                                            refreshIntegral();
                                            break;
                                        case 2:
                                            signedInTip();
                                            break;
                                    }
                                } else {
                                    Failure(null);
                                }
                            }

                            @Override
                            public void Failure(Object tag) {
                                PopKit.INSTANCE.chose(requireContext(), getResources().getString(R.string.qiandao_shibai),
                                        getResources().getString(R.string.qiandao_shibai_1),
                                        new PopKit.ChoseItem("确定", ContextCompat.getColor(requireContext(), R.color.theme_app_color), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }));
                            }

                            @Override
                            public void otherData(String otherLoad) {
                                Failure(null);
                            }
                        }, new BaseMessageReciver());
            }
        }
    }

    private void signedInTip() {
        PopKit.INSTANCE.chose(requireContext(),
                getResources().getString(R.string.qiandao_shibai),
                getResources().getString(R.string.qiandao_yiqiandao),
                new PopKit.ChoseItem("确定", ContextCompat.getColor(requireContext(), R.color.theme_app_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }));
    }

    /**
     * Builds the fixed grid. Items with type 1 are section headers spanning all 4 columns; the
     * last field is the action code handled by the click switch.
     */
    public void iniFunc() {
        // initView may run again for this instance, so the grid is built anew each time.
        items.clear();
        items.add(new FunItem("关注", R.drawable.user_icon_1_1, 0,101));
        items.add(new FunItem("收藏", R.drawable.user_icon_1_2, 0,102));
        items.add(new FunItem("评论", R.drawable.user_icon_1_3, 0,103));
        items.add(new FunItem("历史", R.drawable.user_icon_1_4, 0,104));

        items.add(new FunItem("服务", 0, 1,0));
        items.add(new FunItem("我的点赞", R.drawable.user_icon_2_1, 0,201));
        items.add(new FunItem("积分明细", R.drawable.user_icon_2_2, 0,202));

        items.add(new FunItem("宝鸡号认证", R.drawable.user_icon_2_4, 0,204));
        items.add(new FunItem("我的作品", R.drawable.user_icon_2_5, 0,205));
        items.add(new FunItem("邀请码", R.drawable.user_icon_2_6, 0,206));

        items.add(new FunItem("设置", 0, 1,0));
        items.add(new FunItem("帮助与反馈", R.drawable.user_icon_3_1, 0,301));
        items.add(new FunItem("系统设置", R.drawable.user_icon_3_2, 0,302));
        items.add(new FunItem("隐私政策", R.drawable.user_icon_3_3, 0,303));
        items.add(new FunItem("用户协议", R.drawable.user_icon_3_4, 0,304));
        // The shared bind item is kept as a field so changeQWYState can find its position with
        // indexOf.
        items.add(qwyBindItem);
        if(UserInfo.isLogin(requireContext())){
            items.add(outLognItem);
        }

        RecyclerView otherFunctionList = findViewById(R.id.otherFunctionList);
        adapter = new UserCenterFunAdapter(items);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        otherFunctionList.setLayoutManager(layoutManager);
        otherFunctionList.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes the full row of 4 spans and a function item takes 1, so four
                // items fit per row.
                if (adapter.getItemViewType(position) == 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FunItem funItem = (FunItem) adapter.getItem(position);
                // Most actions need a login and open the login screen otherwise. Agreement,
                // privacy and system settings never require a login; feedback requires one only
                // when feedbackLogin is set.
                switch (funItem.getAction()){
                    case 103:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyCommentActivity.class);
                            startActivity(intent);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 104:
                        if (UserInfo.isLogin(getContext())) {
                            Intent intent = new Intent(getActivity(), HistoryActivity.class);
                            intent.putExtra("TITLE", "浏览历史");
                            startActivity(intent);
                            BeaconReportManager.getInstance().
                                    click_profile_button("user_center",
                                            "user_center", "浏览历史");
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 201:
                        if (UserInfo.isLogin(getContext())) {
                            Intent intent = new Intent(getActivity(), MyLikeActivity.class);
                            startActivity(intent);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 202:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyIntegralActivty.class);
                            startActivityForResult(intent, 12315);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 204:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent intent = new Intent(getActivity(), AuthChooseActivity.class);
                            startActivity(intent);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 205:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent intent = new Intent(getActivity(), MySmallVIdeo.class);
                            startActivity(intent);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 206:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent intent = new Intent(getActivity(), InviteActivity.class);
                            if (shareItem != null) {
                                intent.putExtra("share_qrcode", shareItem.getShare_qrcode());
                                intent.putExtra("share_url", shareItem.getShare_url());
                            }
                            intent.putExtra("share_title","我的邀请码");
                            startActivity(intent);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 203:
                        CatalogItem catalogItem = new CatalogItem();
                        catalogItem.setPolitics_type(1);
                        catalogItem.setPolitics_identification("问政");
                        if(UserInfo.isLogin(getActivity())){
                            PoliticsListActivity.startActivity(getActivity(),"我的问政",
                                    null,null,true,true,new MyPoliticsListController(),catalogItem);
                        }else{
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 101:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent followIntent = new Intent(getContext(), MyFansActivity2.class);
                            followIntent.putExtra("type", 1);
                            startActivity(followIntent);
                            BeaconReportManager.getInstance().
                                    click_profile_button("user_center",
                                            "user_center", "关注页面");
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 102:
                        if (UserInfo.isLogin(getActivity())) {
                            Intent intent = new Intent();
                            intent.putExtra("title", "我的收藏");
                            intent.setClass(getActivity(), UserCollectActivity.class);
                            startActivity(intent);
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 304:
                        UserAgreementDetailActivity.startActivity(requireContext(), 0,UserAgreementDetailActivity.class);
                        break;
                    case 303:
                        UserAgreementDetailActivity.startActivity(requireContext(), 1,UserAgreementDetailActivity.class);
                        break;
                    case 302:
                        goToSetting();
                        break;
                    case 301:
                        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin){
                            Intent in = new Intent(getContext(), SuggesstionActivity.class);
                            startActivity(in);
                        }else {//必须登录才能反馈
                            if (UserInfo.isLogin(getContext())) {
                                Intent in = new Intent(getContext(), SuggesstionActivity.class);
                                startActivity(in);
                            }else {
                                LoginUtils.invokeLogin(getActivity());
                            }
                        }
                        break;
                    case 305:
                        if (UserInfo.isLogin(getContext())) {
                            // With no stored bind token the bind screen opens for result 1000;
                            // otherwise it offers unbinding.
                            if(MMKV.defaultMMKV().getString("QWY_TOKEN",null)==null){
                                Intent intent = new Intent(getActivity(), LoginYLBySMSActivity.class);
                                startActivityForResult(intent, 1000);
                            }else {
                                unbindQWY();
                            }
                        } else {
                            LoginUtils.invokeLogin(getActivity());
                        }
                        break;
                    case 306:
                        if (UserInfo.isLogin(getContext())) {
                            DialogUtils.showExitDialog(getContext(), NewUserCenterHomeFragment.this);
                        }
                        break;
                }

            }
        });
    }

    private void changeQWYState() {
        if (MMKV.defaultMMKV().getString("QWY_TOKEN", null) == null) {
            qwyBindItem.setName("绑定秦务员");
        } else {
            qwyBindItem.setName("解绑秦务员");
        }

        if(adapter!=null) {
            try {
                // The item may be missing, giving index -1; any exception from the adapter is
                // caught so the rename still stands.
                adapter.notifyItemChanged(items.indexOf(qwyBindItem));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void unbindQWY() {
        PopKit.INSTANCE.chose(requireContext(), "提示", "确认解绑?", new PopKit.ChoseItem("取消", Color.parseColor("#333333"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }), new PopKit.ChoseItem("确认", ContextCompat.getColor(requireContext(), R.color.theme_app_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleDialog load = new SimpleDialog(requireContext());
                load.updateText("提交中");
                load.show();

                Map<String, String> params = new HashMap<>();
                UserInfo userInfo = UserInfo.getUserInfo(requireContext());
                params.put("tenantid", requireContext().getResources().getString(R.string.tenantid));
                params.put("uid", userInfo.getUserid());
                params.put("token", userInfo.getToken());

                DataInvokeUtil.ziMeiTiApi.ylUnBound(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JSONObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                load.dismiss();
                                // Clears the bound state in the user object and in MMKV, then
                                // saves it, so the bind check sees it as unbound. A false state
                                // just closes the dialog.
                                if (jsonObject.optBoolean("state")) {
                                    Toast.makeText(requireContext(), "解绑成功", Toast.LENGTH_SHORT).show();
                                    userInfo.setBingQWY(false);
                                    userInfo.setQwyToken(null);
                                    userInfo.setQwyUsername(null);
                                    MMKV.defaultMMKV().remove("QWY_TOKEN");
                                    userInfo.saveUserInfo(requireContext());

                                    changeQWYState();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The loading dialog is closed on both outcomes, so a network
                                // error never leaves it showing.
                                load.dismiss();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }));

    }

    private void getFunList() {
        if (isDispose()) return;
        boolean userState = UserInfo.isLogin(requireContext());
        // Returns early only when the login state matches the last one recorded and the list was
        // already requested; otherwise it records the current state and requests the link list.
        if (userState == this.userState && funListInitialized) return;

        funListInitialized = true;
        this.userState = userState;

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = DataInvokeUtil.ziMeiTiApi.getH5LinkList()
                .map(new Function<Response<JSONObject>, H5LinkReciver>() {
                    @Override
                    public H5LinkReciver apply(Response<JSONObject> jsonObjectResponse) throws Exception {
                        H5LinkReciver h5LinkReciver = new H5LinkReciver();
                        h5LinkReciver.readFromJson(jsonObjectResponse.body());
                        return h5LinkReciver;
                    }
                }).onErrorReturn(new Function<Throwable, H5LinkReciver>() {
                    @Override
                    public H5LinkReciver apply(Throwable throwable) throws Exception {
                        return new H5LinkReciver();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5LinkReciver>() {
                    @Override
                    public void accept(H5LinkReciver h5LinkReciver) throws Exception {
                        // The result arrives on the main thread after the network call, so the
                        // fragment may already be disposed; the view fields must not be touched
                        // then.
                        if (isDispose()) return;
                        member_img = h5LinkReciver.getMember_img();
                        isShowMessageIcon = h5LinkReciver.getIs_show_message_icon();
                        // A value of 1 enables the message entry. Which of the two message views
                        // shows depends on msgShowTop, which the scroll listener keeps in step, so
                        // the choice matches the current scroll position.
                        if(isShowMessageIcon == 1){
                            if(msgShowTop){
                                vMsg2.setVisibility(View.VISIBLE);
                                tvMsg1.setVisibility(View.GONE);
                            }else {
                                vMsg2.setVisibility(View.GONE);
                                tvMsg1.setVisibility(View.VISIBLE);
                            }
                        }else {
                            vMsg2.setVisibility(View.GONE);
                            tvMsg1.setVisibility(View.GONE);
                        }
                        // Only the first link of type "shareApp" is kept; the invite-code item
                        // passes its QR code and URL on, and sends neither when none was found.
                        for (H5LinkItem item : h5LinkReciver.h5LinkItems) {
                            if (item.getType().equals("shareApp")) {
                                shareItem = item;
                                break;
                            }
                        }
                    }
                });

    }

    boolean funListInitialized = false;

    private void refreshIntegral() {
        UserInfo userInfo = UserInfo.getUserInfo(requireContext());
        if (userInfo.isLogin()) {
            DataInvokeUtil.integraltask(userInfo.getToken(),
                    userInfo.getUserid(),
                    userInfo.getUsername(),
                    "1",
                    new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Success(BaseMessageReciver reciver) {
                            // The total on screen changes only on a successful response; failures
                            // keep the old value.
                            if (reciver.state) {
                                integralTv.setText(reciver.orginData.optString("integral"));
                            }
                        }

                        @Override
                        public void Failure(Object tag) {

                        }

                        @Override
                        public void otherData(String otherLoad) {

                        }
                    }, new BaseMessageReciver());
        }
    }

    private void getMyFansNumber(UserInfo info) {
        DataInvokeUtil.getZiMeiTiApi()
                .getSelfMediaNumberInfo(info.spider_userid, info.access_token)
                .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<SelfMediaInfoMode>() {
                    @Override
                    public void onNext(SelfMediaInfoMode mode) {
                        if (mode!=null && mode.isState()){
                            SelfMediaInfoMeta meta = mode.getData().getMeta();
                            // Shows the fan and like counts from the self-media meta data; a
                            // response whose state is not true leaves the text as it was.
                            tvUserDes.setText(meta.getFansNumber() + "  粉丝      " + meta.getPraiseCount() + " 获赞");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

}
