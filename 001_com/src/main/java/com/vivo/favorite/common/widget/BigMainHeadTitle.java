/*
 * Chooses and shows a tip banner above a page: a smart-services prompt, a login prompt, or one of
 * five tips (auto-generate memory, shortcut, cloud sync, album import, encryption) that take turns
 * on one shared banner view. Public show methods set flags and go through checkLoginAndShow and
 * showGuideCard into showBannerByPriority, where the choice is made. A close plays a fade and
 * shrink when an animation listener is set. Then handleBannerClosed clears the matching flag and
 * chooses again. Login state arrives through an AccountHelper callback and switch changes arrive
 * through RxBus, so release must be called to unregister.
 */
package com.vivo.favorite.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.bannertip.VBannerTipView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.contentprovider.SwitchObserverEvent;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.GuideUtils;
import com.vivo.favorite.common.utils.ShortcutStateUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import report.BannerReporter;

import account.AccountHelper;
import account.AccountManager;

import router.RouterHelper;

public class BigMainHeadTitle extends LinearLayout {

    /**
     * Shared banner reused by five tips. Each show method rewrites its title, widget type and
     * listeners, so the init that ran last decides what its taps do. It is looked up in
     * initShortcutView rather than directly in onFinishInflate.
     */
    private VBannerTipView cardBanner;
    /**
     * Fixed smart-services banner; its text and button are set once during inflation.
     */
    private VBannerTipView smartServicesBanner;
    /**
     * Login prompt container with its own close image and go-to-login text; it is a plain layout,
     * not a VBannerTipView.
     */
    private LinearLayout noLoginLayout;
    private ImageView cancelLoginImg;
    private TextView goLoginText;
    private Activity activity;
    private AccountSuccessListener accountSuccessListener;
    private BannerShowListener bannerShowListener;
    private OpenMemoryViewCloseListener openMemoryCloseListener;
    private SyncMemoryViewCloseListener syncMemoryCloseListener;
    private AlbumImportClickListener albumImportClickListener;
    private EncryptViewCloseListener encryptCloseListener;
    /**
     * Fade animator, created on the first close and reused for every later close.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Shrink animator, reused across closes. Its update and end listeners are replaced on each
     * close, so the end step handles only the latest close type.
     */
    private ValueAnimator closeAnimator;
    private ShortCutBannerListener shortCutListener;
    /**
     * While this is null, closes skip the animation and handleBannerClosed runs straight away.
     */
    private BannerCloseAnimationListener bannerAnimationListener;
    private AccountHelper favoriteAccountHelper;
    /**
     * 259200 seconds; compared with the seconds since the login prompt was first shown.
     */
    private static long threeDaysSeconds = 3 * 24 * 60 * 60;
    /**
     * 86400 seconds; compared with the seconds since the login-expired tip time.
     */
    private static long oneDaySeconds = 24 * 60 * 60;
    /**
     * Set by checkLoginAndShow. The login prompt is a candidate only while this is true, and
     * closing the prompt clears it.
     */
    private boolean needLoginStatus;
    /**
     * When false, the shortcut tip is never chosen.
     */
    private boolean showDeskShot = true;
    private boolean showAutoGenerateTip;
    private boolean showSyncMemoryTip;
    private boolean showAlbumImportTip;
    /**
     * Set true by the onLoginExpired callback and false on success or not-logged-in. It selects
     * the expired wording for the login prompt. When the account reports logged in, it also
     * decides whether the prompt is a candidate at all.
     */
    private boolean loggedIn;
    private boolean showEncryptTip;
    /**
     * Static, so it is shared by every instance. It is true for 800 ms after the add-shortcut link
     * is tapped.
     */
    public static boolean bannerClosing;
    /**
     * Passed as the format argument into both login prompt wordings.
     */
    private String secondLabel = "";
    private TextView noLoginTips;
    private Context context;
    /**
     * Last tip the shared banner was set up for: 1 is shortcut, 0 is auto-generate, 2 is cloud
     * sync. The album import and encryption setups leave it unchanged.
     */
    private int currentTipType = 0;

    public BigMainHeadTitle(Context context) {
        this(context, null);
    }

    public BigMainHeadTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registration with RxBus happens here, before inflation, so onAieSwitchEvent can be delivered
     * from construction on. release is the matching unregister.
     */
    public BigMainHeadTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        RxBus.get().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the layout into this view and wires the login prompt's two controls.
     * initShortcutView must run here because it is where cardBanner is found; until then
     * showBannerByPriority returns early. The shortcut content set here is overwritten whenever
     * another tip is later shown on the shared banner.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.big_main_head_title, this, true);
        smartServicesBanner = findViewById(R.id.home_card_smart_services);
        noLoginLayout = findViewById(R.id.no_login_layout);
        cancelLoginImg = findViewById(R.id.tv_cancel_login_img);
        goLoginText = findViewById(R.id.tv_go_login);
        noLoginTips = findViewById(R.id.no_login_tips);

        cancelLoginImg.setOnClickListener(v -> {
            closeNoLoginView();
        });

        goLoginText.setOnClickListener(v -> {
            goToLogin();
        });

        initShortcutView();
        initSmartServicesView(smartServicesBanner);
    }

    /**
     * 取消动画
     */
    private void cancelAnimators() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllUpdateListeners();
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
            closeAnimator.removeAllUpdateListeners();
            closeAnimator.removeAllListeners();
        }
    }

    /**
     * 关闭登录banner
     */
    private void closeNoLoginView() {
        LogUtils.logInfo("BigMainHeadTitle", "closeNoLoginView");
        // Starts the close; once it ends, the remaining tips are re-checked by priority. The
        // stored flag stops the login banner from being offered again.
        needLoginStatus = false;
        execBannerClosedAnimation(noLoginLayout, 2);
        //不再显示登录banner
        SettingsUtils2.setNoLoginViewClosed(true, false);
    }

    /**
     * 执行Banner关闭动画
     */
    private void execBannerClosedAnimation(View targetView, int type) {
        LogUtils.logInfo("BigMainHeadTitle", "execBannerClosedAnimation type = " + type);
        if (bannerAnimationListener != null) {
            View bannerView = findVisibleBanner(targetView);

            startAlphaAnimation(bannerView);
            startCloseAnimation(bannerView, type);
        } else {
            handleBannerClosed(type);
        }
    }

    /**
     * Does nothing until all three views exist. The first true condition wins, in this order:
     * smart services disabled, login prompt, auto-generate, shortcut, cloud sync, album import,
     * encryption. For example, with smart services enabled, needLoginStatus false and both the
     * sync and encryption flags set, the sync tip is shown. When none apply, every banner is
     * hidden and the listener is told.
     */
    private void showBannerByPriority() {
        if (smartServicesBanner == null || cardBanner == null || noLoginLayout == null) {
            return;
        }

        if (shouldShowSmartServices()) {
            showSmartServicesBanner();
        } else if (needLoginStatus && shouldShowNoLoginView()) {
            showNoLoginLayout();
        } else if (showAutoGenerateTip) {
            showAutoGenerateView();
        } else if (shouldShowShortcutTips() && showDeskShot) {
            showShortcutView();
        } else if (showSyncMemoryTip) {
            showOpenSyncMemoryView();
        } else if (showAlbumImportTip) {
            showAlbumImportView();
        } else if (showEncryptTip) {
            showEncryptTipsView();
        } else {
            // Fallback when no tip applies: all three views are hidden on the UI thread.
            ThreadUtils.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cardBanner.setVisibility(View.GONE);
                    smartServicesBanner.setVisibility(View.GONE);
                    noLoginLayout.setVisibility(View.GONE);
                    if (bannerShowListener != null) {
                        bannerShowListener.onBannerUpdated();
                    }
                }
            });
        }
    }

    /**
     * 查找当前显示的Banner
     */
    private View findVisibleBanner(View targetView) {
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            return targetView;
        }
        if (smartServicesBanner != null && smartServicesBanner.getVisibility() == View.VISIBLE) {
            return smartServicesBanner;
        }
        if (noLoginLayout != null && noLoginLayout.getVisibility() == View.VISIBLE) {
            return noLoginLayout;
        }
        if (cardBanner != null && cardBanner.getVisibility() == View.VISIBLE) {
            return cardBanner;
        }
        return null;
    }

    /**
     * 执行跳转登入
     */
    private void goToLogin() {
        LogUtils.logInfo("BigMainHeadTitle", "goToLogin");
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (AccountManager.getInstance().isLogin()) {
                if (favoriteAccountHelper == null) {
                    LogUtils.logInfo("BigMainHeadTitle", "goToLogin mFavoriteAccountHelper is null");
                    // The helper exists only after initLoginStatus has run; before that, the tap
                    // is ignored.
                    return;
                } else {
                    if (favoriteAccountHelper.needRelogin()) {
                        favoriteAccountHelper.setLoginFromBanner(true);
                        favoriteAccountHelper.relogin(activity);
                    } else {
                        favoriteAccountHelper.checkLoginStatus(activity, true);
                    }
                }
            } else {
                favoriteAccountHelper.setLoginFromBanner(true);
                RouterHelper.getInstance().navigate("com.vivo.favorite", "login", "1", activity);
            }
        } else {
            LogUtils.logInfo("BigMainHeadTitle", "goToLogin mActivity is null");
        }
    }

    /**
     * 点击开启系统记忆
     */
    private void onOpenMemoryClicked(VBannerTipView autoGenerateBanner) {
        // Taps within the default fast-click window are dropped, so settings are written and
        // listeners told only once per burst.
        if (FastClickUtils.isFastClickDefault()) {
            return;
        }
        SettingsUtils2.setAutoGenerateMemory(true);
        SettingsUtils2.onAutoGenerateMemoryOpened();
        SettingsUtils2.setAutoGenerateOpenedFromBanner(true);
        execBannerClosedAnimation(autoGenerateBanner, 3);
        if (openMemoryCloseListener != null) {
            openMemoryCloseListener.onOpened();
        }
        if (shortCutListener != null) {
            shortCutListener.onShortCutAction(0);
        }
    }

    /**
     * 点击标题文本时触发对应的ClickableSpan
     */
    private void bindSpanClick(VBannerTipView albumImportBanner, ClickableSpan autoGenerateSpan) {
        if (albumImportBanner == null || autoGenerateSpan == null) {
            return;
        }
        View childAt = albumImportBanner.getChildAt(1);
        if (childAt instanceof TextView) {
            TextView childTv = (TextView) childAt;
            childTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoGenerateSpan != null) {
                        autoGenerateSpan.onClick(albumImportBanner);
                    }
                    if (childTv != null) {
                        childTv.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * 处理不同的Banner关闭事件
     */
    private void handleBannerClosed(int type) {
        LogUtils.logInfo("BigMainHeadTitle", "handleBannerClosed type= " + type);
        switch (type) {
            case 2: // 登录提示
                hideLoginLayout();
                showGuideCard();
                break;
            case 3: // 自动生成记忆
                showAutoGenerateBanner(activity, false, false);
                break;
            case 4: // 关闭快藏提示
                setBannerVisible(false);
                break;
            case 5: // 点击添加快藏
                setBannerVisible(false);
                // For 800 ms this static flag stays true while the guide is dismissed and a
                // shortcut add is requested.
                bannerClosing = true;
                GuideUtils.dismissGuide();
                ShortcutStateUtils.requestAddShortcut();
                postDelayed(() -> bannerClosing = false, 800);
                break;
            case 6: // 导入记忆快照
                showAlbumImportBanner(activity, false);
                break;
            case 7: // 隐私加密
                showEncryptBanner(activity, false);
                break;
            case 8: // 开启云空间
                showSyncMemoryBanner(activity, false);
                break;
            default:
                break;
        }
    }


    /**
     * 导入记忆快照Banner
     */
    private void initAlbumImportView(VBannerTipView albumImportBanner) {
        ClickableSpan toImportSpan = new ClickableSpan() { // 导入记忆快照文本点击回调
            @Override
            public void onClick(@NonNull View widget) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                if (albumImportClickListener != null) {
                    albumImportClickListener.onClick3();
                    execBannerClosedAnimation(albumImportBanner, 6);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 取消下划线
            }
        };
        bindSpanClick(albumImportBanner, toImportSpan);
        CharSequence originalText;
        originalText = ResourceUtils.getText(R.string.album_import_banner_tips);
        SpannableString cmpBannerText = new SpannableString(originalText);
        // A failure while styling is logged, and the text, styled as far as it got, is still set
        // as the title below.
        try {
            for (Annotation annotation : (cmpBannerText.getSpans(0, cmpBannerText.length(), Annotation.class))) {
                if ("click".equals(annotation.getKey())
                        && "to_import".equals(annotation.getValue())) {
                    int spanStart = cmpBannerText.getSpanStart(annotation);
                    int spanEnd = cmpBannerText.getSpanEnd(annotation);
                    cmpBannerText.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //点击事件
                    cmpBannerText.setSpan(toImportSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("BigMainHeadTitle", "initBannerView", e);
        }
        albumImportBanner.setTitle(cmpBannerText);
        albumImportBanner.setWidgetType(3);
        // Settings are updated before the close starts, so the re-choice at the end of the close
        // already sees the tip as closed.
        albumImportBanner.setBannerButtonClickListener(v -> {
            SettingsUtils2.setAlbumImportTipClosed();
            SettingsUtils2.updateAlbumImportTipState();
            execBannerClosedAnimation(albumImportBanner, 6);
        });
    }

    /**
     * 极速快藏Banner
     */
    private void initShortcutView() {
        cardBanner = findViewById(R.id.home_card_container);
        // Because this also runs during inflation, the tip type reads 1 until another tip is set
        // up.
        currentTipType = 1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String text = ResourceUtils.getString(R.string.jovi_lens_install_dialog_tip_new);
        stringBuilder.append(text);
        if (!DeviceUtils3.isFoldable() || !DeviceUtils3.isLargeScreen(context)) {
            stringBuilder.append("\n");
        }

        String text1 = ResourceUtils.getString(R.string.go_to_add);
        SpannableString forgoundSpannableString = new SpannableString(text1);
        forgoundSpannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan shortcutTipsClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                execBannerClosedAnimation(cardBanner, 5);
                ShortcutStateUtils.setTipClosed(false);
                if (shortCutListener != null) {
                    shortCutListener.onShortCutAction(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        bindSpanClick(cardBanner, shortcutTipsClickSpan);
        stringBuilder.append(forgoundSpannableString);
        // The span start is computed from the builder's final length minus the link length, so it
        // covers exactly the appended link.
        stringBuilder.setSpan(shortcutTipsClickSpan, stringBuilder.length() - text1.length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cardBanner.setTitle(stringBuilder);
        cardBanner.setWidgetType(3);
        cardBanner.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execBannerClosedAnimation(cardBanner, 4);
                ShortcutStateUtils.setTipClosed(true);
            }
        });
    }

    /**
     * 智慧服务Banner
     */
    private void initSmartServicesView(VBannerTipView smartServicesBanner) {
        CharSequence smartServicesText = context.getText(R.string.generate_memory_need_smart_services_tip_updated);

        SpannableString cmpOpenServiceText = new SpannableString(smartServicesText);

        try {
            for (Annotation annotation : (cmpOpenServiceText.getSpans(0, cmpOpenServiceText.length(), Annotation.class))) {
                if ("click".equals(annotation.getKey()) && "start_permission".equals(annotation.getValue())) {
                    int spanStart = cmpOpenServiceText.getSpanStart(annotation);
                    int spanEnd = cmpOpenServiceText.getSpanEnd(annotation);
                    cmpOpenServiceText.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), spanStart,
                            spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("BigMainHeadTitle", "initBannerView", e);
        }
        smartServicesBanner.setTitle(cmpOpenServiceText);
        smartServicesBanner.setWidgetType(2);
        smartServicesBanner.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    SettingsUtils2.startSmartServicesSettings(context);
                }
            }
        });
    }

    /**
     * 加密隐私Banner点击
     */
    private void initEncryptView(VBannerTipView encryptBanner) {
        ClickableSpan encryptClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                if (encryptCloseListener != null) {
                    encryptCloseListener.onTipClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        bindSpanClick(encryptBanner, encryptClickSpan);
        CharSequence originalText;
        originalText = context.getText(R.string.personal_information_encrypt_tip);
        SpannableString cmpBannerText = new SpannableString(originalText);
        try {
            for (Annotation annotation : (cmpBannerText.getSpans(0, cmpBannerText.length(), Annotation.class))) {
                if ("click".equals(annotation.getKey()) && "start_permission".equals(annotation.getValue())) {
                    int spanStart = cmpBannerText.getSpanStart(annotation);
                    int spanEnd = cmpBannerText.getSpanEnd(annotation);
                    cmpBannerText.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), spanStart,
                            spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cmpBannerText.setSpan(encryptClickSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("BigMainHeadTitle", "initBannerView", e);
        }
        encryptBanner.setTitle(cmpBannerText);
        encryptBanner.setWidgetType(3);
        encryptBanner.setBannerButtonClickListener(v -> {
            SettingsUtils2.setEncryptTipClosed(); //隐私加密
            SettingsUtils2.updateEncryptTipState();
            execBannerClosedAnimation(encryptBanner, 7);
            if (encryptCloseListener != null) {
                encryptCloseListener.onButtonClick();
            }
        });
    }

    /**
     * 自动生成记忆点击
     */
    private void initAutoGenerateView(VBannerTipView autoGenerateBanner) {
        ClickableSpan autoGenerateSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onOpenMemoryClicked(autoGenerateBanner);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        bindSpanClick(autoGenerateBanner, autoGenerateSpan);
        currentTipType = 0;
        CharSequence autoGeneratetext = context.getText(R.string.open_auto_generate_memory_switch_tip_updated);
        SpannableString cmpOpenServiceText = new SpannableString(autoGeneratetext);
        try {
            for (Annotation annotation : (cmpOpenServiceText.getSpans(0, cmpOpenServiceText.length(), Annotation.class))) {
                if ("click".equals(annotation.getKey()) && "start_permission".equals(annotation.getValue())) {
                    int spanStart = cmpOpenServiceText.getSpanStart(annotation);
                    int spanEnd = cmpOpenServiceText.getSpanEnd(annotation);
                    cmpOpenServiceText.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), spanStart,
                            spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cmpOpenServiceText.setSpan(autoGenerateSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("BigMainHeadTitle", "initBannerView", e);
        }
        autoGenerateBanner.setTitle(cmpOpenServiceText);
        autoGenerateBanner.setWidgetType(3);
        autoGenerateBanner.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execBannerClosedAnimation(autoGenerateBanner, 3);
                CommonUtils.setAutoGenerateTipClosed();
                CommonUtils.updateAutoGenerateTipState();
                if (openMemoryCloseListener != null) {
                    openMemoryCloseListener.onDismissed();
                }
            }
        });
    }

    /**
     * 开启云空间Banner
     */
    private void initSyncMemoryView(VBannerTipView syncMemoryBanner) {
        ClickableSpan syncMemorySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                BannerReporter.reportClick(context.getString(R.string.sync_memory_head_title_tip), context.getString(
                        R.string.to_open));
                if (syncMemoryCloseListener != null) {
                    syncMemoryCloseListener.onOpenedSync();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        currentTipType = 2;
        bindSpanClick(syncMemoryBanner, syncMemorySpan);
        CharSequence autoGeneratetext = context.getText(R.string.sync_memory_head_title_tip);
        SpannableString cmpOpenServiceText = new SpannableString(autoGeneratetext);
        try {
            for (Annotation annotation : (cmpOpenServiceText.getSpans(0, cmpOpenServiceText.length(), Annotation.class))) {
                if ("click".equals(annotation.getKey()) && "start_permission".equals(annotation.getValue())) {
                    int spanStart = cmpOpenServiceText.getSpanStart(annotation);
                    int spanEnd = cmpOpenServiceText.getSpanEnd(annotation);
                    cmpOpenServiceText.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), spanStart,
                            spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cmpOpenServiceText.setSpan(syncMemorySpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("BigMainHeadTitle", "initBannerView", e);
        }
        syncMemoryBanner.setTitle(cmpOpenServiceText);
        syncMemoryBanner.setWidgetType(3);
        syncMemoryBanner.setBannerButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execBannerClosedAnimation(syncMemoryBanner, 8);
                CommonUtils.setSyncMemoryTipClosed();
                CommonUtils.updateSyncMemoryTipState();
                if (syncMemoryCloseListener != null) {
                    syncMemoryCloseListener.onClosed();
                }
                BannerReporter.reportClick(context.getString(R.string.sync_memory_head_title_tip), "close");
            }
        });
    }

    /**
     * Only the shared banner changes; the smart-services banner and login prompt keep their
     * visibility.
     */
    private void setBannerVisible(boolean visible) {
        if (visible) {
            cardBanner.setVisibility(View.VISIBLE);
        } else {
            cardBanner.setVisibility(View.GONE);
        }
        if (bannerShowListener != null) {
            bannerShowListener.onBannerUpdated();
        }
    }

    /**
     * True while the shared banner is visible, whichever of the five tips it currently hosts.
     */
    public boolean isCardBannerShown() {
        return cardBanner.getVisibility() == View.VISIBLE;
    }

    /**
     * Must be called when the view is finished with. It is the only place that unregisters from
     * RxBus and detaches the account callback. Animators are cancelled first, which can still run
     * a pending close's end step.
     */
    public void release() {
        cancelAnimators();
        if (favoriteAccountHelper != null) {
            favoriteAccountHelper.setCallback(null);
            favoriteAccountHelper.release();
        }
        RxBus.get().unregister(this);
    }

    /**
     * Re-runs the choice without changing any flag; same as refreshTips.
     */
    public void refreshBanners() {
        showGuideCard();
    }

    /**
     * The flag both enables the login prompt and decides the route. True goes through
     * initLoginStatus, which chooses at once or through an account callback. False chooses
     * straight away.
     */
    public void checkLoginAndShow(Activity activity, boolean showSmartServicesTips) {
        this.needLoginStatus = showSmartServicesTips;
        if (showSmartServicesTips) {
            initLoginStatus(activity);
        } else {
            showGuideCard();
        }
    }

    /**
     * The hide is posted to the prompt's message queue, while the banner listener is called at
     * once.
     */
    private void hideLoginLayout() {
        if (noLoginLayout != null) {
            noLoginLayout.post(() -> noLoginLayout.setVisibility(View.GONE));
        }
        if (bannerShowListener != null) {
            bannerShowListener.onBannerUpdated();
        }
    }

    /**
     * When the account reports logged in, the prompt is a candidate only if loggedIn is true;
     * otherwise the same time rules apply in both branches. A negative stored show time (reset to
     * -1 on login success) returns true. With the expired flag set, it waits a day from the
     * expired tip time; otherwise it shows for three days after the first show. Time-based
     * refusals also tell the account listener false.
     */
    private boolean shouldShowNoLoginView() {
        boolean isLogin = AccountManager.getInstance().isLogin();
        long vivoShowNoLoginViewTime = SettingsUtils2.getNoLoginViewShowTime();
        LogUtils.logInfo("BigMainHeadTitle", "isJudgeNoLoginViewShow");
        if (isLogin) {
            if (loggedIn) {
                if (vivoShowNoLoginViewTime < 0) {
                    return true;
                }
                boolean isExpired = SettingsUtils2.isLoginExpiredTipShown();
                long currentTimes = System.currentTimeMillis();
                // Stored times are in milliseconds, so dividing by 1000 gives seconds. For
                // example, first shown 2 days ago gives 172800 s, below 259200, so true. At 4 days
                // (345600 s) the listener hears false and false is returned.
                long timeInterval = (currentTimes - vivoShowNoLoginViewTime) / 1000;

                if (isExpired) {
                    long firstTips = SettingsUtils2.getLoginExpiredTipTime();
                    // For example, an expired tip time 30 hours ago gives 108000 s, at least
                    // 86400, so true. At 10 hours (36000 s) the listener hears false.
                    long timeSinceFirstTip = (currentTimes - firstTips) / 1000;
                    if (timeSinceFirstTip >= oneDaySeconds) {
                        return true;
                    } else {
                        if (accountSuccessListener != null) {
                            accountSuccessListener.onLoginStateChanged(false);
                        }
                    }
                } else {
                    if (timeInterval < threeDaysSeconds) {
                        return true;
                    } else {
                        if (accountSuccessListener != null) {
                            accountSuccessListener.onLoginStateChanged(false);
                        }
                    }
                }
            }
        } else {
            // No account: the same time rules as above apply, without the loggedIn condition.
            if (vivoShowNoLoginViewTime < 0) {
                return true;
            }
            boolean isExpired = SettingsUtils2.isLoginExpiredTipShown();
            long currentTimes = System.currentTimeMillis();
            long timeInterval = (currentTimes - vivoShowNoLoginViewTime) / 1000;
            if (isExpired) {
                long firstTips = SettingsUtils2.getLoginExpiredTipTime();
                long timeInterval1 = (currentTimes - firstTips) / 1000;
                if (timeInterval1 >= oneDaySeconds) {
                    return true;
                } else {
                    if (accountSuccessListener != null) {
                        accountSuccessListener.onLoginStateChanged(false);
                    }
                }
            } else {
                if (timeInterval < threeDaysSeconds) {
                    return true;
                } else {
                    if (accountSuccessListener != null) {
                        accountSuccessListener.onLoginStateChanged(false);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides the other two banners and shows the prompt. Its text is filled through
     * showNoLoginLayoutVisibility, with loggedIn passed so an expired session gets the expired
     * wording.
     */
    private void showNoLoginLayout() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(View.GONE);
                cardBanner.setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.VISIBLE);
                showNoLoginLayoutVisibility(loggedIn);
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerUpdated();
                }
            }
        });
    }

    /**
     * Rebuilds the shared banner as the album import tip and records in settings that it was
     * shown.
     */
    private void showAlbumImportView() {
        ThreadUtils.runOnUi(() -> {
            smartServicesBanner.setVisibility(View.GONE);
            cardBanner.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            initAlbumImportView(cardBanner);
            SettingsUtils2.setAlbumImportTipShown(true);
            if (bannerShowListener != null) {
                bannerShowListener.onBannerUpdated();
            }
        });
    }

    /**
     * Rebuilds the shared banner as the encryption tip and records in settings that it was shown.
     */
    private void showEncryptTipsView() {
        ThreadUtils.runOnUi(() -> {
            smartServicesBanner.setVisibility(View.GONE);
            cardBanner.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            initEncryptView(cardBanner);
            SettingsUtils2.setEncryptTipShown(true);
            if (bannerShowListener != null) {
                bannerShowListener.onBannerUpdated();
            }
        });
    }

    /**
     * While a guide is showing, the choice is retried once after 500 ms. That retry calls
     * showBannerByPriority directly and does not check the guide again.
     */
    private void showGuideCard() {
        if (GuideUtils.isGuideShowing()) {
            LogUtils.logInfo("BigMainHeadTitle", "showGuideCard postDelayed");
            postDelayed(() -> showBannerByPriority(), 500);
        } else {
            LogUtils.logInfo("BigMainHeadTitle", "showGuideCard");
            showBannerByPriority();
        }
    }

    /**
     * Besides rebuilding the shared banner as the cloud sync tip, this reports an exposure keyed
     * by the tip text each time the tip is chosen.
     */
    private void showOpenSyncMemoryView() {
        ThreadUtils.runOnUi(() -> {
            smartServicesBanner.setVisibility(View.GONE);
            cardBanner.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            initSyncMemoryView(cardBanner);
            if (bannerShowListener != null) {
                bannerShowListener.onBannerUpdated();
            }
            BannerReporter.reportExposure(context.getString(R.string.sync_memory_head_title_tip));
        });
    }

    /**
     * Rebuilds the shared banner as the auto-generate tip; no shown flag is recorded for it here.
     */
    private void showAutoGenerateView() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(View.GONE);
                cardBanner.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.GONE);
                initAutoGenerateView(cardBanner);
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerUpdated();
                }
            }
        });
    }

    /**
     * Rebuilds the shortcut content, replacing whatever tip the shared banner last held, and tells
     * the shortcut listener it was shown.
     */
    private void showShortcutView() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(View.GONE);
                cardBanner.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.GONE);
                initShortcutView();
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerUpdated();
                }
                if (shortCutListener != null) {
                    shortCutListener.onShortCutShown();
                }
            }
        });
    }

    /**
     * True only when shortcut tips are allowed, the shortcut is not yet added and the tip has not
     * been shown before.
     */
    public boolean shouldShowShortcutTips() {
        LogUtils.logInfo("BigMainHeadTitle", "showShortcutInduceTips: isShowDeskShot=" + showDeskShot);
        if (!showDeskShot) {
            return false;
        }

        boolean shortCutAdded = ShortcutStateUtils.isShortcutAdded();
        boolean isShown = ShortcutStateUtils.hasShownTip();
        LogUtils.logInfo("BigMainHeadTitle", "showShortcutInduceTips: shortcutAdded=" + shortCutAdded + ", hasShow="
                + isShown);

        return !shortCutAdded && !isShown;
    }

    /**
     * The smart-services banner is wanted whenever the service is disabled, and it outranks every
     * other tip.
     */
    private boolean shouldShowSmartServices() {
        return !SettingsUtils2.isSmartServicesEnabled();
    }

    /**
     * Shows only the smart-services banner, hiding the login prompt and the shared banner. It is
     * reached both from the priority choice and from the switch event.
     */
    private void showSmartServicesBanner() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                smartServicesBanner.setVisibility(View.VISIBLE);
                cardBanner.setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.GONE);
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerUpdated();
                }
            }
        });
    }

    /**
     * 执行淡出动画
     */
    private void startAlphaAnimation(View bannerView) {
        if (bannerView == null) {
            return;
        }
        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            alphaAnimator.cancel();
            alphaAnimator.removeAllUpdateListeners();
        }
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (bannerView != null) {
                    bannerView.setAlpha(1 - animatedValue);
                }
            }
        });
        alphaAnimator.setDuration(150);
        alphaAnimator.setInterpolator(new PathInterpolator(0.15f, 0.22f, 0.57f, 1.0f));
        alphaAnimator.start();
    }

    /**
     * 执行关闭动画
     */
    private void startCloseAnimation(View bannerView, int type) {
        if (bannerView == null) {
            return;
        }

        if (closeAnimator == null) {
            closeAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            closeAnimator.cancel();
            closeAnimator.removeAllUpdateListeners();
            closeAnimator.removeAllListeners();
        }

        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();

        int bannerHeight = bannerView.getHeight() > 0 ? bannerView.getHeight() : bannerView.getMeasuredHeight();
        LogUtils.logInfo("BigMainHeadTitle", "rootHeight = " + height + "; bannerHeight = " + bannerHeight);

        int startHeight = height;
        int startBannerHeight = bannerHeight;

        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Each close creates a new update listener, so this starts at 0 and the per-frame
            // deltas add up to the final offset.
            private int previousOffset = 0;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (bannerView != null) {
                    bannerView.setScaleX(1 - value * 0.1f);
                    bannerView.setScaleY(1 - value * 0.1f);
                }
                // Height and offsets are driven only while a listener is set; the scale changes
                // regardless.
                if (bannerAnimationListener != null) {
                    // 动态调整当前布局的高度
                    VViewUtils.setHeight(BigMainHeadTitle.this, (int) (startHeight - startBannerHeight * value));
                    int offset = (int) (startBannerHeight * value);
                    int delta = offset - previousOffset; // 计算偏移量的变化量
                    previousOffset = offset;
                    bannerAnimationListener.onTranslateChanged(-offset, -delta);
                    bannerAnimationListener.onHeightChanged(offset);
                }
            }
        });

        closeAnimator.setDuration(350);
        closeAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        closeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.logInfo("BigMainHeadTitle", "Banner close onAnimationEnd");
                if (bannerAnimationListener != null) {
                    bannerAnimationListener.onAnimationEnd();
                }

                // Restores the banner's alpha and scale so it looks normal when shown again. This
                // view's height goes back to WRAP_CONTENT, undoing the fixed heights set on each
                // frame. handleBannerClosed then runs once the banner is hidden.
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    bannerView.setAlpha(1f);
                    bannerView.setScaleX(1f);
                    bannerView.setScaleY(1f);

                    ViewGroup.LayoutParams layoutParams = BigMainHeadTitle.this.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    BigMainHeadTitle.this.setLayoutParams(layoutParams);
                }
                handleBannerClosed(type);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.logInfo("BigMainHeadTitle", "Banner close onAnimationStart");
                if (bannerAnimationListener != null) {
                    bannerAnimationListener.onAnimationStart();
                }
            }
        });
        closeAnimator.start();
    }

    /**
     * Hides all three views without touching any flag, so the next choice can show them again.
     */
    public void hideAllBanners() {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                cardBanner.setVisibility(View.GONE);
                smartServicesBanner.setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.GONE);
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerUpdated();
                }
            }
        });
    }

    /**
     * Stores the activity used by goToLogin and by the close handlers. The helper and its callback
     * are created once and kept until release. On success the stored prompt state (shown flag,
     * show time, expired flag, expired time) is reset, so the prompt starts fresh after a later
     * logout. Without a logged-in account the choice runs at once; otherwise the helper checks the
     * status, passing false.
     */
    public void initLoginStatus(Activity activity) {
        LogUtils.logInfo("BigMainHeadTitle", "initLoginStatus");
        this.activity = activity;
        if (favoriteAccountHelper == null) {
            favoriteAccountHelper = new AccountHelper();
            favoriteAccountHelper.setCallback(new AccountHelper.AccountCallback() {
                @Override
                public void onLoginExpired() {
                    // On expiry loggedIn becomes true, which selects the expired wording and keeps
                    // the prompt a candidate while the account still reports logged in.
                    loggedIn = true;
                    showGuideCard();
                }

                @Override
                public void onLoginSuccess() {
                    loggedIn = false;
                    if (accountSuccessListener != null) {
                        accountSuccessListener.onLoginStateChanged(true);
                    }
                    showGuideCard();
                    SettingsUtils2.setNoLoginViewShown(false);
                    SettingsUtils2.setNoLoginViewShowTime(-1L);
                    SettingsUtils2.setLoginExpiredTipShown(false);
                    SettingsUtils2.setLoginExpiredTipTime(-1L);
                    if (bannerShowListener != null) {
                        bannerShowListener.onBannerUpdated();
                    }
                }

                @Override
                public void onLoginFailed() {
                    if (accountSuccessListener != null) {
                        accountSuccessListener.onLoginStateChanged(false);
                    }
                    if (bannerShowListener != null) {
                        bannerShowListener.onBannerUpdated();
                    }
                    showGuideCard();
                }

                @Override
                public void onNotLoggedIn() {
                    loggedIn = false;
                    showGuideCard();
                }
            });
        }
        if (!AccountManager.getInstance().isLogin()) {
            showGuideCard();
            return;
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            favoriteAccountHelper.checkLoginStatus(activity, false);
        } else {
            LogUtils.logInfo("BigMainHeadTitle", "initLoginStatus activity is null");
        }
    }

    public void setShowDeskShot(boolean isShow) {
        showDeskShot = isShow;
    }

    public void setOnAccountSuccessListener(AccountSuccessListener callback) {
        this.accountSuccessListener = callback;
    }

    public void setOnBannerShowListener(BannerShowListener callback) {
        this.bannerShowListener = callback;
    }

    /**
     * Stores the auto-generate flag and passes the other flag on as the login-prompt switch.
     */
    public void showAutoGenerateBanner(Activity activity, boolean showSmartServicesTips, boolean showAutoGenerate) {
        this.showAutoGenerateTip = showAutoGenerate;
        checkLoginAndShow(activity, showSmartServicesTips);
    }

    /**
     * The boolean sets the cloud sync tip flag; the login prompt is switched off for this pass.
     */
    public void showSyncMemoryBanner(Activity activity, boolean showSmartServicesTips) {
        this.showSyncMemoryTip = showSmartServicesTips;
        checkLoginAndShow(activity, false);
    }

    /**
     * Sets the album import flag and chooses again with the login prompt switched off.
     */
    public void showAlbumImportBanner(Activity activity, boolean showAlbumImportTip) {
        this.showAlbumImportTip = showAlbumImportTip;
        checkLoginAndShow(activity, false);
    }

    /** The tip that offers to import credentials from the album: the album import banner. */
    public void setImportTipsVisible(Activity activity, boolean visible) {
        showAlbumImportBanner(activity, visible);
    }

    /**
     * Same effect as setImportTipsVisible.
     */
    public void setAlbumTipsVisible(Activity activity, boolean visible) {
        showAlbumImportBanner(activity, visible);
    }

    /** The album import banner is asked for and on screen. */
    public boolean isAlbumTipsVisible() {
        return showAlbumImportTip && cardBanner != null && cardBanner.getVisibility() == View.VISIBLE;
    }

    /** Chooses the banner to show again. */
    public void refreshTips() {
        showGuideCard();
    }

    /**
     * Sets the encryption flag and chooses again with the login prompt switched off.
     */
    public void showEncryptBanner(Activity activity, boolean showEncryptTip) {
        this.showEncryptTip = showEncryptTip;
        checkLoginAndShow(activity, false);
    }

    public void setOnOpenMemoryViewCloseListener(OpenMemoryViewCloseListener userActionCallback) {
        this.openMemoryCloseListener = userActionCallback;
    }

    public void setOnSyncMemoryViewCloseListener(SyncMemoryViewCloseListener userActionCallback) {
        this.syncMemoryCloseListener = userActionCallback;
    }

    public void setOnShortCutBannerListener(ShortCutBannerListener shortCutListener) {
        this.shortCutListener = shortCutListener;
    }

    public void setOnAlbumImportViewClickListener(AlbumImportClickListener albumImportClickListener) {
        this.albumImportClickListener = albumImportClickListener;
    }

    public void setOnEncryptViewCloseListener(EncryptViewCloseListener encryptUserActionCallback) {
        this.encryptCloseListener = encryptUserActionCallback;
    }

    public void setOnBannerCloseAnimationListener(BannerCloseAnimationListener bannerAnimationListener) {
        this.bannerAnimationListener = bannerAnimationListener;
    }

    /**
     * onShortCutAction receives 0 after memory auto-generation is switched on from its link, and 1
     * after the add-shortcut link is tapped.
     */
    public interface ShortCutBannerListener {
        void onShortCutShown();

        void onShortCutAction(int action);
    }

    /**
     * onOpenedSync follows a link tap, with the banner left up; onClosed follows the close button.
     */
    public interface SyncMemoryViewCloseListener {
        void onClosed();

        void onOpenedSync();
    }

    /**
     * onClick3 is called from the album link tap, just before the type 6 close starts.
     */
    public interface AlbumImportClickListener {
        void onClick3();

    }

    /**
     * onTipClick follows a link tap; onButtonClick follows the close button, after its close has
     * started.
     */
    public interface EncryptViewCloseListener {
        void onTipClick();

        void onButtonClick();
    }

    /**
     * Every method has an empty default, so a listener overrides only what it needs. Setting any
     * listener is what turns on close animations.
     */
    public interface BannerCloseAnimationListener {
        default void onHeightChanged(int height) {
        }

        default void onTranslateChanged(float translationX, float translationY) {
        }

        default void onAnimationEnd() {
        }

        default void onAnimationStart() {
        }
    }

    /** The memory page keeps a field of this type; nothing is told through it. */
    public interface TitleListener {
    }

    /**
     * onOpened follows switching memory auto-generation on from the link; onDismissed follows the
     * close button.
     */
    public interface OpenMemoryViewCloseListener {
        void onOpened();

        void onDismissed();
    }

    /**
     * Returns 0, 1 or 2 as last set by the auto-generate, shortcut or cloud sync setup.
     */
    public int getCurrentTipType() {
        return currentTipType;
    }

    /**
     * Receives false when the login prompt is shown, when its time window refuses it or when login
     * fails; true on login success.
     */
    public interface AccountSuccessListener {
        void onLoginStateChanged(boolean isLoginStateChanged);
    }

    /**
     * Called after most visibility changes made by this view.
     */
    public interface BannerShowListener {

        void onBannerUpdated();
    }

    /**
     * 获取展示的View的高度
     */
    public int getShowViewHeight() {
        if (smartServicesBanner != null && smartServicesBanner.getVisibility() == View.VISIBLE) {
            return smartServicesBanner.getHeight();
        }
        if (noLoginLayout != null && noLoginLayout.getVisibility() == View.VISIBLE) {
            return noLoginLayout.getHeight();
        }
        if (cardBanner != null && cardBanner.getVisibility() == View.VISIBLE) {
            return cardBanner.getHeight();
        }
        return 0;
    }

    public TextView getTvGoLogin() {
        return goLoginText;
    }

    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    /**
     * The first show time is recorded only once, so the three-day window counts from the first
     * show; showing again a day later keeps the old time. The expired flag and time (-1) are
     * cleared every time, so shouldShowNoLoginView uses the three-day rule next.
     */
    public void showNoLoginLayoutVisibility(boolean isExpired) {
        LogUtils.logInfo("BigMainHeadTitle", "showNoLoginLayoutVisibility isExpired:" + isExpired);
        if (accountSuccessListener != null) {
            accountSuccessListener.onLoginStateChanged(false);
        }
        if (!SettingsUtils2.isNoLoginViewShown()) {
            SettingsUtils2.setNoLoginViewShown(true);
            SettingsUtils2.setNoLoginViewShowTime(System.currentTimeMillis());
        }
        if (noLoginLayout != null) {
            if (isExpired) {
                noLoginTips.setText(getContext().getResources().getString(R.string.vivo_login_expired_tips_new, secondLabel));
            } else {
                noLoginTips.setText(getContext().getResources().getString(R.string.vivo_no_login_tips_new, secondLabel));
            }
            noLoginLayout.setVisibility(View.VISIBLE);
        }
        SettingsUtils2.setLoginExpiredTipShown(false);
        SettingsUtils2.setLoginExpiredTipTime(-1L);
    }

    @RxBus.Subscribe
    public void onAieSwitchEvent(SwitchObserverEvent event) {
        LogUtils.logInfo("BigMainHeadTitle", "onAieSwitchEvent: " + (event != null ? event.getStatus() : "null"));
        if (event != null && !event.getStatus()) {
            showSmartServicesBanner();
        } else {
            smartServicesBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Same check as isCardBannerShown, but returns false instead of reading a null banner.
     */
    public boolean isCardBannerVisible() {
        return cardBanner != null && cardBanner.getVisibility() == View.VISIBLE;
    }
}
