/*
 * Runs the home screen's header banners: a smart-services tip, a login tip, and one shared tip
 * view whose title and click handlers are rebuilt for a shortcut, auto-memory, album-import or
 * encryption prompt. Callers set flags through setMemoryTipAndShow, setAlbumImportAndShow,
 * setEncryptAndShow or checkLoginAndShow, and each path ends in showGuideCard. That runs
 * showBannerByPriority, which shows one banner and hides the other two on the UI thread, or hides
 * all three. Closing a banner goes through handleBannerClosed, which hides a view or clears the
 * matching flag and runs selection again. Login state comes from an AccountHelper listener
 * installed by initLoginStatus, and stored show and close times decide when the login tip appears.
 * The view registers with RxBus when it is built, so release must be called to unregister it and
 * detach the helper.
 */
package com.vivo.favorite.common.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.widget.bannertip.VBannerTipView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.DeviceUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.contentprovider.SwitchObserverEvent;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.GuideUtils;
import com.vivo.favorite.common.utils.ShortcutStateUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import router.RouterHelper;
import account.AccountHelper;
import account.AccountManager;

public class MainHeadTitle extends LinearLayout {

    private LinearLayout noLoginLayout;
    /**
     * Bound in initShortcutView, then reused to host the shortcut, auto-memory, album-import and
     * encryption tips; whichever init method ran last sets its title, text click handler and close
     * button.
     */
    private VBannerTipView shortcutBanner;
    /**
     * Shown when smart services are off; its visibility also follows SwitchObserverEvent posts
     * from RxBus.
     */
    private VBannerTipView smartServicesBanner;
    private LinearLayout headLayout;
    private TextView noLoginTips;
    private TextView tvGoLogin;
    private ImageView cancelLoginImg;
    private static final String TAG = "MainHeadTitle";

    /**
     * Expiry for a login tip that was never closed: 259200 seconds, compared with the seconds
     * since the tip was first shown.
     */
    private static final long expireIntervalSeconds = 3 * 24 * 60 * 60; // 三天
    /**
     * Quiet period after the user closes the login tip: 86400 seconds, counted from the stored
     * close time.
     */
    private static final long oneDayIntervalSeconds = 1 * 24 * 60 * 60; // 一天
    private Context context;

    public interface OnBannerShowListener {
    }

    public interface OnBannerCloseAnimationListener {
    }

    public interface OnOpenMemoryViewCloseListener {
    }

    public interface OnAlbumImportViewClickListener {
    }

    public interface OnEncryptViewCloseListener {
    }

    public interface OnAccountSuccessListener {
    }

    public interface OnShortCutBannerListener {
        /**
         * Action 0 is sent after the memory tip turns on auto memory; action 1 is sent after the
         * shortcut tip's add link is tapped.
         */
        void onShortcutAction(int state); // 0：去打开  1：去添加
        void onShortcutShown();
    }

    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;

    /**
     * Written only by the AccountHelper listener callbacks; when true, shouldShowNoLoginView
     * applies its timing rules and the login tip uses the expired wording.
     */
    private boolean loggedIn;

    /**
     * Set on every checkLoginAndShow call, and the login tip is a candidate only while it is true;
     * setAlbumImportAndShow and setEncryptAndShow pass false, so they turn it off.
     */
    private boolean loginRequired;
    /**
     * Format argument for both login tip strings; it stays empty until setSecondLabel is called.
     */
    private String secondLabel = ""; // 全网的名称
    /**
     * Each tip flag is an input to showBannerByPriority; handleBannerClosed clears the matching
     * flag when its banner closes.
     */
    private boolean albumImportFlag;
    private boolean encryptTipFlag;
    private boolean memoryTipFlag;
    /**
     * Created once in initLoginStatus; goToLogin and release use it.
     */
    private AccountHelper accountHelper;
    /**
     * Stored by initLoginStatus; goToLogin checks that it is still alive, and handleBannerClosed
     * passes it back when selection runs again.
     */
    private Activity activity;

    private OnShortCutBannerListener shortcutListener;
    /**
     * When false, shouldShowShortcutTips returns false and the shortcut tip is never chosen.
     */
    private boolean showDeskShot = true;

    /**
     * Banner codes passed to handleBannerClosed to choose the cleanup step; they are separate from
     * bannerType's values 0 and 1.
     */
    public static final int NO_LOGIN_BANNER = 2;
    public static final int OPEN_MEMORY_BANNER = 3;
    public static final int SMART_SERVICE_BANNER = 4;
    public static final int SHORTCUT_BANNER = 5;
    public static final int ALBUM_IMPORT_BANNER = 6;
    public static final int ENCRYPT_TIP_BANNER = 7;

    /**
     * initShortcutView sets 1 and initOpenMemoryView sets 0; because onFinishInflate calls
     * initShortcutView, the value is 1 after inflation until the memory tip is built.
     */
    private int bannerType = 0; // 1：快捷方式提示  0：开启回忆提示
    /**
     * 关闭banner时的处理
     *
     * @param bannerView banner view
     */
    private void execBannerClosedAnimation(final View bannerView, final int type) {
        // Logs the call, then hands the type to handleBannerClosed, which does all hiding and
        // re-selection.
        LogUtils.logInfo(TAG, "execBannerClosedAnimation type = " + type);
        handleBannerClosed(type);
    }

    public MainHeadTitle(Context context) {
        this(context, null);
    }

    public void setHeadLayoutBottom(int top) {
        ViewUtils.INSTANCE.setViewBottom(headLayout, top);
    }

    public MainHeadTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers here so onAieSwitchEvent receives switch events, and release unregisters. Child
     * views don't exist yet; onFinishInflate binds them.
     */
    public MainHeadTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        RxBus.get().register(this);
    }

    @RxBus.Subscribe
    public void onAieSwitchEvent(SwitchObserverEvent event) {
        // A null event or a true status hides the smart-services banner; a false status shows it
        // and hides the other two.
        LogUtils.logInfo(TAG, "onAieSwitchEvent: " + (event == null ? "null" : event.getStatus()));
        if (event == null || event.getStatus()) {
            smartServicesBanner.setVisibility(View.GONE);
        } else {
            showSmartServicesView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the header layout into this view and binds the children; showBannerByPriority
        // returns early until these fields are non-null.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mainhead_title, this, true);
        headLayout = findViewById(R.id.head_layout);
        smartServicesBanner = findViewById(R.id.home_card_smart_services);
        noLoginLayout = findViewById(R.id.no_login_layout);
        cancelLoginImg = findViewById(R.id.tv_cancel_login_img);
        tvGoLogin = findViewById(R.id.tv_go_login);
        noLoginTips = findViewById(R.id.no_login_tips);
        cancelLoginImg.setOnClickListener(v -> closeNoLoginView());
        tvGoLogin.setOnClickListener(v -> goToLogin());
        // Builds the shortcut tip in the shared banner first, so that view starts with the
        // shortcut text and bannerType is 1.
        initShortcutView();
        initSmartServicesView(smartServicesBanner);
    }

    public void setOnEncryptViewCloseListener(OnEncryptViewCloseListener listener) {
    }

    public void setOnAccountSuccessListener(OnAccountSuccessListener listener) {
    }

    public void setOnOpenMemoryViewCloseListener(OnOpenMemoryViewCloseListener listener) {
    }

    public void setOnAlbumImportViewClickListener(OnAlbumImportViewClickListener listener) {
    }

    public void setOnBannerCloseAnimationListener(OnBannerCloseAnimationListener listener) {
    }

    public void setOnBannerShowListener(OnBannerShowListener listener) {
    }

    public void setOnShortCutBannerListener(OnShortCutBannerListener listener) {
        shortcutListener = listener;
    }

    /**
     * 设置全网的二级名称
     */
    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    public void setShowDeskShot(boolean showDeskShot) {
        this.showDeskShot = showDeskShot;
    }

    private void closeNoLoginView() {
        // handleBannerClosed posts a hide of the login layout. The shared banner is then shown
        // only if the shortcut is not yet added, and the closed state is saved.
        LogUtils.logInfo(TAG, "closeNoLoginView");
        execBannerClosedAnimation(noLoginLayout, NO_LOGIN_BANNER);
        setLoginLayoutVisible(!ShortcutStateUtils.isShortcutAdded());
        SettingsUtils2.setNoLoginViewClosed(true, false);
    }

    private void showBannerByPriority() {
        // Before onFinishInflate these views are null, so selection is skipped instead of failing.
        if (smartServicesBanner == null || shortcutBanner == null || noLoginLayout == null) {
            return;
        }
        // Fixed order: smart services off, then the login tip (only while loginRequired is true),
        // then memory, shortcut, album import and encryption. Example: with smart services on,
        // loginRequired false, and both memoryTipFlag and albumImportFlag true, the memory tip
        // wins.
        if (shouldShowSmartServices()) {
            showSmartServicesView();
        } else if(loginRequired && shouldShowNoLoginView()) {
            showNoLoginView();
        } else if(memoryTipFlag) {
            showOpenMemoryView();
        } else if(shouldShowShortcutTips() && showDeskShot) {
            showShortcutView();
        } else if(albumImportFlag) {
            showAlbumImportView();
        } else if(encryptTipFlag) {
            showEncryptTipsView();
        } else {
            // No tip applies, so all three banner views are hidden on the UI thread.
            ThreadUtils.runOnUi(new Runnable() {
                @Override
                public void run() {
                    shortcutBanner.setVisibility(GONE);
                    smartServicesBanner.setVisibility(GONE);
                    noLoginLayout.setVisibility(GONE);
                }
            });
        }
    }

    private void goToLogin() {
        LogUtils.logInfo(TAG, "goToLogin");
        // Only a live activity can host the login flow; in any other case the tap is just logged.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // start favorite login activity
            if(AccountManager.getInstance().isAccountLoggedIn()) {
                // With an account present, the helper re-logs in when it reports that one is
                // needed and otherwise rechecks status. Without an account, the app navigates to
                // the login route.
                if(accountHelper == null) {
                    LogUtils.logInfo(TAG, "goToLogin mFavoriteAccountHelper is null");
                    return;
                }
                if(accountHelper.needRelogin()) {
                    accountHelper.setLoginFromBanner(true);
                    accountHelper.relogin(activity);
                } else {
                    accountHelper.checkLoginStatus(activity, true);
                }
            } else {
                accountHelper.setLoginFromBanner(true);
                RouterHelper.getInstance().navigate("com.vivo.favorite","login", "1", activity);
            }
        } else {
            LogUtils.logInfo(TAG, "goToLogin mActivity is null");
        }
    }

    private void enableMemoryAndHide(VBannerTipView bannerTipView) {
        // Guards against double taps: a fast repeat click returns before any setting changes.
        if (FastClickUtils.isFastClickDefault()) {
            return;
        }
        // Turns on auto memory, syncs the switch and marks it as opened from the tip. Closing as
        // OPEN_MEMORY_BANNER then clears memoryTipFlag and runs selection again before the
        // listener gets action 0.
        SettingsUtils2.setAutoMemoryEnabled(true);
        SettingsUtils2.syncAutoMemorySwitch();
        SettingsUtils2.setAutoMemoryOpenedFromTip(true);
        execBannerClosedAnimation(bannerTipView, OPEN_MEMORY_BANNER);
        if (shortcutListener != null) {
            shortcutListener.onShortcutAction(0);
        }
    }

    private void bindSpanClick(VBannerTipView tipView, ClickableSpan clickableSpan) {
        // With a null argument, the banner's text gets no click handler.
        if (tipView == null || clickableSpan == null) {
            return;
        }
        // 点击banner的文字区域时交给clickableSpan处理，且只处理一次
        View actionView = tipView.getChildAt(1);
        // Assumes child 1 of the tip view is its text; if that child is not a TextView, nothing is
        // bound.
        if (actionView instanceof TextView) {
            TextView textView = (TextView) actionView;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the text is passed to the span with the tip view as
                    // widget. The listener then removes itself, so later taps on the text do
                    // nothing until bindSpanClick runs again.
                    if (clickableSpan != null) {
                        clickableSpan.onClick(tipView);
                    }
                    if (textView != null) {
                        textView.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * 关闭banner后的处理
     */
    private void handleBannerClosed(int type) {
        LogUtils.logInfo(TAG, "handleBannerClosed type= " + type);
        // Each branch either hides a view or clears a flag through a set*AndShow call; those calls
        // run showGuideCard again.
        switch (type) {
            case SHORTCUT_BANNER:
                // The shortcut and smart-service codes only hide the shared banner. The shortcut
                // code also dismisses the guide and records the tip as handled.
                setLoginLayoutVisible(false);
                GuideUtils.dismissGuide();
                ShortcutStateUtils.markShortcutTipHandled();
                break;
            case SMART_SERVICE_BANNER:
                setLoginLayoutVisible(false);
                break;
            case OPEN_MEMORY_BANNER:
                // Passing false twice clears both memoryTipFlag and loginRequired before selection
                // runs again.
                setMemoryTipAndShow(activity, false, false);
                break;
            case NO_LOGIN_BANNER:
                // Only posts a hide of the login layout; this code does not trigger a new
                // selection.
                hideLoginLayout();
                break;
            case ENCRYPT_TIP_BANNER:
                setEncryptAndShow(activity, false);
                break;
            case ALBUM_IMPORT_BANNER:
                setAlbumImportAndShow(activity, false);
                break;
            default:
                break;
        }
    }

    private void initAlbumImportView(VBannerTipView tipView) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint _ds) {
                // Turns off the underline that ClickableSpan draws by default, so the theme color
                // span is the only styling on the link.
                _ds.setUnderlineText(false);
            }
        };
        bindSpanClick(tipView, clickableSpan);
        CharSequence content =  ResourceUtils.getText(R.string.album_import_banner_tips);
        SpannableString spannableString = new SpannableString(content);
        try {
            // Finds Annotation spans from the string resource with key click and value to_import.
            // Only that annotated range gets the theme color and the click span; the rest of the
            // text stays plain.
            Annotation[] list = spannableString.getSpans(0, spannableString.length(), Annotation.class);
            for (Annotation spa : list) {
                if ("click".equals(spa.getKey()) && "to_import".equals(spa.getValue())) {
                    int start = spannableString.getSpanStart(spa);
                    int end = spannableString.getSpanEnd(spa);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // If span handling fails, the error is logged and the title is still set with whatever
            // styling was already applied.
            LogUtils.logFatalWithThrowable(TAG, "initBannerView", e);
        }
        tipView.setTitle(spannableString);
        tipView.setWidgetType(3);
        // The close button records the close and clears the stored tip. handleBannerClosed then
        // clears albumImportFlag and runs selection again.
        tipView.setBannerButtonClickListener(view -> {
            SettingsUtils2.recordAlbumImportTipClosed();
            SettingsUtils2.clearAlbumImportTip();
            execBannerClosedAnimation(tipView, ALBUM_IMPORT_BANNER);
        });
    }

    private void initShortcutView() {
        // showShortcutView also calls this method, so each call rebuilds the title and rebinds
        // both click handlers on the shared banner.
        shortcutBanner = findViewById(R.id.home_card_container);
        bannerType = 1;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ResourceUtils.getString(R.string.jovi_lens_install_dialog_tip_new));
        // A line break goes before the add link unless both large-screen checks are true, so on
        // regular screens the link sits on its own line.
        if (!DeviceUtils.isLargeScreen() || !DeviceUtils.isLargeScreenLayout(context)) {
            builder.append("\n");
        }
        String goToAddStr = ResourceUtils.getString(R.string.go_to_add);
        SpannableString goToAddSpannableStr = new SpannableString(goToAddStr);
        goToAddSpannableStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), 0, goToAddStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                // Closes as SHORTCUT_BANNER, marks the tip as not closed by the user, then sends
                // action 1.
                execBannerClosedAnimation(shortcutBanner, SHORTCUT_BANNER);
                ShortcutStateUtils.setShortcutTipClosedByUser(false);
                if (shortcutListener != null) {
                    shortcutListener.onShortcutAction(1);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint _ds) {
                _ds.setUnderlineText(false);
            }
        };
        bindSpanClick(shortcutBanner, clickSpan);
        builder.append(goToAddSpannableStr);
        // The click span covers only the link just appended. Example: a 12-character tip, a
        // newline and a 4-character link give length 17, so the span runs from 13 to 17.
        builder.setSpan(clickSpan, builder.length() - goToAddStr.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        shortcutBanner.setTitle(builder);
        shortcutBanner.setWidgetType(3);
        shortcutBanner.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execBannerClosedAnimation(shortcutBanner, SMART_SERVICE_BANNER);
                ShortcutStateUtils.setShortcutTipClosedByUser(true);
            }
        });
    }

    private void initSmartServicesView(VBannerTipView tipView) {
        // Only colors the annotated range; no click span is attached here, so the banner button is
        // the tip's one action.
        CharSequence content = context.getText(R.string.generate_memory_need_smart_services_tip_updated);
        SpannableString spannableString = new SpannableString(content);
        try {
            Annotation[] list = spannableString.getSpans(0, spannableString.length(), Annotation.class);
            for (Annotation spa : list) {
                if ("click".equals(spa.getKey()) && "start_permission".equals(spa.getValue())) {
                    int start = spannableString.getSpanStart(spa);
                    int end = spannableString.getSpanEnd(spa);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initBannerView", e);
        }
        tipView.setTitle(spannableString);
        tipView.setWidgetType(2);
        tipView.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    SettingsUtils2.openSmartServicesSettings(context);
                }
            }
        });
    }

    private void initEncryptView(VBannerTipView tipView) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint _ds) {
                _ds.setUnderlineText(false);
            }
        };
        bindSpanClick(tipView, clickableSpan);
        // Uses the same annotation lookup as the other tips, keyed on click and start_permission;
        // the matched range gets both the color and the click span.
        CharSequence content = context.getText(R.string.personal_information_encrypt_tip);
        SpannableString spannableString = new SpannableString(content);
        try {
            Annotation[] list = spannableString.getSpans(0, spannableString.length(), Annotation.class);
            for (Annotation spa : list) {
                if ("click".equals(spa.getKey()) && "start_permission".equals(spa.getValue())) {
                    int start = spannableString.getSpanStart(spa);
                    int end = spannableString.getSpanEnd(spa);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initBannerView", e);
        }
        tipView.setTitle(spannableString);
        tipView.setWidgetType(3);
        tipView.setBannerButtonClickListener(view -> {
            // Records the close and clears the stored tip; handleBannerClosed then clears
            // encryptTipFlag and runs selection again.
            SettingsUtils2.recordEncryptTipClosed();
            SettingsUtils2.clearEncryptTip();
            execBannerClosedAnimation(tipView, ENCRYPT_TIP_BANNER);
        });
    }

    private void initOpenMemoryView(VBannerTipView tipView) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link turns on auto memory directly through enableMemoryAndHide.
                enableMemoryAndHide(tipView);
            }

            @Override
            public void updateDrawState(TextPaint _ds) {
                _ds.setUnderlineText(false);
            }
        };
        bindSpanClick(tipView, clickableSpan);
        // Marks the shared banner as holding the memory tip, which getBannerType reports.
        bannerType = 0;
        CharSequence content = context.getText(R.string.open_auto_generate_memory_switch_tip_updated);
        SpannableString spannableString = new SpannableString(content);
        try {
            Annotation[] list = spannableString.getSpans(0, spannableString.length(), Annotation.class);
            for (Annotation spa : list) {
                if ("click".equals(spa.getKey()) && "start_permission".equals(spa.getValue())) {
                    int start = spannableString.getSpanStart(spa);
                    int end = spannableString.getSpanEnd(spa);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initBannerView", e);
        }
        tipView.setTitle(spannableString);
        tipView.setWidgetType(3);
        tipView.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleBannerClosed clears memoryTipFlag and runs selection first; the close is
                // then recorded and the stored tip cleared.
                execBannerClosedAnimation(tipView, OPEN_MEMORY_BANNER);
                CommonUtils.recordOpenMemoryTipClosed();
                CommonUtils.clearOpenMemoryTip();
            }
        });
    }

    /**
     * Toggles only the shared tip banner between visible and gone; the login layout is not
     * touched.
     */
    private void setLoginLayoutVisible(boolean visible) {
        if (visible) {
            shortcutBanner.setVisibility(VISIBLE);
        } else {
            shortcutBanner.setVisibility(GONE);
        }
    }

    private void hideLoginLayout() {
        if (noLoginLayout != null) {
            // Posted to the layout's message queue, so the hide runs on its UI thread after
            // pending work.
            noLoginLayout.post(() -> {
                noLoginLayout.setVisibility(GONE);
            });
        }
    }

    /**
     * 是否显示未登录提示
     **/
    private boolean shouldShowNoLoginView() {
        boolean isAccountLogin = AccountManager.getInstance().isAccountLoggedIn();
        long timeNoLogin = SettingsUtils2.getNoLoginTipShowTime();
        LogUtils.logInfo(TAG, "isJudgeNoLoginViewShow");
        // A negative show time means the tip was never shown; onLogout resets it to -1.
        if (isAccountLogin) {
            // 账号已经登录
            if (loggedIn) {
                // Account present and loggedIn true: the timing rules match the logged-out branch,
                // and a tip that was never shown falls through to return true.
                if (timeNoLogin >= 0) {
                    boolean isShow = SettingsUtils2.isNoLoginTipClosed();
                    long curTime = System.currentTimeMillis();
                    long current = (curTime - timeNoLogin) / 1000;
                    boolean shouldHide = false;
                    if (isShow) {
                        shouldHide = ((curTime - SettingsUtils2.getNoLoginTipCloseTime()) / 1000 < oneDayIntervalSeconds);
                    } else {
                        shouldHide = (current >= expireIntervalSeconds);
                    }
                    return !shouldHide;
                }
            } else {
                // Account present but loggedIn false: the login tip is never shown.
                return false;
            }
        } else {
            // 账号没有登录
            if (timeNoLogin < 0) {
                // 如果从没显示过，现在就显示
                return true;
            } else {
                // 显示过，按时间间隔判断是否继续显示
                boolean isShow = SettingsUtils2.isNoLoginTipClosed();
                long curTime = System.currentTimeMillis();
                long current = (curTime - timeNoLogin) / 1000;
                boolean shouldHide = false;
                // Closed tip: hidden while fewer than 86400 seconds have passed since the close,
                // so a close 2 hours ago (7200) keeps it hidden. Unclosed tip: hidden once 259200
                // seconds have passed since it was first shown, so 4 days (345600) hides it.
                if (isShow) {
                    shouldHide = ((curTime - SettingsUtils2.getNoLoginTipCloseTime()) / 1000 < oneDayIntervalSeconds);
                } else {
                    shouldHide = (current >= expireIntervalSeconds);
                }
                return !shouldHide;
            }
        }
        return true;
    }

    private void showNoLoginView() {
        // Hides the other two banners, shows the login layout and passes loggedIn as isExpired,
        // which picks the wording and records the timing.
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(GONE);
                shortcutBanner.setVisibility(GONE);
                noLoginLayout.setVisibility(View.VISIBLE);
                showNoLoginLayoutVisibility(loggedIn);
            }
        });
    }

    private void showAlbumImportView() {
        // Rebuilds the shared banner as the album-import tip and stores that the tip was shown;
        // showEncryptTipsView does the same for the encryption tip.
        ThreadUtils.runOnUi(() -> {
            smartServicesBanner.setVisibility(GONE);
            shortcutBanner.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            initAlbumImportView(shortcutBanner);
            SettingsUtils2.setAlbumImportTipShown(true);
        });
    }

    private void showEncryptTipsView() {
        ThreadUtils.runOnUi(() -> {
            smartServicesBanner.setVisibility(GONE);
            shortcutBanner.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(GONE);
            initEncryptView(shortcutBanner);
            SettingsUtils2.setEncryptTipShown(true);
        });
    }

    private void showGuideCard() {
        // While a guide is showing, selection is retried once after 500 ms. The delayed call goes
        // straight to showBannerByPriority, so it does not wait a second time.
        if(GuideUtils.isGuideShowing()) {
            LogUtils.logInfo(TAG, "showGuideCard postDelayed");
            postDelayed(() -> showBannerByPriority(), 500);
        } else {
            LogUtils.logInfo(TAG, "showGuideCard");
            showBannerByPriority();
        }
    }

    private void showOpenMemoryView() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(GONE);
                shortcutBanner.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.GONE);
                // The memory tip is rebuilt on every show, which replaces the shared banner's
                // title and click handlers.
                initOpenMemoryView(shortcutBanner);
            }
        });
    }

    private void showShortcutView() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(GONE);
                shortcutBanner.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.GONE);
                // Rebuilds the shortcut tip, then tells the listener that it was shown.
                initShortcutView();
                if (shortcutListener!=null){
                    shortcutListener.onShortcutShown();
                }
            }
        });
    }

    private boolean shouldShowSmartServices() {
        // The smart-services banner is wanted exactly when the setting reports them disabled.
        return !(SettingsUtils2.isSmartServicesEnabled());
    }

    private void showSmartServicesView() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(View.VISIBLE);
                shortcutBanner.setVisibility(GONE);
                noLoginLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showNoLoginTips(boolean loggedIn) {
        if (loggedIn) {
            noLoginTips.setText(getContext().getResources().getString(R.string.vivo_login_expired_tips_new, secondLabel));
        } else {
            noLoginTips.setText(getContext().getResources().getString(R.string.vivo_no_login_tips_new, secondLabel));
        }
        noLoginLayout.setVisibility(View.VISIBLE);
    }

    private void cancelAnimators() {
        // The null checks cover animators that were never created. Removing listeners means a
        // cancelled animator keeps no callbacks into this view.
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator.removeAllUpdateListeners();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.removeAllListeners();
        }
    }

    public void initLoginStatus(Activity activity) {
        LogUtils.logInfo(TAG, "initLoginStatus");
        // Stores the activity on every call, but the helper and its listener are created only
        // once.
        this.activity = activity;
        if (accountHelper == null) {
            accountHelper = new AccountHelper();
            accountHelper.setLoginStateListener(new AccountHelper.LoginStateListener() {
                @Override
                public void onLoginSuccess() {
                    // Each callback updates loggedIn where needed and runs selection again through
                    // showGuideCard.
                    loggedIn = true;
                    showGuideCard();
                }

                @Override
                public void onLogout() {
                    loggedIn = false;
                    showGuideCard();
                    // Logout resets the stored shown flag, the times and the closed state, so
                    // later checks treat the login tip as never shown.
                    SettingsUtils2.setNoLoginTipShown(false);
                    SettingsUtils2.setNoLoginTipShowTime(-1);
                    SettingsUtils2.setNoLoginTipClosed(false);
                    SettingsUtils2.setNoLoginTipCloseTime(-1);
                }

                @Override
                public void onAccountChanged() {
                    showGuideCard();
                }

                @Override
                public void onLoginDismissed() {
                    loggedIn = false;
                    showGuideCard();
                }
            });
        }
        // When logged in, banners refresh only through the listener callbacks, because this branch
        // never calls showGuideCard. If the activity is dead, the status check is skipped.
        if (AccountManager.getInstance().isAccountLoggedIn()) {
            // 账号已经登录，检查账号状态
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogUtils.logInfo(TAG, "initLoginStatus activity is null");
                return;
            }
            accountHelper.checkLoginStatus(activity, false);
        } else {
            // 账号并没有登录， 显示banner
            showGuideCard();
        }
    }

    public void release() {
        // Cancels the animators, detaches and releases the helper, then unregisters from RxBus,
        // which undoes the constructor's registration.
        cancelAnimators();
        if (accountHelper != null) {
            accountHelper.setLoginStateListener(null);
            accountHelper.release();
        }
        RxBus.get().unregister(this);
    }

    public void setAlbumImportAndShow(Activity activity, boolean show) {
        // Sets the flag, then runs selection again with loginRequired false.
        albumImportFlag = show;
        checkLoginAndShow(activity, false);
    }

    public void setEncryptAndShow(Activity activity, boolean show) {
        encryptTipFlag = show;
        checkLoginAndShow(activity, false);
    }

    public void checkLoginAndShow(Activity activity, boolean loginRequired) {
        // true goes through initLoginStatus so login state is checked before selection; false runs
        // selection at once.
        this.loginRequired = loginRequired;
        if (loginRequired) {
            initLoginStatus(activity);
        } else {
            showGuideCard();
        }
    }

    public void setMemoryTipAndShow(Activity activity, boolean show, boolean memoryTipFlag) {
        // The show argument becomes loginRequired, not a visibility switch; memoryTipFlag decides
        // whether the memory tip is a candidate.
        this.memoryTipFlag = memoryTipFlag;
        checkLoginAndShow(activity, show);
    }

    public int getBannerType() {
        return bannerType;
    }

    /**
     * Checks only the shared banner, which carries the shortcut, memory, album-import and
     * encryption tips.
     */
    public boolean isBannerVisible() {
        return shortcutBanner.getVisibility() == VISIBLE;
    }

    public void showNoLoginLayoutVisibility(boolean isExpired) {
        LogUtils.logInfo(TAG, "showNoLoginLayoutVisibility isExpired:" + isExpired);
        // 没有显示过，记录显示时间
        if (!SettingsUtils2.isNoLoginTipShown()) {
            SettingsUtils2.setNoLoginTipShown(true);
            SettingsUtils2.setNoLoginTipShowTime(System.currentTimeMillis());
        }

        if (noLoginLayout != null) {
            if (isExpired) {
                noLoginTips.setText(getContext().getResources().getString(R.string.vivo_login_expired_tips_new, secondLabel));
            } else {
                noLoginTips.setText(getContext().getResources().getString(R.string.vivo_no_login_tips_new, secondLabel));
            }
            noLoginLayout.setVisibility(View.VISIBLE);
        }

        // Every show clears the closed state and sets the close time to -1, so the one-day quiet
        // period starts again only after a new close.
        SettingsUtils2.setNoLoginTipClosed(false);
        SettingsUtils2.setNoLoginTipCloseTime(-1);
    }

    public boolean shouldShowShortcutTips() {
        // Returns true only when the desk shortcut tip is allowed, the shortcut is not added yet
        // and its tip has not been shown.
        LogUtils.logInfo(TAG, "showShortcutInduceTips: isShowDeskShot=" + showDeskShot);
        if (!showDeskShot) {
            return false;
        }
        boolean shortcutAdded = ShortcutStateUtils.isShortcutAdded();
        boolean hasShow = ShortcutStateUtils.isShortcutTipShown();
        LogUtils.logInfo(TAG, "showShortcutInduceTips: shortcutAdded=" + shortcutAdded + ", hasShow=" + hasShow);
        return !shortcutAdded && !hasShow;
    }

    public int getShowViewHeight() {
        // Checks smart services, then the login layout, then the shared banner, and returns the
        // height of the first visible one, or 0 if none is visible; getHeight is 0 before layout.
        if (smartServicesBanner != null && smartServicesBanner.getVisibility() == View.VISIBLE) {
            return smartServicesBanner.getHeight();
        } else if (noLoginLayout != null && noLoginLayout.getVisibility() == View.VISIBLE) {
            return noLoginLayout.getHeight();
        } else if (shortcutBanner != null && shortcutBanner.getVisibility() == View.VISIBLE) {
            return shortcutBanner.getHeight();
        } else {
            return 0;
        }
    }

    public TextView getTvGoLogin() {
        return this.tvGoLogin;
    }
}
