/*
 * Builds a privacy consent screen inside a FrameLayout: an inflated layout holds a top app header,
 * a centred copy of that header, a scrollable statement, optional checkboxes, an operation area
 * and a negative/positive button pair whose clicks go to a PrivacyActionListener. The
 * BaseStateManager registered in the constructor drives onBindResponsive and onResponsiveLayout,
 * and both recompute margins and padding through updateLayout, which branches on
 * DeviceInfo.windowStatus and deviceType and then calls updateButtonMargin and updatePadLayout in
 * that order. The public setters write both header copies, so the header looks the same before and
 * after the swap. When animEnabled is set, initViews starts with the content hidden, and
 * playEnterAnimation reveals it; cancelAnimation, or the view leaving VISIBLE, jumps the animation
 * to its end.
 */
package com.torviria.widget.privacycompliance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;

import privacy.dialog.PrivacyActionListener;

import widget.ThemedWidgetFactory;

import responsive.BaseStateManager;
import responsive.ResponsiveView;
import com.vivo.responsivecore.DeviceInfo;

/**
 * Implements ResponsiveView so the state manager can hand it the activity through
 * getResponsiveSubject and send layout callbacks carrying DeviceInfo.
 */
public class VPrivacyComplianceView extends FrameLayout implements ResponsiveView {
    /**
     * Tag passed to every VLogUtils call in this class that takes one.
     */
    private static final String TAG = "vprivacycompliance_4.1.0.3";
    /**
     * Static, so it is shared by every instance; initViews is the only place it is read, so a
     * change affects only views constructed afterwards.
     */
    public static boolean animEnabled = true;

    //根布局
    private RelativeLayout rootView;
    //内容布局
    private RelativeLayout contentView;
    /**
     * The fields ending in Center belong to the centred header inside appCenter, which is visible
     * only until the enter animation ends; every setter that touches the top header also updates
     * its Center twin.
     */
    private TextView appSloganCenter;
    private TextView appNameCenter;
    private ImageView appIconCenter;
    private TextView appSlogan;
    private TextView appName;
    private ImageView appIcon;
    private LinearLayout privacyStateContent;
    private LinearLayout operationArea;
    private LinearLayout accessibilityAppContent;
    /**
     * Its width and side margins are set next to contentView's padding in each layout branch, so
     * it stays aligned with the content column.
     */
    private TextView emptyBarrier;
    /**
     * Container that setCheckboxItems empties and refills with one row per text.
     */
    private LinearLayout checkboxArea;
    private ScrollView scrollView;
    /**
     * Statement text; setPrivacyState gives it LinkMovementMethod so links inside the text can be
     * tapped.
     */
    private TextView privacyStateView;
    //状态页
    private LinearLayout privacyContent;

    // button
    private LinearLayout buttonArea;
    private VButton negativeButton;
    private VButton positiveButton;
    /**
     * Stays null until setPrivacyListener gets a non-null argument; each click handler checks it,
     * so clicks do nothing until then.
     */
    private PrivacyActionListener listener;

    // Img
    private LinearLayout appContent;
    private LinearLayout appCenter;
    private LinearLayout appCustomContent;
    private LinearLayout appCustomContentCenter;
    private ImageView appImg;
    private ImageView appImgCenter;

    /**
     * Created by playEnterAnimation on its first run; while it has started, a second call returns
     * early, and cancelAnimation ends it.
     */
    private AnimatorSet animatorSet;
    /**
     * Bottom padding of appCenter while the centred header is shown; it comes from the
     * start_anim_bottom attribute, which defaults to 40dp.
     */
    private int startAnimBottom = 0;

    private Context context;

    /**
     * Gets configuration changes from onConfigurationChanged and calls back into the
     * ResponsiveView methods of this view.
     */
    private BaseStateManager baseStateManager = new BaseStateManager();
    /**
     * Keeps the user's font scale while applyPhoneLayout sets the configuration to 1.0 for a
     * moment, so the scale can be put back.
     */
    private float fontScale = 1.0f;
    /**
     * Set by setNightMode and setAutoNightMode; when true, onConfigurationChanged reapplies the
     * resource colours.
     */
    private boolean nightMode = false;
    /**
     * Applied to both buttons in initViews; setFollowSystemColor changes the field and the buttons
     * later.
     */
    private boolean followSystemColor = true;
    /**
     * Initial density scale of the display; 3 is the fallback that getDefaultDisplayDensity
     * returns when its lookup fails or reports 0.
     */
    private float defaultDensity = 3;
    /**
     * Holds the boxes in the order of the texts given to setCheckboxItems; it is cleared and
     * refilled on each call.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Finds a static method by class name and parameter types through reflection and calls it; any
     * failure, such as a missing class or method or a throwing call, is logged and swallowed, so a
     * caller goes on unchanged.
     */
    @SuppressLint("PrivateApi")
    public static void invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            // setAccessible allows the call even when the target method is not public.
            method.setAccessible(true);
            method.invoke(null, args); // null for static methods
        } catch (Exception e) {
            VLogUtils.e("callSpringEffect error:" + e);
        }
    }

    /**
     * Delegates with a defStyleAttrs of 0; the three-argument constructor does not pass that value
     * to the superclass.
     */
    public VPrivacyComplianceView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads a framework dimension by name from the "android" package; it returns 0 when context is
     * null or when getIdentifier finds no id, so callers that add the result get no extra margin
     * in those cases.
     */
    private int getDimensionByName(String name) {
        if (context != null) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(name, "dimen", "android");
            if (id > 0) {
                return resources.getDimensionPixelSize(id);
            }
        }
        return 0;
    }

    public VPrivacyComplianceView(@NonNull Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs);
        this.context = context;
        // Runs after the field initializers, so defaultDensity already holds 3 when
        // getDefaultDisplayDensity may fall back to it.
        defaultDensity = getDefaultDisplayDensity();

        // Attributes are read before initViews because initViews uses startAnimBottom for the
        // hidden start state.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        startAnimBottom = typedArray.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, VPixelUtils.dp2Px(40));
        // Both flags default to true when the attribute is absent from XML.
        isObserverNavigationBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        isAdapterTextSize = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        // Recycled once the values are copied into fields; the TypedArray must not be read after
        // this.
        typedArray.recycle();

        initViews();

        // Current density scale; applyPhoneLayout and updateLayout divide by it, together with
        // defaultDensity, to correct margins.
        density = getResources().getDisplayMetrics().density;
        try {
            // getResponsiveSubject is marked @Nullable; any exception here, a missing activity
            // included, is logged and leaves currentWindowH and currentWindowDp at 0.
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics reports the full display, including areas covered by system bars.
            display.getRealMetrics(displayMetrics);
            currentWindowH = displayMetrics.heightPixels;

            // The shorter display side in dp: a 1080x2400 display at density 3 gives 1080 / 3 =
            // 360.
            currentWindowDp = (int) (Math.min(currentWindowH, displayMetrics.widthPixels) / density);
        } catch (Exception e) {
            VLogUtils.e(TAG, "get DisplayMetrics error:", e);
        }
        // Registration comes after initViews, so every view that updateLayout touches exists by
        // the time the manager calls back.
        baseStateManager.register(this);
        VReflectionUtils.setNightMode(appIcon, 0);
        VReflectionUtils.setNightMode(appIconCenter, 0);
    }

    /**
     * Inflates the layout into this frame and looks up every child view. It then sets up the
     * hidden start state for the enter animation, styles the buttons, wires their clicks and adds
     * the optional scroll effects.
     */
    private void initViews() {
        VLogUtils.d(TAG, "init");
        // With a null parent the layout params from the XML root are dropped; addView then gives
        // the root FrameLayout's default params, which are MATCH_PARENT in both directions.
        View rootView = LayoutInflater.from(context).inflate(R.layout.torviria_layout_privacycompliance_rom14, null);
        addView(rootView);

        // The local rootView is the inflated view; the field is the RelativeLayout with id
        // privacy_compliance_root inside it, and getRootView returns that field.
        this.rootView = rootView.findViewById(R.id.privacy_compliance_root);
        contentView = rootView.findViewById(R.id.privacy_compliance_content);
        scrollView = rootView.findViewById(R.id.scrollerContent);

        appContent = rootView.findViewById(R.id.appContent);
        appIcon = rootView.findViewById(R.id.appIcon);
        appName = rootView.findViewById(R.id.appName);
        appSlogan = rootView.findViewById(R.id.appSlogan);

        operationArea = rootView.findViewById(R.id.operationArea);
        privacyContent = rootView.findViewById(R.id.privacyContent);
        privacyStateView = rootView.findViewById(R.id.privacyState);
        checkboxArea = rootView.findViewById(R.id.checkboxArea);
        
        buttonArea = rootView.findViewById(R.id.buttonArea);

        negativeButton = rootView.findViewById(R.id.negativeButton);
        positiveButton = rootView.findViewById(R.id.positiveButton);

        appCenter = rootView.findViewById(R.id.appCenter);
        appIconCenter = rootView.findViewById(R.id.appIconCenter);
        appNameCenter = rootView.findViewById(R.id.appNameCenter);
        appSloganCenter = rootView.findViewById(R.id.appSloganCenter);

        privacyStateContent = rootView.findViewById(R.id.privacyStateContent);
        accessibilityAppContent = rootView.findViewById(R.id.accessibility_app_content);
        emptyBarrier = rootView.findViewById(R.id.empty_barrier);

        appImg = rootView.findViewById(R.id.appImag);
        appImgCenter = rootView.findViewById(R.id.appImagCenter);
        appCustomContent = rootView.findViewById(R.id.appCustomContent);
        appCustomContentCenter = rootView.findViewById(R.id.appCustomContentCenter);
        bottomSpaceView = rootView.findViewById(R.id.bottom_space_navigationbar);
        // The top header is made INVISIBLE and not GONE, so it keeps its place in the layout and
        // playEnterAnimation can measure where the centred header must slide to.
        if (animEnabled) {
            // 初始化透明度动画
            privacyContent.setAlpha(0);
            buttonArea.setAlpha(0);
            operationArea.setAlpha(0);
            appContent.setVisibility(INVISIBLE);
            appCenter.setVisibility(VISIBLE);
            // Padding at the bottom of the centred header moves its content up by startAnimBottom
            // while it is shown.
            appCenter.setPadding(0, 0, 0, startAnimBottom);
        }
        positiveButton.setFollowColor(followSystemColor);
        positiveButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowFillet(followSystemColor);
        // The negative button never follows the system colour here, whatever followSystemColor
        // holds; setFollowSystemColor can change that later.
        negativeButton.setFollowColor(false);

        VTextWeightUtils.setTextWeightCustom(appName, 70);
        VTextWeightUtils.setTextWeightCustom(appSlogan, 60);
        VTextWeightUtils.setTextWeightCustom(privacyStateView, 60);
        VTextWeightUtils.setTextWeightCustom(appNameCenter, 70);
        VTextWeightUtils.setTextWeightCustom(appSloganCenter, 60);
        negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        // The clicks only notify the listener; the view does not hide itself or change any state
        // on a click.
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeStart();
                }
            }
        });
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveStart();
                }
            }
        });

        // Below merged ROM version 13.0, both buttons get a 1dp stroke in a fixed colour, 15dp
        // text and a custom text weight in place of the resource styling.
        if (VRomVersionUtils.getMergedRomVersion(context) < 13.0f) {
            // buttonView
            buttonArea.setMinimumWidth(VPixelUtils.dp2Px(40));
            positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
            positiveButton.setStrokeWidth(VPixelUtils.dp2Px(1));
            positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            VTextWeightUtils.setTextWeightCustom(positiveButton.getButtonTextView(), 40);
            //取消按钮
            negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
            negativeButton.setStrokeWidth(VPixelUtils.dp2Px(1));
            negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            VTextWeightUtils.setTextWeightCustom(negativeButton.getButtonTextView(), 40);
        }

        // Both effects are optional: when the helper classes named here are absent,
        // invokeStaticMethod logs the error and the scroll view keeps its default behaviour.
        invokeStaticMethod("com.vivo.springkit.nestedScroll.SpringEffectHelper", "setSpringEffect", new Class<?>[]{Context.class, View.class, boolean.class}, context, scrollView, true);
        invokeStaticMethod("com.vivo.springkit.nestedScroll.FlingEffectHelper", "setFlingEffect", new Class<?>[]{Context.class, View.class, boolean.class}, context, scrollView, true);
        // The view shows an overscroll effect only when the content is taller than the scroll
        // view.
        scrollView.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        // The check depends on the class that the layout declares for scrollerContent; the showing
        // call is posted so that it runs after the current message, once the view has been added.
        if (scrollView instanceof VFastScrollView) {
            ((VFastScrollView) scrollView).setScrollBarEnabled(true);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) scrollView).setScrollBarShow(true);
                }
            });
        }

    }

    /**
     * 获取设备默认DPI
     */
    private float getDefaultDisplayDensity() {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object windowManager = method.invoke(clazz);
            Method method2 = windowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            method2.setAccessible(true);
            int dpiInt = (int) method2.invoke(windowManager, Display.DEFAULT_DISPLAY);
            if (dpiInt == 0) {
                return defaultDensity;
            } else {
                return dpiInt / 160f;
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getDefaultDisplayDensity," + e);
        }
        return defaultDensity;
    }

    /**
     * Sets the spacer height through refreshBottomMargin first, then may override the bottom
     * margin of the button area that updateLayout just set.
     */
    private void updateButtonMargin(DeviceInfo deviceInfo) {
        refreshBottomMargin(deviceInfo.windowStatus);

        // Both halves need gesture navigation off. The margin is then changed for any windowStatus
        // outside {256, 240, 128, 64, 32, 16}, or for deviceType 2 with any status. With gestures
        // off, status 1 and type 1 the margin changes; with gestures on it never does.
        if (!(hasNavigationGesture() || deviceInfo.windowStatus == 256 || deviceInfo.windowStatus == 240 || deviceInfo.windowStatus == 128 || deviceInfo.windowStatus == 64 || deviceInfo.windowStatus == 32 || deviceInfo.windowStatus == 16) || (!hasNavigationGesture() && (deviceInfo.deviceType == 2))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // Subtracts the navigation bar height and floors at 0: a 30px margin with a 44px bar
            // gives 0, not -14.
            layoutParams.bottomMargin = Math.max(getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5) - getDimensionByName("navigation_bar_height"), 0);
            buttonArea.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs last in updateLayout and acts on deviceType 2 only, so its values replace what the
     * earlier branches set for that type. Status 8 on type 2, for example, first gets side padding
     * defaultMargin and then 0 padding with a fixed, centred width here.
     */
    private void updatePadLayout(DeviceInfo deviceInfo) {
        if (deviceInfo.deviceType == 2) {
            // Status 128 stretches the content to full width with side padding, and the empty
            // barrier gets the same side margins; every other status uses the fixed-width, centred
            // column below.
            if (deviceInfo.windowStatus == 128) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                int margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                contentView.setPadding(margin, 0, margin, 0);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();

                params.setMarginEnd(VResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
                negativeButton.setLayoutParams(params);
                if (emptyBarrier != null) {
                    RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                    emptyLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    emptyLayoutParams.leftMargin = margin;
                    emptyLayoutParams.rightMargin = margin;
                    emptyBarrier.setLayoutParams(emptyLayoutParams);
                }
            } else {
                // The empty barrier gets the same width and 0 side margins, so it lines up with
                // the centred content column.
                int width = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                contentView.setLayoutParams(layoutParams);
                contentView.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                params.setMarginEnd(VResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
                negativeButton.setLayoutParams(params);
                if (emptyBarrier != null) {
                    RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                    emptyLayoutParams.leftMargin = 0;
                    emptyLayoutParams.rightMargin = 0;
                    emptyLayoutParams.width = width;
                    emptyBarrier.setLayoutParams(emptyLayoutParams);
                }
            }
        }
    }

    /**
     * Shared by statuses 16, 256 and 1. marginScale scales the vertical margins only. Side padding on the
     * content applies only to devices that are not type 2.
     */
    private void applyPhoneLayout(DeviceInfo deviceInfo, float marginScale) {
        if (deviceInfo.deviceType != 2) {
            contentView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0, context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0);

            RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
            emptyLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            emptyLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            emptyLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyBarrier.setLayoutParams(emptyLayoutParams);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // Status bar height plus the scaled dimension: a 96px bar and a 40px dimension at scale
        // 0.625 give 96 + 25 = 121.
        int scrollViewTopMargin = getDimensionByName("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * marginScale);
        // Scales the value by initial density over current density: 121px at a current 2.75 with
        // an initial 3.0 gives (int) (121 * 3 / 2.75) = 132.
        layoutParams.topMargin = (int) ((scrollViewTopMargin * defaultDensity) / density);
        scrollView.setLayoutParams(layoutParams);
        // The sum is 0 only when both parts are 0; the header's top margin is then left as it was.
        if (scrollViewTopMargin != 0) {
            RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
            // The scroll view already sits scrollViewTopMargin down, so only the remainder is
            // applied to the header: a 200px dimension with 121 already used leaves 79px before
            // the same density correction.
            appContentLayoutParams.topMargin = (int) (((context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_rom13_5) - scrollViewTopMargin) * defaultDensity) / density);
            appContent.setLayoutParams(appContentLayoutParams);
        }
        RelativeLayout.LayoutParams OALayoutParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
        OALayoutParams.topMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operation_topMargin_rom13_5) * marginScale);
        operationArea.setLayoutParams(OALayoutParams);

        LinearLayout.LayoutParams appNameLayoutParams = (LinearLayout.LayoutParams) appName.getLayoutParams();
        appNameLayoutParams.topMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appName_topMargin_rom13_5) * marginScale);
        appName.setLayoutParams(appNameLayoutParams);

        RelativeLayout.LayoutParams srLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        srLayoutParams.bottomMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_topMargin_rom13_5) * marginScale);
        scrollView.setLayoutParams(srLayoutParams);
        RelativeLayout.LayoutParams bALayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        bALayoutParams.bottomMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5) * marginScale);
        // The side margins of the button area are not scaled; marginScale affects only the
        // vertical margins above.
        bALayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
        bALayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
        buttonArea.setLayoutParams(bALayoutParams);

        if (deviceInfo.deviceType == 2) {
            buttonArea.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
        }

        // deviceType 2 uses its own minimum button height; every other type uses the default one.
        positiveButton.setMinHeight(context.getResources().getDimensionPixelSize(deviceInfo.deviceType == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        negativeButton.setMinHeight(context.getResources().getDimensionPixelSize(deviceInfo.deviceType == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        // The right margin of the negative button spaces it from the button next to it.
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_space_rom13_5);
        negativeButton.setLayoutParams(params);

        // 重置大字体，取原始的大小设置给它们
        if (!isAdapterTextSize) {
            Configuration configuration = context.getResources().getConfiguration();
            // resources is assigned only here and in the restore block below, which is why the
            // ternaries below read it only when isAdapterTextSize is false.
            resources = getResources();
            fontScale = configuration.fontScale;
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // Puts the saved scale back; when the user's scale was already 1.0 this writes 1.0 again
        // and changes nothing.
        if (!isAdapterTextSize) {
            Configuration configuration = context.getResources().getConfiguration();
            resources = getResources();
            if (configuration.fontScale == 1.0f) {
                configuration.fontScale = fontScale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        // This size is read after the restore, so the statement text always follows the user's
        // font scale.
        privacyStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_private_state_text_size_rom13_5));
    }

    private float density;
    /**
     * Display height in pixels; refreshBottomMargin compares the spacer's screen position against
     * 80% of it.
     */
    private int currentWindowH;
    private int currentWindowDp;
    /**
     * Set from the is_observer_navigationBar attribute or setObserverNavigationBar;
     * refreshBottomMargin reads it to decide whether the spacer takes the navigation bar height.
     */
    private boolean isObserverNavigationBar;
    private boolean followEdgeToEdge;
    /**
     * Set only from the is_adapter_text_size attribute; when false, applyPhoneLayout sizes the
     * header text as if the font scale were 1.0.
     */
    private boolean isAdapterTextSize;
    private Resources resources;
    /**
     * Spacer at the bottom of the layout whose height refreshBottomMargin sets to the navigation
     * bar height or to 0.
     */
    private View bottomSpaceView;

    /**
     * Two independent status chains run one after the other: the first covers 128, 64, 32, 16 and
     * 256, the second 8, 4, 2 and 1. Since the sets do not overlap, each status hits at most one
     * branch; any other status, such as 240, gets only the two calls at the end.
     */
    private void updateLayout(DeviceInfo deviceInfo) {
        float marginScale;
        if (deviceInfo.windowStatus == 256) {
            // Status 256 shrinks every margin multiplied by marginScale to 62.5%: a 40px dimension becomes
            // 25px. For other statuses the orientation from deviceInfo is written into the
            // configuration, so dimensions read below are the ones for that orientation.
            marginScale = 0.625f;
        } else {
            marginScale = 1.0f;
            // The configuration object is changed in place and pushed back, so every dimension
            // read after this line resolves for deviceInfo.orientation.
            Configuration configuration = context.getResources().getConfiguration();
            configuration.orientation = deviceInfo.orientation;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "responsiveState.mWindowStatus=" + deviceInfo.windowStatus + " config:" + context.getResources().getConfiguration());
        }

        // Read after the orientation update, so it is the content margin for the orientation just
        // written.
        int defaultMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        if (deviceInfo.windowStatus == 128 || deviceInfo.windowStatus == 64 || deviceInfo.windowStatus == 32) {
            if (deviceInfo.deviceType != 2) {
                // A fixed 18dp side padding, 54px at density 3, applies to every type other than
                // 2; updatePadLayout sets the type 2 padding.
                contentView.setPadding(VPixelUtils.dp2Px(18), 0, VPixelUtils.dp2Px(18), 0);
            }

            RelativeLayout.LayoutParams bALayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            bALayoutParams.leftMargin = 0;
            bALayoutParams.rightMargin = 0;
            if (deviceInfo.deviceType == 2) {
                bALayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }
            buttonArea.setLayoutParams(bALayoutParams);
            // For types 1 and 4 the scroll view takes a fixed top margin and the header sits at
            // its top, with no status bar height or density correction.
            if (deviceInfo.deviceType == 1 || deviceInfo.deviceType == 4) {
                RelativeLayout.LayoutParams scrollViewLP = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollViewLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                scrollView.setLayoutParams(scrollViewLP);

                RelativeLayout.LayoutParams appContentLP = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentLP.topMargin = 0;
                appContent.setLayoutParams(appContentLP);
            }
            // pad 横屏状态居中
            if (deviceInfo.deviceType == 2) {
                // marginScale is always 1.0 in this branch because status 256 does not reach it,
                // so the scaled term is the plain dimension.
                int scrollViewTopMargin = getDimensionByName("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * marginScale);
                int contentTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - scrollViewTopMargin;
                RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentLayoutParams.topMargin = (int) ((contentTopMargin * defaultDensity) / density);
                appContent.setLayoutParams(appContentLayoutParams);
            }

            if (emptyBarrier != null) {
                // For types other than 2 the barrier is two 132dp widths plus a 16dp gap, 280dp in
                // all: 840px at density 3.
                int width =
                        deviceInfo.deviceType != 2 ? (VPixelUtils.dp2Px(132) * 2 + VPixelUtils.dp2Px(16)) : (ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (deviceInfo.deviceType != 2) {
                    emptyLayoutParams.leftMargin = 0;
                    emptyLayoutParams.rightMargin = 0;
                }
                emptyLayoutParams.width = width;
                emptyBarrier.setLayoutParams(emptyLayoutParams);
            }
        } else if (deviceInfo.windowStatus == 16 || deviceInfo.windowStatus == 256) {
            applyPhoneLayout(deviceInfo, marginScale);
        }

        if (deviceInfo.windowStatus == 8 || deviceInfo.windowStatus == 4 || deviceInfo.windowStatus == 2) {
            contentView.setPadding(defaultMargin, 0, defaultMargin, 0);

            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            // Status bar height plus a fixed dimension, with no density correction, unlike
            // applyPhoneLayout.
            scrollViewLayoutParams.topMargin = getDimensionByName("status_bar_height") + context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
            scrollView.setLayoutParams(scrollViewLayoutParams);

            RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
            appContentLayoutParams.topMargin = 0;
            appContent.setLayoutParams(appContentLayoutParams);

            if (deviceInfo.deviceType == 2) {
                // As in the first chain, marginScale is 1.0 here, since status 256 never reaches
                // this branch.
                int scrollViewTopMargin = getDimensionByName("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * marginScale);
                int contentTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5) - scrollViewTopMargin;
                RelativeLayout.LayoutParams appContentLayoutParams2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentLayoutParams2.topMargin = (int) ((contentTopMargin * defaultDensity) / density);
                appContent.setLayoutParams(appContentLayoutParams2);
            }

            RelativeLayout.LayoutParams operationsLP = (RelativeLayout.LayoutParams) this.operationArea.getLayoutParams();
            operationsLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            this.operationArea.setLayoutParams(operationsLP);

            RelativeLayout.LayoutParams scrollViewLP = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewLP.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            scrollView.setLayoutParams(scrollViewLP);

            RelativeLayout.LayoutParams bottomButtonsLP = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // deviceType 2 gets its own bottom margin and no side margins; updatePadLayout then
            // sets its column width.
            bottomButtonsLP.bottomMargin = context.getResources().getDimensionPixelSize(deviceInfo.deviceType == 2 ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            bottomButtonsLP.rightMargin = deviceInfo.deviceType == 2 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            bottomButtonsLP.leftMargin = deviceInfo.deviceType == 2 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            buttonArea.setLayoutParams(bottomButtonsLP);

            if (emptyBarrier != null && deviceInfo.deviceType != 2) {
                RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                emptyLayoutParams.leftMargin = defaultMargin;
                emptyLayoutParams.rightMargin = defaultMargin;
                emptyLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrier.setLayoutParams(emptyLayoutParams);
            }
        } else if (deviceInfo.windowStatus == 1) {
            applyPhoneLayout(deviceInfo, marginScale);
        }
        // The order matters: the button margin override and the deviceType 2 layout must run after
        // the branches above so their values win.
        updateButtonMargin(deviceInfo);
        updatePadLayout(deviceInfo);
    }

    /**
     * Settings.Secure.getInt without a default throws when the key is absent, so a missing
     * setting, like any other failure, counts as gesture navigation on.
     */
    private boolean hasNavigationGesture() {
        boolean hasNavGesture = true;
        try {
            hasNavGesture = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on") != 0;
        } catch (Exception e) {
            VLogUtils.e("isNavGesture error=" + e);
        }
        VLogUtils.d(TAG, "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    /**
     * The spacer takes the navigation bar height only when gestures are off, the bar is observed
     * or the window is edge to edge, and the screen counts as portrait; in every other case it
     * gets height 0.
     */
    private void refreshBottomMargin(int mWindowStatus) {
        VLogUtils.d(TAG, "refreshMarginBottom isObserverNavigationBar=" + isObserverNavigationBar);
        boolean hasNavGesture = hasNavigationGesture();
        int navigationBarHeight = 0;
        if (!hasNavGesture && (isObserverNavigationBar || followEdgeToEdge)) {
            Activity activity = VViewUtils.getActivityFromContext(context);
            boolean isInMultiWindow = VDeviceUtils.isInMultiWindowMode(activity);
            boolean isPortrait = VDisplayUtils.isScreenOrientationPortrait(context);
            // Status 8 or 4 counts as portrait even when the display orientation check says
            // otherwise.
            boolean screenOriatationPortrait = isPortrait || mWindowStatus == 8 || mWindowStatus == 4;
            VLogUtils.d(TAG, "refreshMarginBottom screenOriatationPortrait=" + screenOriatationPortrait);
            if (screenOriatationPortrait) {
                navigationBarHeight = VNavigationBarUtils.getNavigationBarHeight(VViewUtils.getActivityFromContext(activity));
                VLogUtils.d(TAG, "refreshMarginBottom navigationBarHeight=" + navigationBarHeight);
            }
            VViewUtils.setHeight(bottomSpaceView, navigationBarHeight);

            // In multi-window mode the spacer may not sit at the bottom of the screen, so after
            // the next layout pass its position is checked once.
            if (isInMultiWindow) {
                // 多窗口下底部留白不在屏幕底部时，去掉导航栏高度
                bottomSpaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        bottomSpaceView.getLocationOnScreen(location);
                        VLogUtils.d(TAG, "refreshMarginBottom getLocationOnScreen=" + location[1]);
                        // With a 2400px window the threshold is 1920: a spacer at y = 1200 is
                        // collapsed to 0. If currentWindowH stayed 0, no position is below 0 and
                        // the spacer keeps its height.
                        if (location[1] < currentWindowH * 0.8) {
                            VLogUtils.d(TAG, "reset navigationBarHeight MarginBottom");
                            VViewUtils.setHeight(bottomSpaceView, 0);
                        }
                        // The listener removes itself so the check runs only for the first layout
                        // pass after this call.
                        bottomSpaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            VViewUtils.setHeight(bottomSpaceView, 0);
        }
    }

    //供外部根据id查找view使用
    public LinearLayout getAppContent() {
        return appContent;
    }

    public LinearLayout getAppCustomContent() {
        return appCustomContent;
    }

    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return appImg;
    }

    public ImageView getAppImgCenter() {
        return appImgCenter;
    }

    public TextView getAppName() {
        return appName;
    }

    public TextView getAppNameCenter() {
        return appNameCenter;
    }

    public TextView getAppSlogan() {
        return appSlogan;
    }

    public TextView getAppSloganCenter() {
        return appSloganCenter;
    }

    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    public VButton getNegativeButton() {
        return negativeButton;
    }

    public VButton getPositiveButton() {
        return positiveButton;
    }

    public TextView getPrivacyStateView() {
        return privacyStateView;
    }

    @Nullable
    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(context);
    }

    @NonNull
    @Override
    public RelativeLayout getRootView() {
        return rootView;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void cancelAnimation() {
        if (animatorSet != null) {
            // end() moves the animations to their final values and runs their end listeners, so
            // the top header appears, the centred one is removed and the faded areas reach full
            // opacity.
            animatorSet.end();
        }
    }

    /**
     * Rebuilds the checkbox list: one row per text, an 8dp gap above every row except the first.
     * The box at defaultIndex starts checked, and an index outside the range, such as -1, leaves
     * all boxes unchecked. With no texts the area is visible but empty, and duplicate texts reach
     * the listener with the same text, so their rows can't be told apart.
     */
    public void setCheckboxItems(int defaultIndex, String... texts) {
        setCheckBoxVisible(View.VISIBLE);
        checkboxArea.removeAllViews();
        checkBoxes.clear();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            LinearLayout checkboxLayout = new LinearLayout(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START;
            if (i != 0) {
                layoutParams.topMargin = VPixelUtils.dp2Px(8);
            }
            // Boxes come from the themed widget factory and are cast to CheckBox, which the code
            // expects the factory to return.
            CheckBox checkBox = (CheckBox) ThemedWidgetFactory.getInstance(context).createCheckBox();
            checkBox.setPaddingRelative(VPixelUtils.dp2Px(6), 0, 0, 0);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            VTextWeightUtils.setTextWeight60(checkBox);
            checkBox.setTextColor(getResources().getColor(R.color.origin_privacy_view_checkbox_hint_color_rom13_5));
            checkBox.setText(text);
            checkBoxes.add(checkBox);
            checkboxLayout.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A tap on the row outside the box toggles the box by hand and then reports the new
            // state.
            checkboxLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (listener != null) {
                        listener.onCheckChanged(text, checkBox.isChecked());
                    }
                }
            });
            // CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state here.
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckChanged(text, checkBox.isChecked());
                    }
                }
            });
            if (defaultIndex == i) {
                // Checking happens through setChecked and not through a click, so the listener is
                // not told about the default selection.
                checkBox.setChecked(true);
            }
            checkboxArea.addView(checkboxLayout, layoutParams);
        }
    }

    @Override
    public void onBindResponsive(DeviceInfo deviceInfo) {
        VLogUtils.d(TAG, "onBindResponsive");
        updateLayout(deviceInfo);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The state manager sees the new configuration first; the colour refresh below then runs
        // only in night mode.
        baseStateManager.onConfigurationChanged(newConfig);
        if (nightMode) {
            // Colours are read again so the resource values for the new configuration apply to the
            // background, texts, button area and negative stroke.
            rootView.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            appName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            appSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            privacyStateView.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            buttonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }

    }

    @Override
    public void onResponsiveLayout(Configuration config, DeviceInfo deviceInfo, boolean isFromBind) {
        VLogUtils.d(TAG, "onResponsiveLayout");
        updateLayout(deviceInfo);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view in any way, INVISIBLE or GONE, ends a running enter animation at its
        // final state.
        if (visibility != VISIBLE) {
            cancelAnimation();
        }
    }

    /**
     * Adds the view only to the centred copy; it still switches both headers to custom content.
     */
    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        appCustomContentCenter.addView(view);
    }

    public void setAppCustomContentView(@LayoutRes int id) {
        setAppCustomContentVisibility(true);
        // The layout is inflated twice because a view can have only one parent: each header
        // container gets its own instance.
        appCustomContent.addView(LayoutInflater.from(context).inflate(id, null));
        appCustomContentCenter.addView(LayoutInflater.from(context).inflate(id, null));
    }

    /**
     * Adds the view only to the top header; the centred copy stays empty unless
     * setAppCustomContentCenterView fills it.
     */
    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        appCustomContent.addView(view);
    }

    /**
     * Custom content and the icon, name and slogan trade places in both headers; appImg and
     * appImgCenter are not touched here.
     */
    public void setAppCustomContentVisibility(boolean visibility) {
        appCustomContent.setVisibility(visibility ? View.VISIBLE : View.GONE);
        appCustomContentCenter.setVisibility(visibility ? View.VISIBLE : View.GONE);
        appIcon.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appIconCenter.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appName.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appNameCenter.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appSlogan.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appSloganCenter.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    public void setAppIcon(int resId) {
        appIcon.setImageResource(resId);
        appIconCenter.setImageResource(resId);
    }

    public void setAppIcon(Bitmap bitmap) {
        appIcon.setImageBitmap(bitmap);
        appIconCenter.setImageBitmap(bitmap);
    }

    public void setAppIcon(Drawable drawable) {
        appIcon.setImageDrawable(drawable);
        appIconCenter.setImageDrawable(drawable);
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap; any other value, null included,
     * leaves both images as they were but still runs the visibility switch below.
     */
    public void setAppImg(Object resOrBitmap) {
        if (resOrBitmap instanceof Integer) {
            appImg.setImageResource((Integer) resOrBitmap);
            appImgCenter.setImageResource((Integer) resOrBitmap);
        } else if (resOrBitmap instanceof Drawable) {
            appImg.setImageDrawable((Drawable) resOrBitmap);
            appImgCenter.setImageDrawable((Drawable) resOrBitmap);
        } else if (resOrBitmap instanceof Bitmap) {
            appImg.setImageBitmap((Bitmap) resOrBitmap);
            appImgCenter.setImageBitmap((Bitmap) resOrBitmap);
        }
        appImg.setVisibility(View.VISIBLE);
        appImgCenter.setVisibility(View.VISIBLE);
        appIcon.setVisibility(View.GONE);
        appIconCenter.setVisibility(View.GONE);
        appName.setVisibility(View.GONE);
        appNameCenter.setVisibility(View.GONE);
        appSlogan.setVisibility(View.GONE);
        appSloganCenter.setVisibility(View.GONE);
    }

    public void setAppName(CharSequence name) {
        appName.setText(name);
        // Only the top header gets the content description.
        appName.setContentDescription(name);
        appNameCenter.setText(name);
    }

    public void setAppOperate(View operate) {
        operationArea.setVisibility(View.VISIBLE);
        operationArea.addView(operate);
    }

    public void setAppSlogan(CharSequence slogan) {
        appSlogan.setText(slogan);
        appSlogan.setVisibility(View.VISIBLE);
        appSlogan.setContentDescription(slogan);
        appSloganCenter.setText(slogan);
        appSloganCenter.setVisibility(View.VISIBLE);
    }

    public void setAutoNightMode(int autoNightMode) {
        VReflectionUtils.setNightMode(this, autoNightMode);
        // Any positive mode counts as night mode for the colour refresh in onConfigurationChanged.
        nightMode = autoNightMode > 0;
    }

    public void setCheckBoxVisible(int visibility) {
        checkboxArea.setVisibility(visibility);
    }

    public void setCheckbox(String... texts) {
        // An index of -1 leaves every box unchecked.
        setCheckboxItems(-1, texts);
    }

    public void setFollowSystemColor(boolean b) {
        VLogUtils.d(TAG, "enableFollowSystemColor : " + b);
        // The buttons' colour following changes at once; their fillet setting from initViews stays
        // as it was.
        followSystemColor = b;
        if (negativeButton != null) {
            negativeButton.setFollowColor(b);
        }
        if (this.positiveButton != null) {
            this.positiveButton.setFollowColor(b);
        }
        if (privacyStateView != null && privacyStateView instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) privacyStateView).setFollowSystemColor(b);
        }
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setNightMode(int mode) {
        // Runs only above API 27, and calls FrameLayout's setNightMode through findSpecial, which
        // skips overrides below FrameLayout; any Throwable, such as a missing method, is logged.
        // nightMode is updated on every API level.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            try {
                MethodHandles.lookup().findSpecial(FrameLayout.class, "setNightMode", MethodType.methodType(void.class, int.class), VPrivacyComplianceView.class).invoke(this, mode);
            } catch (Throwable t) {
                VLogUtils.e(TAG, "setNightMode error:" + t);
            }
        }
        nightMode = mode > 0;
    }

    public void setObserverNavigationBar(boolean isObserverNavigationBar) {
        this.isObserverNavigationBar = isObserverNavigationBar;
    }

    public void setPositiveButtonColor(@ColorInt int color) {
        positiveButton.setTextColor(color);
        // Text and stroke get the same colour.
        positiveButton.setStrokeColor(color);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setPrivacyState(CharSequence privacyState) {
        privacyStateView.setText(privacyState);
        // LinkMovementMethod makes the ClickableSpans in the text respond to taps.
        privacyStateView.setMovementMethod(LinkMovementMethod.getInstance());
        // toString strips the spans for the description; a null argument throws
        // NullPointerException here, after the text has been set.
        privacyStateView.setContentDescription(privacyState.toString());
        privacyStateView.setVisibility(View.VISIBLE);
    }

    public void setPrivacyStateView(View privacyStateView) {
        if (this.privacyStateContent != null) {
            // Each call appends another child; earlier views are kept.
            this.privacyStateContent.addView(privacyStateView);
            this.privacyStateContent.setVisibility(View.VISIBLE);
        }
    }

    public void setStartAnimBottom(int startAnimBottom) {
        this.startAnimBottom = startAnimBottom;
        // The padding is applied at once, whether or not the centred header is shown.
        appCenter.setPadding(0, 0, 0, startAnimBottom);
    }

    /**
     * When set, the bottom spacer keeps room for a visible navigation bar even if the bar is not
     * observed, as for a window drawn edge to edge.
     */
    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.followEdgeToEdge = followEdgeToEdge;
    }

    /**
     * Wraps the argument as the click listener: positive clicks call its d(), checkbox changes
     * call a(text, checked) and negative clicks call b(). A null argument clears the listener, so
     * clicks then do nothing.
     */
    public void setPrivacyListener(final d_2 privacyListener) {
        if (privacyListener == null) {
            listener = null;
            return;
        }
        listener = new PrivacyActionListener() {
            @Override
            public void onPositiveStart() {
                privacyListener.d();
            }

            @Override
            public void onCheckChanged(String msg, boolean isChecked) {
                privacyListener.a(msg, isChecked);
            }

            @Override
            public void onNegativeStart() {
                privacyListener.b();
            }
        };
    }

    /**
     * Sets the size of the app name in both headers.
     */
    public void setStateTextSize(int unit, float size) {
        appName.setTextSize(unit, size);
        appNameCenter.setTextSize(unit, size);
    }

    /**
     * Plays the enter animation the views were hidden for in initViews: the centred header slides
     * to the place of the top header while the statement, the buttons and the operation area fade
     * in. It plays once, while the top header is still hidden; cancelAnimation ends it at its
     * final state.
     */
    public void playEnterAnimation() {
        // Returns when the top header is already visible or an animation has started, so the enter
        // animation cannot run twice or overlap itself.
        if (appContent.getVisibility() == VISIBLE || (animatorSet != null && animatorSet.isStarted())) {
            return;
        }
        animatorSet = new AnimatorSet();
        int[] appContentLocation = {0, 0};
        int[] appCenterLocation = {0, 0};
        // Both positions are read on screen; appContent is INVISIBLE but laid out, so its position
        // is valid.
        appContent.getLocationOnScreen(appContentLocation);
        appCenter.getLocationOnScreen(appCenterLocation);
        // A top header at y = 300 and a centred header at y = 900 give -600, sliding the centred
        // header 600px up.
        float translationY = appContentLocation[1] - appCenterLocation[1];
        ValueAnimator translationAnimator = ValueAnimator.ofFloat(0.0f, translationY);
        // Moves over 400ms along a cubic curve; the fades below use a separate, symmetric curve.
        translationAnimator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f));
        translationAnimator.setDuration(400L);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                appCenter.setTranslationY((Float) valueAnimator.getAnimatedValue());
            }
        });
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // When the slide ends, the real header takes over and the centred copy is removed
                // from layout; the alphas are set again so they are at full opacity even if the
                // fade animators were cut short.
                appContent.setVisibility(VISIBLE);
                appCenter.setVisibility(GONE);
                // Announces the header area to accessibility services once it is in its final
                // place.
                accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                privacyContent.setAlpha(1.0f);
                buttonArea.setAlpha(1.0f);
                operationArea.setAlpha(1.0f);
            }
        });
        // The alpha animators set the "alpha" property of each view by name.
        ObjectAnimator privacyContentAlpha = ObjectAnimator.ofFloat(privacyContent, "alpha", 0.0f, 1.0f).setDuration(400L);
        ObjectAnimator buttonAreaAlpha = ObjectAnimator.ofFloat(buttonArea, "alpha", 0.0f, 1.0f).setDuration(400L);
        ObjectAnimator operationAreaAlpha = ObjectAnimator.ofFloat(operationArea, "alpha", 0.0f, 1.0f).setDuration(400L);
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        privacyContentAlpha.setInterpolator(pathInterpolator);
        buttonAreaAlpha.setInterpolator(pathInterpolator);
        operationAreaAlpha.setInterpolator(pathInterpolator);
        // The set waits 300ms, then runs the slide and all three fades together for 400ms, 700ms
        // in all.
        animatorSet.setStartDelay(300L);
        animatorSet.play(translationAnimator).with(privacyContentAlpha).with(buttonAreaAlpha).with(operationAreaAlpha);
        animatorSet.start();
    }
}
