/*
 * Shared base for fill-form screens. It puts the flow behind a favorite-authorization check, an
 * account login and a feature authorization, then shows a guide or calls the onGuideClosed hook.
 * Subclasses supply guideView, bottomSheet and contentLayout and call initAuthorizeManager. After
 * that, a home or recent-apps broadcast, an upward-slide gesture, a WithdrawEvent, a dismissed
 * authentication dialog or a refused request each ends in finish. setContentBgAnim fades a
 * translucent black backdrop in or out behind the content and hides the layout after fading out.
 */
package com.vivo.favorite.persondata.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.copilot.WithdrawEvent;
import com.vivo.favorite.common.ui.AuthorizeManager;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.dialog.CertificateDataBottomSheet;
import com.vivo.favorite.persondata.view.GuidePersonDataView;

import account.AccountManager;

public class BaseFillFormActivity extends BaseActivity {
    protected GuidePersonDataView guideView;
    protected CertificateDataBottomSheet bottomSheet;
    protected RelativeLayout contentLayout;
    protected AuthorizeManager authorizeManager;
    /**
     * Holds the running background fade; it is cleared when that same animation ends, or on
     * destroy.
     */
    private ValueAnimator bgAnimator;

    protected void initAuthorizeManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction("com.vivo.upslide.intent.action.GESTURE_START");
        intentFilter.addAction("com.vivo.upslide.intent.action.GESTURE_END");
        try {
            // A registration failure is only logged; onDestroy tolerates a receiver that was never
            // registered.
            registerReceiver(systemDialogReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } catch (Exception e) {
            LogUtils.logVerbose("BaseFillFormActivity", "initAuthorizeManager e: " + e);
        }

        // The manager is created before any login or auth call below, because their callbacks use
        // it to check authorization.
        authorizeManager = new AuthorizeManager(this);
        authorizeManager.setAuthorizeListener(new AuthorizeManager.AuthorizeListener() {
            @Override
            public void onAuthorized() {
                // After authorization the guide is shown only when settings ask for it; otherwise
                // the subclass continues directly through onGuideClosed.
                if (SettingsUtils2.needShowGuide()) {
                    startGuide();
                } else {
                    onGuideClosed();
                }
            }

            @Override
            public void cancel() {
                finish();
            }
        });

        // Without favorite authorization the method stops after showing the prompt and does
        // neither a login nor an authorization check.
        if (!SettingsUtils2.isFavoriteAuth(this)) {
            LogUtils.logInfo("BaseFillFormActivity", "initAuthorizeManager isFavoriteAuth is false");
            showSavePropt(false);
            return;
        }
        // 未登录直接拉起登录界面，登录成功后刷新授权弹窗
        boolean isLogin = AccountManager.getInstance().isLogin();
        LogUtils.logInfo("BaseFillFormActivity", "initAuthorizeManager isLogin: " + isLogin);
        if (!isLogin) {
            // The login result string is ignored, so authorization is checked after any login
            // outcome.
            AccountManager.getInstance().login(this, "com.vivo.favorite", "personal_data", 4, new AccountManager.LoginCallback() {
                @Override
                public void onLoginResult(String s) {
                    authorizeManager.checkAuthorize();
                }
            });
            return;
        }
        // The lambda ignores resultCode and extras, so checkAuthorize runs whatever the auth
        // request returns.
        AccountManager.getInstance().requestAuth("com.vivo.favorite.personal.10008", this, (resultCode, extras) -> authorizeManager.checkAuthorize());
    }

    @Override
    public void agreeRequest() {
        super.agreeRequest();

        // Dereferences authorizeManager, so it relies on initAuthorizeManager having run first.
        if (!SettingsUtils2.isFavoriteAuth(this)) {
            // 未开启收藏授权协议，退出填表流程
            finish();
        } else {
            // 已开启，检查功能授权状态
            authorizeManager.checkAuthorize();
        }
    }

    @Override
    public void refuseRequest() {
        super.refuseRequest();
        finish();
    }

    private final BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            LogUtils.logInfo("BaseFillFormActivity", "onReceive: " + reason);
            // The flow ends only on the gesture-start action or on a reason of recentapps or
            // homekey; any other broadcast is only logged.
            if (TextUtils.equals("com.vivo.upslide.intent.action.GESTURE_START", intent.getAction()) // 上滑退出
                    || TextUtils.equals("recentapps", reason) // 近期任务
                    || TextUtils.equals("homekey", reason)) { // 桌面
                dismissAndFinish();
            }
        }
    };

    @Override
    public void authDialogDismiss(boolean isAuthenticationSuccess) {
        super.authDialogDismiss(isAuthenticationSuccess);

        // 关闭弹窗，退出填表
        dismissAndFinish();
    }

    protected void dismissAndFinish() {
        // The sheet is null-checked because it may not have been created. The fade-out starts
        // before finish is called.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        setContentBgAnim(false);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example when initAuthorizeManager was not called or its registration
            // failed.
            unregisterReceiver(systemDialogReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.logVerbose("BaseFillFormActivity", "onDestroy e: " + e);
        }
        if (bgAnimator != null) {
            bgAnimator.cancel();
            bgAnimator = null;
        }
    }

    @RxBus.Subscribe
    public void onWithdrawEvent(WithdrawEvent event) {
        // A null event is ignored; any other withdraw closes the sheet and finishes.
        if (event == null) {
            return;
        }
        dismissAndFinish();
    }

    protected void setContentBgAnim(boolean isShow) {
        // Without a content layout there is nothing to tint, so no animator is created.
        if (contentLayout == null) {
            return;
        }
        if (isShow) {
            // The alpha 0x4D is 77 of 255, about 30 percent black, so the backdrop fades between
            // clear and a light dim over 150 ms.
            bgAnimator = ValueAnimator.ofArgb(Color.TRANSPARENT, 0x4D000000);
        } else {
            bgAnimator = ValueAnimator.ofArgb(0x4D000000, Color.TRANSPARENT);
        }
        bgAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            contentLayout.setBackgroundColor(animatedValue);
        });
        bgAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a fade-out hides the layout; a fade-in leaves it visible.
                if (!isShow) {
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
                // The identity check stops an older animation's end from cancelling or dropping a
                // newer animator started in the meantime.
                if (bgAnimator == animation) {
                    bgAnimator.cancel();
                    bgAnimator = null;
                }
            }
        });
        bgAnimator.setDuration(150);
        bgAnimator.start();
    }

    protected void startGuide() {
        // guideView must already be set by the subclass; closing the guide hands control to
        // onGuideClosed.
        guideView.setVisibility(View.VISIBLE);
        guideView.setOnClickListener(view -> {
            // 拦截点击，避免穿透到下层
        });
        guideView.setGuidePersonDataViewLinstener(() -> {
            onGuideClosed();
        });
    }

    /**
     * Does nothing in this class. It is reached after authorization, either when no guide is
     * needed or when the guide closes.
     */
    protected void onGuideClosed() {

    }
}
