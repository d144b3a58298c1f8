/*
 * Custom toast content: a FrameLayout wrapping an inflated layout with an icon, a main line and an
 * optional secondary line, styled for the current ROM style, theme and device. The constructor
 * loads minimum sizes, then colors, then inflates the layout and applies the rounded outline,
 * shadow and either blur or a solid rounded background. getCornerRadius computes the radius and
 * also stores it in a field that later outline and fallback-background code read. updateWidth,
 * which also runs on configuration changes, refreshes colors and blur and caps the root layout
 * width. attachOutlineListener can hook window attach so the shadow is reapplied on each layout.
 */
package com.torviria.widget.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import blur.BlurConfig;
import blur.DateFormatter;
import blur.EditControl;

import java.lang.reflect.Method;

public class VToastView extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;

    private TextView mainTextView;
    private TextView secondaryTextView;
    private ImageView iconView;
    private View contentView;
    private LinearLayout rootLayout;

    // 颜色
    private int backgroundColor;
    private int mainTextColor;
    private int secondaryTextColor;
    /**
     * Color of the 1 dp border drawn by setRoundBackground.
     */
    private int strokeColor;

    private int minWidth;
    private int minHeight;

    /**
     * Read once in the constructor and used when picking theme color identifiers.
     */
    private boolean applyGlobalTheme;


    // 文案
    private CharSequence mainText;
    private CharSequence secondaryText;

    /**
     * Last value computed by getCornerRadius; the attach-time outline and the blur fallback
     * background read it.
     */
    private int cornerRadius;
    /**
     * When true and not on domestic style 15, the radius follows the system fillet level instead
     * of the resource dimension.
     */
    private boolean followRadius = true;
    private boolean enableBlur = true;

    /**
     * Set by the blur callback and exposed through getBlurStatus.
     */
    private boolean blurActive = false;

    public VToastView(@NonNull Context context) {
        this(context, null);
    }

    public VToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        this.inflater = LayoutInflater.from(context);
        // Order matters: loadDimensions supplies the minimum sizes and updateColors the background
        // color that initViews and its applyBlurAndOutline call use.
        loadDimensions();
        updateColors();
        initViews();
    }

    /**
     * Also stores its result in cornerRadius. Domestic style 15 takes the radius from the theme
     * fillet style. Otherwise, with followRadius, level 0 gives 6 dp, 2 gives 24 dp, 3 gives 34 dp
     * and any other level, including 1, gives 17 dp. Without followRadius the resource dimension
     * stays.
     */
    private int getCornerRadius() {
        this.cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_toast_background_corner_rom13_5);
        if (VRomVersionUtils.isDomesticStyle15(context)) {
            this.cornerRadius = VThemeIconUtils.getFilletByStyle(context, 101, followRadius);
        } else if (followRadius) {
            switch (VThemeIconUtils.getSystemFilletLevel()) {
                case 0:
                    this.cornerRadius = VResUtils.dp2Px(6);
                    break;
                case 2:
                    this.cornerRadius = VResUtils.dp2Px(24);
                    break;
                case 3:
                    this.cornerRadius = VResUtils.dp2Px(34);
                    break;
                default:
                    this.cornerRadius = VResUtils.dp2Px(17);
                    break;
            }
        }
        return cornerRadius;
    }

    private void applyBlurAndOutline() {
        // The radius is captured here, so the outline and blur config keep this value even if
        // setFollowRadius later changes the field.
        int cornerRadius = getCornerRadius();
        // Up to merged ROM version 15 the view gets a G2 round-rect outline, clipping,
        // device-dependent elevation and a black spot shadow; newer versions skip all four.
        if (VRomVersionUtils.getMergedRomVersion(context) <= 15f) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, view.getWidth(), view.getHeight(), cornerRadius, view);
                }
            });
            setClipToOutline(true);
            setElevation(context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
            setOutlineSpotShadowColor(Color.parseColor("#000000"));
        }
        // Non-overseas builds try blur, while overseas builds go straight to a solid rounded
        // background.
        if (!VReflectionUtils.isOverSeas()) {
            // Posted to the view's queue, so the measured size used for the G2 support check is
            // read later rather than during construction.
            post(new Runnable() {
                @Override
                public void run() {
                    BlurConfig blurConfig = new BlurConfig(cornerRadius);
                    EditControl editControl = new EditControl();
                    if (VRomVersionUtils.isDomesticStyle16(context)) {
                        // Domestic style 16 raises the blur level to 2.
                        editControl.setLevel(2);
                    }
                    editControl.setBlurConfig(blurConfig);
                    int algorithm = 0;
                    // Algorithm 0 is used when G2 corners fit the measured size and radius, and -1
                    // otherwise.
                    if (!G2CornerUtil.isAlgorithmG2Support(getMeasuredWidth(), getMeasuredHeight(), cornerRadius)) {
                        algorithm = -1;
                    }
                    editControl.setAlgorithm(algorithm);
                    VBlurUtils.setBlurEffect(VToastView.this, 7, editControl,
                            true, enableBlur, VGlobalThemeUtils.isApplyGlobalTheme(context), false,
                            0, 0, new DateFormatter() {
                                @Override
                                public void onBlurChanged(boolean blurActive) {
                                    VToastView.this.blurActive = blurActive;
                                    // When blur turns off, a solid rounded background with the
                                    // stored radius replaces it; turning blur on leaves the
                                    // background as it is.
                                    if (!blurActive) {
                                        setRoundBackground(backgroundColor, VToastView.this.cornerRadius);
                                    }
                                }
                            });
                }
            });
        } else {
            setRoundBackground(backgroundColor, this.cornerRadius);
        }
    }


    private void updateColors() {
        // Each color resource may be swapped for a global theme identifier when applyGlobalTheme
        // is set, and the secondary color resource differs on domestic style 16. The stroke color
        // is not themed.
        int backgroundId = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vtoast_background_color_rom13_5, applyGlobalTheme, "vivo_window_statusbar_bg_color");
        backgroundColor = context.getResources().getColor(backgroundId);
        int textColorId = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vtoast_text_color_rom13_5, applyGlobalTheme, "text_menu_color");
        mainTextColor = context.getResources().getColor(textColorId);
        int secondaryColorId = VGlobalThemeUtils.getGlobalIdentifier(context, VRomVersionUtils.isDomesticStyle16(context) ?
                R.color.torviria_vtoast_secondary_text_color_rom16_0 : R.color.torviria_vtoast_secondary_text_color_rom13_5,
                applyGlobalTheme, "vigour_tmbsel_text_color_dark");
        secondaryTextColor = context.getResources().getColor(secondaryColorId);
        strokeColor = context.getResources().getColor(R.color.torviria_vtoast_background_stroke_color_rom13_5);
    }

    private void loadDimensions() {
        // Tablets use the pad dimensions.
        boolean isPad = VDeviceUtils.isPad();
        minWidth = context.getResources().getDimensionPixelOffset(isPad ? R.dimen.torviria_pad_toast_min_width_rom13_5 : R.dimen.torviria_toast_min_width_rom13_5);
        minHeight = context.getResources().getDimensionPixelOffset(isPad ? R.dimen.torviria_pad_toast_min_height_rom13_5 : R.dimen.torviria_toast_min_height_rom13_5);
    }


    private void initViews() {
        // Inflated without a parent and added as the only child at the end of this method.
        contentView = inflater.inflate(R.layout.torviria_vtoast_view_layout_rom_13_5, null);
        rootLayout = contentView.findViewById(R.id.root_view);
        rootLayout.setMinimumHeight(minHeight);
        rootLayout.setMinimumWidth(minWidth);
        // Called before the text views are looked up, because it needs only the radius inputs and
        // backgroundColor.
        this.applyBlurAndOutline();
        mainTextView = contentView.findViewById(R.id.main_text);
        mainTextView.setTextColor(mainTextColor);
        // Overseas builds use 15 sp text with weight 500 and pass 5 to the font size limit helper;
        // others use weight 60, 14 sp and 6.
        if (VReflectionUtils.isOverSeas()) {
            mainTextView.setTextSize(15f);
            VTextWeightUtils.setTextWeightCustom(mainTextView, 500);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, mainTextView, 15f, 5);
        } else {
            VTextWeightUtils.setTextWeightCustom(mainTextView, 60);
            mainTextView.setTextSize(14f);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, mainTextView, 6);
        }
        secondaryTextView = contentView.findViewById(R.id.secondary_text);
        secondaryTextView.setTextColor(secondaryTextColor);
        iconView = contentView.findViewById(R.id.app_icon);
        iconView.setClipToOutline(true);
        addView(contentView);
    }

    /**
     * Sets black spot and ambient shadow colors and the elevation. It then looks up
     * setLightSourceGeometry and setLightSourceAlpha on View by reflection and calls them with a
     * light source at 0, 0, 2800 dp, 883 dp and alphas 0.06 and 0.15. Any exception, such as a
     * method not being found, falls back to the device-dependent elevation and a black spot
     * shadow.
     */
    private void applyShadow(View rootView) {
        try {
            // 设置阴影
            rootView.setOutlineSpotShadowColor(Color.parseColor("#000000"));
            rootView.setOutlineAmbientShadowColor(Color.parseColor("#000000"));
            Method lightSourceGeometry = View.class.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
            Method lightSourceAlpha = View.class.getMethod("setLightSourceAlpha", float.class, float.class);
            int xOffsetPixels = VResUtils.dp2Px(2800);
            int yOffsetPixels = VResUtils.dp2Px(883);
            float spotShadowAlpha = 0.06f;
            float ambientShadowAlpha = 0.15f;
            rootView.setElevation(context.getResources().getDimensionPixelSize(R.dimen.torviria_toast_elevation_rom13_5));
            lightSourceGeometry.setAccessible(true);
            // 调用方法
            lightSourceGeometry.invoke((Object) rootView, 0f, 0f, xOffsetPixels, yOffsetPixels);
            lightSourceAlpha.setAccessible(true);
            lightSourceAlpha.invoke(rootView, spotShadowAlpha, ambientShadowAlpha);
            invalidate();
        } catch (Exception e) {
            rootView.setElevation(context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
            rootView.setOutlineSpotShadowColor(Color.parseColor("#000000"));
        }
    }

    private void setRoundBackground(int color, float cornerRadius) {
        // The radius is truncated to whole pixels, and the border is 1 dp in strokeColor.
        setBackground(new RoundBackgroundDrawable(color, strokeColor, VResUtils.dp2Px(1), (int) cornerRadius));
    }


    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Main and secondary text are joined with no separator, and with neither set the
        // description is an empty string. Only text passed through setMainText and
        // setSecondaryText counts.
        StringBuilder sb = new StringBuilder();
        // 如果不存在主标题，则只播报副标题
        if (!TextUtils.isEmpty(mainText)) {
            sb.append(mainText);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            sb.append(secondaryText);
        }
        event.setContentDescription(sb.toString());
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    protected boolean getBlurStatus() {
        return this.blurActive;
    }

    // 获取图标视图
    public View getIconView() {
        return iconView;
    }

    // 获取主标题视图
    public View getMainTextView() {
        return mainTextView;
    }

    // 获取副标题视图
    public View getSecondaryTextView() {
        return secondaryTextView;
    }

    /**
     * Once attached, this reapplies the reflective shadow to the laid-out view after every layout
     * change.
     */
    private final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            applyShadow(view);
        }
    };

    /**
     * Nothing happens until the window attaches. Then the layout listener is added, and the
     * outline becomes a plain round rect with the stored cornerRadius, replacing any G2 outline
     * from applyBlurAndOutline.
     */
    public void attachOutlineListener() {
        // 监听界面属性变化，以便更新阴影、裁剪、背景样式
        getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                addOnLayoutChangeListener(layoutChangeListener);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });
                setClipToOutline(true);
            }

            @Override
            public void onWindowDetached() {
            }
        });
    }

    public void updateWidth() {
        updateColors();
        mainTextView.setTextColor(mainTextColor);
        secondaryTextView.setTextColor(secondaryTextColor);
        applyBlurAndOutline();
        // Uses the measured width, so the result depends on a measure pass having run; before one,
        // this is 0.
        int mainTextWidth = mainTextView.getMeasuredWidth();
        int screenWidth = VDeviceUtils.getScreenWidth(getContext());
        int toastWidthMax = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 332f : 304f);
        //根据屏幕旋转情况选择合适的Toast宽度
        if (!VDeviceUtils.isFlipFold(context) || VDeviceUtils.isPad() || !VDisplayUtils.isScreenOrientationPortrait(context)) {
            if (VDisplayUtils.getCurrentDockedSide(context) == 3) {
                toastWidthMax = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 332f : 304f);
            } else {
                toastWidthMax = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 510f : 468f);
            }
        }
        // Screen width minus 56 dp (68 overseas) is the widest the toast may be on this screen.
        int horizontalPadding = VPixelUtils.dp2Px(getContext(), VReflectionUtils.isOverSeas() ? 68 : 56);
        int maxAllowedWidth = screenWidth - horizontalPadding;

        // 根据图标显示情况计算总内容宽度
        int contentWidth = mainTextWidth;
        // A visible icon adds 26 dp (28 overseas) to the content width.
        if (iconView.getVisibility() == View.VISIBLE) {
            contentWidth += VPixelUtils.dp2Px(VReflectionUtils.isOverSeas() ? 28f : 26f);
        }

        // For example, at 3 px per dp on a 1080 px screen, the allowed width is 1080 - 168 = 912.
        // Text of 950 px plus a 78 px icon gives 1028, which is over 912, so the root is set to
        // 912 because the 1404 px cap (468 dp) is larger. Text of 700 px with the icon (778)
        // leaves the width unchanged.
        int targetWidth = contentWidth;
        if (targetWidth > maxAllowedWidth) {
            targetWidth = (maxAllowedWidth > toastWidthMax) ? toastWidthMax : maxAllowedWidth;
            LayoutParams rootViewParams = (LayoutParams) rootLayout.getLayoutParams();
            rootViewParams.width = targetWidth;
            rootLayout.setLayoutParams(rootViewParams);
        } else if ((iconView.getVisibility() == View.VISIBLE ? mainTextWidth + VPixelUtils.dp2Px(VReflectionUtils.isOverSeas() ? 28f : 26f) : mainTextWidth) > toastWidthMax) {
            LayoutParams rootViewParams = (LayoutParams) rootLayout.getLayoutParams();
            rootViewParams.width = toastWidthMax;
            rootLayout.setLayoutParams(rootViewParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWidth();
    }

    /**
     * Recomputes the radius and replaces the background with a solid one; the outline and blur set
     * at construction keep their old radius.
     */
    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        setRoundBackground(backgroundColor, getCornerRadius());
    }

    /**
     * Making the icon visible also makes updateWidth reserve room for it.
     */
    public void setIcon(Drawable iconSize) {
        if (iconView != null ) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconSize);
        }
    }

    /**
     * The text is also stored for the accessibility description.
     */
    public void setMainText(CharSequence text) {
        if (mainTextView != null) {
            mainTextView.setText(text);
            mainText = text;
        }
    }

    /**
     * Shows the secondary line and stores its text for the accessibility description.
     */
    public void setSecondaryText(CharSequence textSecond) {
        if (secondaryTextView != null) {
            secondaryTextView.setVisibility(VISIBLE);
            secondaryTextView.setText(textSecond);
            secondaryText = textSecond;
        }
    }
}
