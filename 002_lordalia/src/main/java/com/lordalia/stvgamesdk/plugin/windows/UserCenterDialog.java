/*
 * Shows a side-panel user center whose feature entries come from the current channel's online
 * config. The header shows the user's avatar, nickname and y币 balance. Each call to show()
 * rebuilds the panel in three steps: setDatas turns config entries into item models, keeping the
 * first four in the panel and putting the rest behind a "more" entry. addItemsView then creates a
 * view for each model and keeps references to the wallet, message, points and coupon views, and
 * updateCoupon fetches the coupon lists to set the coupon red point. One static instance is
 * reused, and the static helpers showWallet and showCoupon read its context. Showing registers the
 * logout observer and red-point receiver and slides the menu in; dismissing unregisters both.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.couponmodule.UserCouponMallPortrait;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackagePortraitDialog;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.home.CenterItemType;
import com.lordalia.stvgamesdk.plugin.home.UserMoreListPortraitDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.v.dialog.YGameHallCheckDialog;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements UserLogout so the logout observable can close this dialog and its "more" list while
 * they are open.
 */
public class UserCenterDialog extends BaseDialog implements UserLogout {
    /**
     * Broadcast action the red-point receiver listens for; while the dialog is showing, such a
     * broadcast refreshes the message item's red point.
     */
    public static final String ACTION_RED_POINT = "com.lordalia.stvgamesdk.plugin.RED_POINT";
    private static final String TAG = "UserCenterDialog";
    public static final String WALLET_SWITCH = "walletSwitch";
    public static final String SUSPENSION_BAL = "SUSPENSION_BAL";
    /**
     * Shared instance, created by the first showUserCenter call and reused after that. showWallet,
     * showCoupon, showGuideToast and the message item's click handler read its mContext, so they
     * depend on it having been created.
     */
    public static UserCenterDialog userCenterDialog;
    public static BindPhoneTipsDialog bindPhoneTipsDialog;
    /**
     * Preference key that stays false until the sync entry has been built once; setDatas then
     * saves true, so the sync entry takes default focus on the first build only.
     */
    private static final String HAS_SHOW_SYNC = "hasShowSync";
    /**
     * Wall-clock time in milliseconds of the most recent hang-up entry click, set before the check
     * dialog opens.
     */
    public static long startAutoFight;

    private Context mContext;
    private UserCenterLayout layout_user_center;
    private PercentLinearLayout ll_left_menu;
    private PercentRelativeLayout rl_userinfo;
    private TextView tv_user_name;
    private TextView tv_user_info_des;
    private TextView tv_arrow;
    private CircleImageView iv_icon;
    private List<CenterItemModel> mItems;
    private UserCenterItemView messageBoxItemView;
    private UserCenterItemView userCenterItemScore;
    /**
     * Static so that showCoupon and showWallet can see whether a dialog opened by an earlier call
     * is still showing and, if so, skip opening another.
     */
    private static UserCouponMall userCouponMall;
    private static UserCouponMallPortrait userCouponMallPortrait;
    private static UserWalletDialog walletDialog;
    private UserCenterItemView userCenterItemViewCoupon;
    /**
     * Filled by updateCoupon: the number of the user's own coupons flagged "Y". The next field
     * holds the number of mall coupons returned. The coupon click handler reads both.
     */
    private int existMineCoupon = 0;
    private int existMallCoupon = 0;
    /**
     * Entries beyond the fourth shown entry. The same list object is handed to the "more" dialogs,
     * and every setDatas clears and refills it.
     */
    private List<CenterItemModel> moreCenterItemList =new LinkedList<>();

    private UserMallDialog userMallDialog;
    private UserComicDialog userComicDialog;    // 动漫大礼包
    private UserCenterItemView walletItemView;
    private UserMoreListPortraitDialog moreListPortraitDialog;
    private UserMoreListDialog moreListLandscapeDialog;
    /**
     * Real screen size read once in the constructor; onTouchEvent uses the width to decide which
     * touches close the panel.
     */
    private int screenWidth;
    private int screenHeight;

    public UserCenterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        mItems = new ArrayList<>();

        int[] realScreenSize = DisplayHelper.getRealScreenSize(context);
        screenWidth = realScreenSize[0];
        screenHeight = realScreenSize[1];
    }

    /**
     * Shows the shared dialog. It does nothing when the Launcher activity is missing or finishing,
     * because a dialog cannot be shown on a dead window.
     */
    public static void showUserCenter(final Context context) {
        if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
            return;
        }
        // The context argument is used only when the instance is first created; later calls keep
        // showing the dialog built on the first context.
        if (userCenterDialog == null) {
            userCenterDialog = new UserCenterDialog(context);
        }
        // The isShowing check keeps a second call from running show() again, which would rebuild
        // all items and restart the coupon requests.
        if (!userCenterDialog.isShowing() && !Launcher.getInstance().getContext().isFinishing()) {
            userCenterDialog.show();
        }
    }

    /**
     * Asks the server for the user's info and then opens a bind-phone tips dialog of a type taken
     * from the result. The dialog is opened only if the Launcher activity is still alive when the
     * reply arrives.
     */
    public static void showBindPhoneDialog(final Context context) {
        // One-element array so the anonymous callback can change the value; a plain local would
        // have to be effectively final.
        final String[] type = {"1"};
        final String xyCloudUsername = InitInfo.getXyCloudUsername(context);
        Api.getUserInfo(xyCloudUsername, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy", "get user info in user center dialog has exception = " + e.getMessage());
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(context, type[0]).show();
            }

            @Override
            public void onResponse(UserInfoModule response) {
                LOG.i("sjy", "get user info in user center dialog = " + response);
                // A null reply gives type "0", a reply gives the server's flag, and onError keeps
                // the initial "1".
                if (response == null) {
                    type[0] = "0";
                } else {
                    type[0] = response.getFlag();
                }
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(context, type[0]).show();
            }
        });
    }

    /**
     * Starts the slide-out; the real dismiss happens when hideAnimation ends, so the dialog stays
     * showing for those 300 ms.
     */
    public static void dismissUserCenter() {
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            userCenterDialog.hideAnimation();
        }
    }

    public static UserCenterDialog getUserCenterDialog (){
        return userCenterDialog;
    }

    /**
     * The layout is picked by orientation when the view is built; initView's portrait-only lookup
     * of the top bar depends on this choice.
     */
    @Override
    public int getLayout() {
        return DeviceState.getOrientation(getContext()) ==
                Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_user_center_dialog_portrait : R.layout.layout_user_center_dialog;
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Wires the header and lifecycle listeners, then starts the user-info request. The request is
     * made once per view build, not on every show.
     */
    @Override
    public void initView(View v) {
        rl_userinfo = v.findViewById(R.id.rl_userinfo);
        rl_userinfo.setBackgroundResource(R.drawable.selector_btn_user_center_top);

        layout_user_center = v.findViewById(R.id.layout_user_center);
        iv_icon = v.findViewById(R.id.iv_icon);
        tv_user_name = v.findViewById(R.id.tv_user_name);
        tv_user_info_des = v.findViewById(R.id.tv_user_info_des);
        ll_left_menu = v.findViewById(R.id.ll_left_menu);
        // Hidden until showAnimation's start callback, so the menu does not appear at its resting
        // place before sliding in from the left.
        ll_left_menu.setVisibility(View.INVISIBLE);
        tv_arrow = v.findViewById(R.id.tv_arrow);

        rl_userinfo.setFocusable(true);

        // Only the portrait layout has the top bar with a back action.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            ScoreTopBarLayout topBarLayout = v.findViewById(R.id.top_back);
            topBarLayout.setTitleAndAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUserCenter();
                }
            });
        }

        // On non-phone devices the header may take focus even in touch mode, so a remote or D-pad
        // can land on it.
        if (!DensityUtil.isPhone(mContext)) {
            rl_userinfo.setFocusableInTouchMode(true);
        }

        // Mirrors focus into the selected state of the two header texts so their selected styling
        // follows the focused header.
        rl_userinfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_user_name.setSelected(hasFocus);
                tv_user_info_des.setSelected(hasFocus);
            }
        });
        rl_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMineDialog.showMineCenter(mContext);
            }
        });
        // Runs asynchronously; until the reply comes, the header shows cached info (set in onShow)
        // or guest defaults.
        getServerInfo();

        // Shows the cached user info at once, then registers the logout observer and red-point
        // receiver and slides the menu in. These registrations pair with clearRegister in the
        // dismiss listener, so each show/dismiss cycle registers and unregisters once.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!DensityUtil.isPhone(mContext)) {
                    rl_userinfo.setFocusableInTouchMode(true);
                }
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);

                if (ucUserInfo != null) {
                    initUserInfo(ucUserInfo);
                }
                UserLogoutObservable.getInstance().registerObserver(UserCenterDialog.this);
                showAnimation();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_RED_POINT);
                Utils.registerOwnReceiver(mContext, messageRedPointReceiver, intentFilter);
            }
        });

        // Any dismissal runs clearRegister, including the direct dismiss() calls in showQuestion
        // and userLogout that skip the slide-out.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                clearRegister();
            }
        });
    }

    /**
     * Undoes what onShow registered. On phones it also resets the floating menu button through
     * FloatMenuBtnWindow.
     */
    public void clearRegister() {
        if (DensityUtil.isPhone(mContext)) {
            FloatMenuBtnWindow.resetFloatMenuBtn();
        }

        UserLogoutObservable.getInstance().unregisterObserver(this);
        mContext.unregisterReceiver(messageRedPointReceiver);
    }

    /**
     * Scales the view on both axes together from `from` to `to` over 200 ms.
     */
    private void scaleAmination(View v, float from, float to) {
        ObjectAnimator animatorX = ObjectAnimator
                .ofFloat(v, "scaleX", from, to);
        ObjectAnimator animatorY = ObjectAnimator
                .ofFloat(v, "scaleY", from, to);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(200);
        set.start();
    }

    /**
     * The parent shows the dialog first. Then the item models are rebuilt from the current config,
     * their views are recreated, and the coupon state is re-fetched, so each show reflects config
     * changes made since the last one.
     */
    @Override
    public void show() {
        super.show();
        setDatas();
        addItemsView();
        updateCoupon();
    }

    /**
     * Builds mItems and moreCenterItemList from the channel's config map, one candidate model per
     * map entry, in the map's iteration order. A model is added only if its case builds one and it
     * survives the phone filter below.
     */
    private void setDatas() {
        mItems.clear();
        moreCenterItemList.clear();
        Map<String, MainConfig> map = MainConfigManager.getIns().getCurrentChannelOpenConfig(getContext());

        // With a null or empty map both lists stay empty, so addItemsView shows no entries.
        if (map == null || map.isEmpty()) {
            Log.i(TAG, "数据为空return");
            return;
        } else {
            // Read once before the loop, so the flag saved by the sync case takes effect from the
            // next build.
            boolean hasShowSync = PreferenceUitl.getInstance(mContext).getBoolean(HAS_SHOW_SYNC, false);
            for (Map.Entry<String, MainConfig> item : map.entrySet()) {
                String key = item.getKey();
                final MainConfig onlineSwitch = item.getValue();
                Log.i(TAG, "在线参数:" + onlineSwitch.toString());
                CenterItemModel centerItemModel = null;
                // Every case uses the config's title and description when they are non-empty and a
                // built-in default otherwise. Keys with no case, and cases that break early, leave
                // centerItemModel null, and the entry is dropped.
                switch (key) {
                    // 在线参数
                    case "messageBox":
                        String title;
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "消息";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        String desc;
                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "福利、活动、公告都可以从这里获取喔~";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_message, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the message dialog only when InitInfo.isHasTk accepts the
                                // shared instance's context.
                                if (!InitInfo.isHasTk(userCenterDialog.mContext)) return;
                                UserMessageDialog messageDialog = new UserMessageDialog(mContext);
                                messageDialog.show();
                            }
                        });
                        break;
                    case "wallet":
                        // Skipped only when the switch is closed on a non-phone device; on phones
                        // the wallet entry is built whatever isOpen returns.
                        if (!onlineSwitch.isOpen() && !DensityUtil.isPhone(mContext)) {
                            break;
                        }
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "钱包";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "使用y币可以购买道具";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }

                        // Right-hand text is the cached y币 balance, or empty with no cache.
                        // getServerInfo later replaces it through walletItemView once fresh info
                        // arrives.
                        String rightDesc = "";
                        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                        if (ucUserInfo != null) {
                            rightDesc = MoneyFormat.formatMoney(ucUserInfo.getyCoin()) + "y币";
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_wallet_selector, title, desc, rightDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showWallet();
                                recordLastRPClickTime(v,"wallet");
                            }
                        });
                        // The WALLET type is how addItemsView finds this view and stores it as
                        // walletItemView for later balance updates.
                        centerItemModel.setItemType(CenterItemType.WALLET);
                        break;
                    case "questionnaire":
                        // Built only when SyncSwitch.isAllow accepts the entry's allowed-channel
                        // list; points and giftPackage use the same check.
                        if (!SyncSwitch.isAllow(onlineSwitch.getAllowChannels())) {
                            break;
                        }
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "调查问卷";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "参与问卷领取y币";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_questionnaire_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showQuestion();
                                recordLastRPClickTime(v,"questionnaire");
                            }
                        });
                        break;
                    case "points":
                        if (!SyncSwitch.isAllow(onlineSwitch.getAllowChannels())) {
                            break;
                        }
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "每日任务";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "完成任务可以领取积分,积分可以兑换y币";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_score_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The orientation is checked at click time, so the portrait or
                                // landscape score dialog matches the screen as it is then.
                                if (DeviceState.getOrientation(mContext) ==
                                        Configuration.ORIENTATION_PORTRAIT) {
                                    ScoreCenterPortraitDialog scoreCenterDialog = new ScoreCenterPortraitDialog(mContext);
                                    scoreCenterDialog.show();
                                } else {
                                    ScoreCenterDialog scoreCenterDialog = new ScoreCenterDialog(mContext);
                                    scoreCenterDialog.show();
                                }

                                recordLastRPClickTime(v,"points");
                            }
                        });
                        break;
                    case "giftPackage":
                        if (!SyncSwitch.isAllow(onlineSwitch.getAllowChannels())) {
                            break;
                        }
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "游戏礼包";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "新福利来了，领取游戏礼包兑换游戏道具";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_gift_package_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike most entries, the red point is recorded before the dialog
                                // opens.
                                recordLastRPClickTime(v,"giftPackage");
                                if (DeviceState.getOrientation(getContext()) ==
                                        Configuration.ORIENTATION_PORTRAIT) {
                                    GameGiftPackagePortraitDialog dialog =
                                            new GameGiftPackagePortraitDialog(mContext);
                                    dialog.show();
                                } else {
                                    GameGiftPackageDialog giftPackageDialog = new GameGiftPackageDialog(mContext);
                                    giftPackageDialog.show();
                                }
                            }
                        });
                        break;
                    case "coupon":
                        // Same gating as the wallet: it breaks only for a closed switch on a
                        // non-phone device.
                        if (!onlineSwitch.isOpen() && !DensityUtil.isPhone(mContext)) {
                            break;
                        }
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "代金券";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "代金券可抵扣现金购买游戏道具";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_coupon_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCoupon();
                                // While updateCoupon has counted any mall or own coupons, the red
                                // point is shown again after opening the coupon dialog. Only when
                                // both counts are 0 is the click recorded as seen, which also
                                // hides the red point.
                                if(existMallCoupon > 0 || existMineCoupon > 0){
                                    userCenterItemViewCoupon.showRedPoint();
                                }else{
                                    recordLastRPClickTime(v,"coupon");
                                }
                            }
                        });
                        centerItemModel.setItemType(CenterItemType.MALL);
                        break;
                    case "sync":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "同步账号到手机";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "手机、电视同一账号";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_sync_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyEventInvocationHandler.onMenuClickedUserCenter();
                                recordLastRPClickTime(v,"sync");
                            }
                        });
                        // The first build with the flag still false marks this entry for default
                        // focus and saves the flag, so later builds do not force focus here. On
                        // phones the entry is dropped below, but the flag is still saved.
                        if (!hasShowSync) {
                            centerItemModel.setDefaultFocuse(true);
                            PreferenceUitl.getInstance(mContext).saveBoolean(HAS_SHOW_SYNC, true);
                        }
                        break;
                    case "webActivity":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "两元拼宝";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "两元小金刚、折扣元宝、话费京东卡等你来拼!";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_webmall, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a new mall dialog only if none from this panel is showing.
                                // The red point is recorded only when a dialog actually opens.
                                if (userMallDialog == null || !userMallDialog.isShowing()) {
                                    userMallDialog = new UserMallDialog(mContext);
                                    userMallDialog.show();
                                    recordLastRPClickTime(v,"webActivity");
                                }
                            }
                        });
                        break;
                    case "meetacg":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "元旦399动漫大礼包";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "迎新春、庆元旦，歪歪娘给你们送福利啦~";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_comic_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same single-instance guard as the mall entry; this entry records
                                // no red point.
                                if (userComicDialog == null || !userComicDialog.isShowing()) {
                                    userComicDialog = new UserComicDialog(mContext);
                                    userComicDialog.show();
                                }
                            }
                        });
                        break;
                    case "downPHGame":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "下载手机版";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "随时随地 想玩就玩";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }

                        centerItemModel = new CenterItemModel(R.drawable.uc_download_pv, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CountSyncWindow countSyncWindow = new CountSyncWindow(mContext);
                                countSyncWindow.setGetPhoneVersion(true);
                                countSyncWindow.show();
                                recordLastRPClickTime(v,"downPHGame");
                            }
                        });
                        break;
                    case "moreGames":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "小y文娱";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_more_game_selector, title, desc, "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v){
                                Log.i(TAG, "onClick: " + onlineSwitch.getDownloadUrl() + "title" + onlineSwitch.getTitle());
                                // On phones with a download URL, the trimmed URL opens in a
                                // browser through a VIEW intent. Otherwise, including on any
                                // non-phone device, the config is handed to MoreGameToDownWindow.
                                if (DensityUtil.isPhone(mContext) && !TextUtils.isEmpty(onlineSwitch.getDownloadUrl())) {
                                    try {
                                        Intent intent=new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        // NEW_TASK lets startActivity run from a context that may
                                        // not be an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri url = Uri.parse(onlineSwitch.getDownloadUrl().trim());
                                        intent.setData(url);
                                        mContext.startActivity(intent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    MoreGameToDownWindow moreGameToDownWindow = new MoreGameToDownWindow(mContext);
                                    moreGameToDownWindow.setOnlineSwitch(onlineSwitch);
                                    moreGameToDownWindow.show();
                                }
                                recordLastRPClickTime(v,"moreGames");
                            }
                        });
                        // Recommendation text and image are copied from the config onto the model
                        // for the item view to use.
                        centerItemModel.setRecomm(onlineSwitch.getRecomm());
                        centerItemModel.setRecommImg(onlineSwitch.getRecommImg());
                        break;
                    case "FAQ":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "常见问题";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "疑难杂症不求人";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_question_selector, title, desc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserQuestionDialog userQuestionDialog = new UserQuestionDialog(mContext);
                                userQuestionDialog.show();

                                recordLastRPClickTime(v,"FAQ");
                            }
                        });
                        break;
                    case "help":
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "客服QQ";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "有任何问题都可以联系客服MM的";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.uc_qq_selector, title, desc, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openQQService();
                                recordLastRPClickTime(v,"help");
                            }

                        });
                        break;
                    case "xiaoyGames":
                        LOG.i(TAG, "case xiao y games");
                        if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                            title = "更多游戏";
                        } else {
                            title = onlineSwitch.getTitle();
                        }

                        if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                            desc = "更多精彩游戏等你来战";
                        } else {
                            desc = onlineSwitch.getDescribe();
                        }
                        centerItemModel = new CenterItemModel(R.drawable.more_game_selector, title, desc, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the more-games dialog each time it is clicked, with no
                                // single-instance guard and no red-point record.
                                new UserMoreDialog(mContext).show();
                            }

                        });
                        break;

                    case "counterPartHangUp":
                        Log.i(TAG, "应用版本：" + Utils.appVersionCode(mContext));

                        // The entry is offered when the app version name is empty or the version
                        // code is above 286. For example, code 300 passes and code 286 fails
                        // unless the name is empty.
                        if (TextUtils.isEmpty(Utils.appVersionName(mContext)) || Utils.appVersionCode(mContext) > 286
                        ) {
                            List<String> allowChannels = onlineSwitch.getAllowChannels();

                            // A null channel list allows every channel; otherwise the list must
                            // hold Launcher.mChannel or "all".
                            if (allowChannels == null || allowChannels.contains(Launcher.mChannel) || allowChannels.contains("all") ) {
                                if (TextUtils.isEmpty(onlineSwitch.getTitle())) {
                                    title = "副本挂机";
                                } else {
                                    title = onlineSwitch.getTitle();
                                }

                                if (TextUtils.isEmpty(onlineSwitch.getDescribe())) {
                                    desc = "自动副本挂机";
                                } else {
                                    desc = onlineSwitch.getDescribe();
                                }
                                centerItemModel = new CenterItemModel(R.drawable.uc_hang_up_selector, title, desc, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Stores the click time in the static field before
                                        // reporting events and opening the check dialog.
                                        startAutoFight = System.currentTimeMillis();
                                        // Sends one event for TV-style selection or one for a
                                        // touch click, followed by a general click event, so every
                                        // click is reported twice.
                                        if (DensityUtil.isTvOption(getContext())) {
                                            UMEvent.onEvent(getContext(), "duplicate_hang_up_tvselect");
                                        } else {
                                            UMEvent.onEvent(getContext(), "duplicate_hang_up_mclick");
                                        }
                                        UMEvent.onEvent(getContext(), "duplicate_hang_up_click");

                                        YGameHallCheckDialog dialog = new YGameHallCheckDialog(getContext());
                                        dialog.show();

                                        recordLastRPClickTime(v, "counterPartHangUp");

                                    }

                                });

                                // The hot icon and the COUNTERPART_HANGUP type are set only when
                                // the version and channel checks pass; otherwise the model stays
                                // null.
                                centerItemModel.setHotIcon(R.drawable.auto_hot);
                                centerItemModel.setItemType(CenterItemType.COUNTERPART_HANGUP);

                            }
                        }
                        break;
                }
                // The config key becomes the model's tag. The phone filter, addItemsView's view
                // lookups and red-point records all identify entries by it.
                if (!TextUtils.isEmpty(key) && centerItemModel != null) {
                    centerItemModel.setTag(key);
                }
                // Size is measured before this entry is placed, and it decides between the panel
                // and the overflow list.
                int size = mItems.size();
                // On phones, models that are null or untagged are dropped, as are the downPHGame
                // and sync entries.
                if (DensityUtil.isPhone(mContext) &&
                        (centerItemModel == null || centerItemModel.getTag() == null ||
                        centerItemModel.getTag().equalsIgnoreCase("downPHGame")
                        || centerItemModel.getTag().equalsIgnoreCase("sync"))) {
                    centerItemModel = null;
                }
                if(centerItemModel != null) {
                    // With seven kept models, the first four go into mItems. The fifth finds size
                    // 4, so a "more" entry is appended as the fifth panel item and the model goes
                    // to the overflow list. The sixth and seventh find size 5 and go to the
                    // overflow list, leaving 5 panel items and 3 overflow entries.
                    int maxItem = 4;
                    if(size < maxItem) {
                        mItems.add(centerItemModel);
                    }else if(size == maxItem) {
                        String titleStr = "更多";
                        String descStr = "更多功能来这里";
                        CenterItemModel itemModel = new CenterItemModel(R.drawable.uc_more_selector, titleStr, descStr, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (DeviceState.getOrientation(mContext) ==
                                        Configuration.ORIENTATION_PORTRAIT) {
                                     // The dialog gets the shared list object at click time, so it
                                     // sees the entries from the latest build.
                                     moreListPortraitDialog = new UserMoreListPortraitDialog(mContext);
                                     moreListPortraitDialog.setMoreCenterItemList(moreCenterItemList);
                                     moreListPortraitDialog.show();
                                } else {
                                    moreListLandscapeDialog = new UserMoreListDialog(mContext);
                                    moreListLandscapeDialog.setMoreCenterItemList(moreCenterItemList);
                                    moreListLandscapeDialog.show();
                                }
                            }
                        });
                        mItems.add(itemModel);
                        moreCenterItemList.add(centerItemModel);
                    }else if(size > maxItem) {
                        moreCenterItemList.add(centerItemModel);
                    }
                }
            }
        }
    }

    /**
     * Saves the floating button's current red-point value for this key, which marks the red point
     * as seen. It then refreshes the floating button and hides the item's own red point. Keys
     * missing from FloatMenuBtnWindow.redPointValues are ignored entirely.
     */
    private void recordLastRPClickTime(View view,String key){

        if(FloatMenuBtnWindow.redPointValues.containsKey(key)){
            PreferenceUitl.getInstance(mContext).saveInt(key, FloatMenuBtnWindow.redPointValues.get(key));
        }else{
            return;
        }
        FloatMenuBtnWindow.updateRedPointUi(mContext);

        // Only the item view's own red point is hidden here; other views are updated through the
        // floating-button refresh above.
        if(view instanceof UserCenterItemView){
            ((UserCenterItemView)view).hideRedPoint();
        }
    }


    /**
     * Shows a hint toast when XYSDK reports channel payment and DensityUtil.isPhone(null) returns
     * false.
     */
    private static void showGuideToast() {
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {

            ToastUtil.getInstance(userCenterDialog.mContext).makeText("下载手机版可使用y币和代金券");
        }
    }

    /**
     * Opens a new wallet dialog unless one is still showing. It returns early when
     * InitInfo.isHasTk rejects the shared instance's context, and the hint toast comes before the
     * dialog.
     */
    public static void showWallet() {
        if (!(walletDialog != null && walletDialog.isShowing())) {

            if (!InitInfo.isHasTk(userCenterDialog.mContext)) return;

            showGuideToast();
            walletDialog = new UserWalletDialog(userCenterDialog.mContext);
            walletDialog.show();
        }
    }

    /**
     * Picks the portrait or landscape coupon dialog by current orientation. Each has its own
     * static field and guard, so one of each kind can be open at a time.
     */
    public static void showCoupon() {
        if (DeviceState.getOrientation(userCenterDialog.mContext) ==
                Configuration.ORIENTATION_PORTRAIT) {

            if (!(userCouponMallPortrait != null && userCouponMallPortrait.isShowing())) {

                if (!InitInfo.isHasTk(userCenterDialog.mContext)) return;

                showGuideToast();

                userCouponMallPortrait = new UserCouponMallPortrait(userCenterDialog.mContext);
                userCouponMallPortrait.show();
            }
        } else {

            if(!(userCouponMall != null && userCouponMall.isShowing())) {

                if (!InitInfo.isHasTk(userCenterDialog.mContext)) return;

                showGuideToast();

                userCouponMall = new UserCouponMall(userCenterDialog.mContext);
                userCouponMall.show();
            }
        }
    }

    /**
     * Fetches the questionnaire state while a loading view is shown. Flag "1" opens the gift
     * window and flag "2" only shows a toast. Any other flag opens the questionnaire; an error
     * (no questionnaire) is told in a toast. The user
     * center is dismissed only when a new window opens.
     */
    public void showQuestion() {
        // The loading view covers the request; both callbacks hide it before acting.
        showLoadingView();
        String userTk = InitInfo.getUserTk(getContext());
        Api.getQuestionInfo(userTk, new JsonCallback<Questionnaire>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
            }

            @Override
            public void onResponse(Questionnaire response) {
                hideLoadingView();
                if ("1".equals(response.getFlag())) {
                    QuestionGiftWindow questionGiftWindow = new QuestionGiftWindow(mContext, response.getsQuestionnaireId());
                    questionGiftWindow.show();
                    // Calls dismiss() directly, skipping the slide-out animation; the dismiss
                    // listener still runs clearRegister.
                    dismiss();
                } else if ("2".equals(response.getFlag())) {//已做过此次问卷

                    ToastUtil.getInstance(mContext).makeText("您已参与过此次问卷");
                } else {
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(mContext, response);
                    questionnaireWindow.show();
                    dismiss();
                }
            }
        });
    }

    /**
     * Asks MainConfigManager whether the "wallet" config is open for the current context;
     * getServerInfo uses it before updating the balance text.
     */
    public boolean isWalletOpen() {
        return MainConfigManager.getIns().isConfigOpen(getContext(), "wallet");
    }

    /**
     * Creates one item view per panel model, each followed by a separator, and keeps references to
     * the views that later updates need. If several models ask for default focus, the last one
     * wins.
     */
    private void addItemsView() {
        // Clears the views from an earlier show, since show() rebuilds the models and would
        // otherwise append duplicates.
        layout_user_center.removeAllViews();
        View focusView = null;
        for (int i = 0; i < (mItems != null ? mItems.size() : 0); i++) {
            final CenterItemModel model = mItems.get(i);
            UserCenterItemView userCenterItemView = new UserCenterItemView(mContext);
            userCenterItemView.setCenterItemModel(model);
            userCenterItemView.setFocusable(true);
            layout_user_center.addView(userCenterItemView);

            View view = new View(mContext);
            // Separator is full width and 30 px high, colored with pay_bg_color.
            PercentLinearLayout.LayoutParams layoutParams = new PercentLinearLayout.LayoutParams(PercentLinearLayout.LayoutParams.MATCH_PARENT, 30);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.color.pay_bg_color);
            layout_user_center.addView(view);
            // Default focus applies only on non-phone devices; the view is also made focusable in
            // touch mode so requestFocus can succeed there.
            if (model.isDefaultFocuse() && !DensityUtil.isPhone(mContext)) {
                userCenterItemView.setFocusableInTouchMode(true);
                focusView = userCenterItemView;
            }
            // These references let getServerInfo, the red-point receiver and updateCoupon update
            // single views without searching the layout. Entries moved to the overflow list get no
            // panel view here.
            if (model.getItemType() != null && model.getItemType() == CenterItemType.WALLET) {
                walletItemView = userCenterItemView;
            }
            if(model.getTag() != null && model.getTag().equals("messageBox")){
                messageBoxItemView = userCenterItemView;
            }
            if(model.getTag() != null && model.getTag().equals("points")){
                userCenterItemScore = userCenterItemView;
            }
            if(model.getTag() != null && "coupon".equals(model.getTag())) {
                userCenterItemViewCoupon = userCenterItemView;
            }
        }

        // Focus is requested after all views are added, so the chosen view is attached when it
        // takes focus.
        if (null != focusView) {
            focusView.requestFocus();
        }
    }

    /**
     * Registered in onShow and unregistered in clearRegister. It refreshes the message item's red
     * point only if the message entry got a panel view.
     */
    private BroadcastReceiver messageRedPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(ACTION_RED_POINT)){
                if(messageBoxItemView != null){
                    messageBoxItemView.updateRedPoint();
                }
            }
        }
    };

    /**
     * With no user token, it shows the default icon and a guest greeting and makes no request.
     * Otherwise it fetches the user info, caches it, fills the header, updates the wallet balance
     * text and notifies observers.
     */
    public void getServerInfo() {
        String userTk = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(userTk)) {
            iv_icon.setImageResource(R.drawable.uc_default_icon);
            tv_user_name.setText("Hi,游客");
        } else {
            Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                @Override
                public void onError(Exception e) {
                    // On failure the header keeps whatever onShow set from the cache.
                    LOG.i("JsonCallback", e.getMessage());
                }

                @Override
                public void onResponse(UCUserInfo response) {
                    LOG.i(TAG, response.toString());
                    // Caching lets the next onShow fill the header from UCUserInfo.getUcUserInfo
                    // before any network reply.
                    UCUserInfo.saveCache(mContext, response);
                    initUserInfo(response);
                    // The balance is updated only when the wallet entry has a panel view and the
                    // wallet config is open. A wallet built on a phone with a closed switch keeps
                    // its cached text.
                    if (walletItemView != null && isWalletOpen()) {
                        LOG.i("更新y币金额" , MoneyFormat.formatMoney(response.getyCoin()) + "y币");
                        walletItemView.updateRightDesc(MoneyFormat.formatMoney(response.getyCoin()) + "y币");
                    }
                    // Tells other listeners about the fresh user info after this dialog has used
                    // it.
                    UserInfoChangeObservable.getInstance().notifyChanged(response);
                }
            });
        }
    }

    private void openQQService() {
        CustomServiceWindow csWindow = new CustomServiceWindow(mContext);
        csWindow.show();
    }

    /**
     * Fills the header from the given info. It is called from onShow with cached data and from
     * getServerInfo with fresh data, so the later call overwrites the earlier one.
     */
    private void initUserInfo(UCUserInfo userInfo) {
        String head = userInfo.getHeadPortrait();
        String nickName = userInfo.getNickName();
        LOG.i(TAG, "head:" + head);
        // Glide gets the application context, so the load is not tied to this dialog's lifetime.
        // The default icon is shown while loading and on error.
        Glide.with(getContext().getApplicationContext()).load(head).placeholder(R.drawable.uc_default_icon)
                .error(R.drawable.uc_default_icon).centerCrop().into(iv_icon);
        tv_user_name.setText(nickName);
        tv_user_info_des.setText(MoneyFormat.formatMoney(userInfo.getyCoin()) + "y币");
    }

    /**
     * Resets both counts and starts two independent requests; the coupon red point is turned on by
     * whichever reply finds coupons. Until the replies arrive, a coupon click sees counts of 0.
     */
    private void updateCoupon() {
        existMallCoupon = 0;
        existMineCoupon = 0;
        Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), 1, 10, new JsonCallback<List<CouponBean>>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
            }

            @Override
            public void onResponse(List<CouponBean> response) {
                hideLoadingView();

                // The mall count is the size of the returned list; for example, 3 returned coupons
                // set existMallCoupon to 3 and show the red point. An empty or null reply leaves
                // it 0.
                if(userCenterItemViewCoupon != null && response != null && response.size() > 0) {
                    existMallCoupon = response.size();
                    userCenterItemViewCoupon.showRedPoint();
                }
            }
        });

        Api.getMineCouponLists(mContext, 1, 10, new JsonCallback<List<MineCoupon>>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
            }

            @Override
            public void onResponse(List<MineCoupon> response) {
                hideLoadingView();

                if(userCenterItemViewCoupon != null && response != null && response.size() > 0) {
                    for(int i=0; i<response.size(); i++) {
                        MineCoupon coupon = response.get(i);
                        // Only own coupons flagged "Y" (any case) are counted; for example, 10
                        // returned with 2 flagged gives existMineCoupon 2.
                        if(coupon.getCouponFlag().equalsIgnoreCase("Y")) {
                            existMineCoupon += 1;
                            userCenterItemViewCoupon.showRedPoint();
                        }
                    }
                }
            }
        });
    }



    /**
     * Back or Menu on key-down starts the animated close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                dismissUserCenter();
            }
        }
        // The event is still passed to the parent after starting the close.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch right of the side menu closes the user center
        int leftAreaWidth = (int) (this.screenWidth * 0.43);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            if (x > leftAreaWidth) {
                dismissUserCenter();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * On logout, closes the "more" list dialog that belongs to the current orientation if one was
     * created, then dismisses without the slide-out.
     */
    @Override
    public void userLogout() {
        if (DeviceState.getOrientation(mContext) ==
                Configuration.ORIENTATION_PORTRAIT) {

            if (moreListPortraitDialog != null) moreListPortraitDialog.dismiss();
        } else {
            if (moreListLandscapeDialog != null) moreListLandscapeDialog.dismiss();
        }
        dismiss();
    }

    private void showAnimation() {
        // Slides the menu from one full width off the left edge to its resting place over 300 ms.
        // The width is read when the animation is created, so the layout must already be measured.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_left_menu, "translationX", -ll_left_menu.getWidth(), 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only once sliding starts, undoing the INVISIBLE set in initView and
                // hideAnimation.
                ll_left_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void hideAnimation() {
        // Reverse of showAnimation: it slides from rest to one full width off the left edge over
        // 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_left_menu, "translationX", 0, -ll_left_menu.getWidth());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_left_menu.setVisibility(View.INVISIBLE);
                // Dismisses only after the slide ends, so the panel finishes moving first; the
                // dismiss listener then runs clearRegister.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
