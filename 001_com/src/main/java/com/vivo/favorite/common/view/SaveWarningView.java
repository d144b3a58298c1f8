/*
 * Shows a full-screen consent screen built around a privacy-compliance widget inflated from a
 * layout, and passes the user's agree or cancel choice to a SaveWarningListener. Construction
 * gives the host window light, white system bars, builds MATCH_PARENT params, then fills the
 * widget with app branding and a consent text whose annotated ranges become themed links. The show
 * methods either fade the whole view out or make it visible and start the widget's entry animation
 * after 150 ms. enterAnimationPlayed is shared between showWarningDelayed and the focus callback,
 * so the focus callback does not schedule the entry animation again once either has done so.
 */
package com.vivo.favorite.common.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.torviria.widget.privacycompliance.d_2;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.ui.PrivacyPolicyActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;

public class SaveWarningView extends LinearLayout {

    private VPrivacyComplianceView privacyView;
    private Context context;
    /**
     * May stay null, in which case agree and cancel taps are dropped.
     */
    private SaveWarningListener dialogListener;
    /**
     * Built by initLayoutParams and passed to addView, so it must exist before setupPrivacyView
     * runs.
     */
    private ViewGroup.LayoutParams layoutParams = null;
    /**
     * Becomes true once an entry animation has been scheduled, and is never reset.
     */
    private boolean enterAnimationPlayed = false;

    public SaveWarningView(Context context) {
        this(context, null);
    }

    public SaveWarningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaveWarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException during
        // construction.
        setFullScreen(((Activity) context).getWindow());
        // Order matters: layoutParams has to exist before setupPrivacyView adds the inflated
        // content with it.
        initLayoutParams();
        setupPrivacyView();
    }

    /**
     * 初始化布局参数
     */
    private void initLayoutParams() {
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Cubic Bezier easing with control points (0.33, 0) and (0.67, 1), used by the fade in
     * showWarning.
     */
    private static final Interpolator visibilityInterpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);

    //通过透明度渐变切换View的可见性
    public static void animateVisibility(final View view, final int visibility, long duration, Interpolator interpolator) {
        if (view == null) return;
        // VISIBLE fades alpha 0 to 1 and any other value fades 1 to 0. Visibility changes only
        // when the end value is reached, so a view fading in must already be shown for the fade to
        // be seen, and a view fading out keeps taking touches until it turns GONE.
        final boolean isVisible = visibility == View.VISIBLE;
        ValueAnimator valueAnimator;
        if (isVisible) {
            valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        }
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            view.setAlpha(alpha);
            if (isVisible) {
                if (alpha == 1) view.setVisibility(View.VISIBLE);
            } else {
                if (alpha == 0) view.setVisibility(View.GONE);
            }
        });
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator.start();
    }

    /**
     * One of two string resources is picked by SettingsUtils2.isPersonDataEnabled(). Each
     * Annotation span whose key is "click" and whose value is start_privacy, start_agreement or
     * start_permission gets a theme-colored, non-underlined clickable span over the same range.
     * Annotations with any other key or value stay plain. For example, a phrase annotated with
     * start_agreement opens PrivacyPolicyActivity with the extra type set to agreement.
     */
    private CharSequence getClickableHtml() {
        CharSequence sequence;
        if (SettingsUtils2.isPersonDataEnabled()) {
            sequence = context.getText(R.string.save_msg_person_data_new);
        } else {
            sequence = context.getText(R.string.save_msg_new);
        }
        // The SpannableString keeps the Annotation spans that the string resource carries from its
        // annotation tags, and it is mutable, so setSpan can add links to it.
        SpannableString spBuilder = new SpannableString(sequence);

        try {
            int length = spBuilder.length();
            Annotation[] annotations = spBuilder.getSpans(0, length, Annotation.class);
            for (Annotation annotation : annotations) {
                if ("click".equals(annotation.getKey())) {
                    String url = annotation.getValue();
                    if ("start_privacy".equals(url)) {
                        int start = spBuilder.getSpanStart(annotation);
                        int end = spBuilder.getSpanEnd(annotation);
                        int urlColor = ThemeUtils.getThemeColor();
                        ForegroundColorSpan span = new ForegroundColorSpan(urlColor);
                        spBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                                intent.putExtra("type", "privacy");
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Only the underline is turned off, so the color comes from the
                                // ForegroundColorSpan set over the same range.
                                ds.setUnderlineText(false);
                            }
                        };
                        spBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if ("start_agreement".equals(url)) {
                        int start = spBuilder.getSpanStart(annotation);
                        int end = spBuilder.getSpanEnd(annotation);
                        int urlColor = ThemeUtils.getThemeColor();
                        ForegroundColorSpan span = new ForegroundColorSpan(urlColor);
                        spBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                                intent.putExtra("type", "agreement");
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        spBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if ("start_permission".equals(url)) {
                        int start = spBuilder.getSpanStart(annotation);
                        int end = spBuilder.getSpanEnd(annotation);
                        int urlColor = ThemeUtils.getThemeColor();
                        ForegroundColorSpan span = new ForegroundColorSpan(urlColor);
                        spBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Unlike the two policy links, this link hands the context to
                                // DialogManager instead of starting an activity.
                                DialogManager.debounceShowDialogPermissionDes(context);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        spBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        } catch (Exception e) {
            // The text is still returned after a logged failure, keeping whatever spans were set
            // before it.
            LogUtils.logFatalWithThrowable("SaveWarningView", "getClickableHtml", e);
        }
        return spBuilder;
    }

    /**
     * 初始化 PrivacyComplianceView 视图
     */
    private void setupPrivacyView() {
        // Inflating without a parent ignores the layout root's own params, so the MATCH_PARENT
        // params apply when the content is added at the end.
        View privacyContentView = LayoutInflater.from(getContext()).inflate(R.layout.save_warning_layout, null);
        privacyView = privacyContentView.findViewById(R.id.privacy_compliance_view);
        privacyView.setFollowEdgeToEdge(true);
        privacyView.setAppIcon(R.drawable.favorite_app_stroke_icon);
        privacyView.setAppName(context.getString(R.string.app_name));
        privacyView.setAppSlogan(context.getString(R.string.app_slogan));
        privacyView.setStateTextSize(2, 24.0f);
        // This text is not final, because onWindowFocusChanged rebuilds it on every focus gain.
        privacyView.setPrivacyState(getClickableHtml());
        privacyView.setNegativeButtonText(context.getString(R.string.authorize_dialog_cancel));
        privacyView.setPositiveButtonText(context.getString(R.string.agree));
        privacyView.setPrivacyListener(new d_2() {
            @Override
            public void a(String reason, boolean shouldGoSettings) {

            }

            @Override
            public void b() {
                // Repeated taps inside the FastClickUtils window are dropped, so the listener
                // hears a choice only once. The agree path below uses the same filter.
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                if (dialogListener != null) {
                    dialogListener.onCancel(SaveWarningView.this);
                }
            }

            @Override
            public void d() {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                if (dialogListener != null) {
                    dialogListener.onAgree(SaveWarningView.this);
                }
            }
        });

        // Added last, once the widget is fully set up, so the content fills this LinearLayout.
        addView(privacyContentView, layoutParams);
    }

    /**
     * Lays the window out under the status bar, asks for dark bar icons and paints both bars
     * white. Any exception, such as one from a null window, is swallowed so construction
     * continues.
     */
    private void setFullScreen(Window window) {
        try {
            View decorView = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

            decorView.setSystemUiVisibility(flags);

            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.WHITE);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 以渐隐动画隐藏视图
     */
    public void showWarning() {
        // Starting fully visible and opaque makes the fade always run the whole 1 to 0 range over
        // 250 ms and end with the view GONE. The widget's own animation is cancelled at the same
        // time.
        setVisibility(View.VISIBLE);
        setAlpha(1);
        animateVisibility(this, View.GONE, 250, visibilityInterpolator);
        if (privacyView != null) {
            privacyView.cancelAnimation();
        }
    }

    /**
     * 显示视图，并在150ms后通知隐私视图
     */
    public void showWarningDelayed() {
        setVisibility(View.VISIBLE);
        // Set before posting, so a later focus gain does not schedule a second entry animation.
        enterAnimationPlayed = true;
        if (privacyView != null) {
            privacyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (privacyView != null) {
                        privacyView.playEnterAnimation();
                    }
                }
            }, 150);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each focus gain rebuilds the text, so the string choice and the link color follow the
        // current setting and theme, for example after returning from PrivacyPolicyActivity.
        if (hasWindowFocus) {
            if (privacyView != null) {
                /* 重新生成可点击的隐私文本 */
                privacyView.setPrivacyState(getClickableHtml());
                // Schedules the entry animation the first time the window gains focus while this
                // view is visible, unless one was already scheduled.
                if (!enterAnimationPlayed && getVisibility() == View.VISIBLE) {
                    enterAnimationPlayed = true;
                    privacyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (privacyView != null) {
                                privacyView.playEnterAnimation();
                            }
                        }
                    }, 150);
                }
            }
        }
    }

    public void setOnDialogListener(SaveWarningListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Each callback receives the view that raised it, so one listener can serve several instances.
     */
    public interface SaveWarningListener {
        void onAgree(SaveWarningView view);

        void onCancel(SaveWarningView view);
    }

}
