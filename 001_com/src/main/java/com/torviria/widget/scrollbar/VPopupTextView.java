/*
 * A single-line popup label whose text is truncated in the middle. Each visibility change
 * re-applies its theme according to the styleType given at construction: 1 sets the text colour, 2
 * sets the rounded background, and any other value does nothing. Both paths hand a callback to
 * VThemeIconUtils.setSystemColorOS4, and the branch it invokes chooses the colour.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import helper.ColorUtils2;

public class VPopupTextView extends TextView {
    private int backgroundColor;
    private Context context;
    private VRoundedCornerDrawable backgroundDrawable;
    private int styleType;//设置样式类型。1:text;2:background
    private Context themeContext;

    public VPopupTextView(Context context, Context themeContext, int styleType) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The dimension is read in pixels and set with COMPLEX_UNIT_PX, so no second scaling is
        // applied.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size_rom13_5));
        VTextWeightUtils.setTextWeight70(this);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        this.themeContext = themeContext;
        this.styleType = styleType;
    }

    private void applyBackground() {
        // The callback writes backgroundColor, which the drawable code below reads afterwards. If
        // no branch has set it, the earlier value is used, or 0 on the first call.
        VThemeIconUtils.setSystemColorOS4(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
                // From system version 13 on, an enabled system colour mode whose primary colour is
                // not -1 overrides the theme colour.
                if (systemVersion >= 13f) {
                    boolean isEnable = VThemeIconUtils.isSystemColorModeEnable();
                    int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (isEnable && systemPrimaryColor != -1) {
                        backgroundColor = systemPrimaryColor;
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                backgroundColor = systemColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                backgroundColor = systemColor[1];
            }

            @Override
            public void setViewDefaultColor() {
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
            }

            @Override
            public void setMyDynamicColor() {
                backgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                backgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            }
        });

        // The radius is fetched again on every call, so changes in style are picked up when the
        // popup is shown again.
        int rad = VThemeIconUtils.getFilletByStyle(context, 100, true);
        // The drawable is built once. On later calls its radius and fill colour are refreshed.
        if (backgroundDrawable != null) {
            backgroundDrawable.setRadius(rad);
            backgroundDrawable.setColor(backgroundColor);
        } else {
            backgroundDrawable = new VRoundedCornerDrawable(rad, backgroundColor);
        }
        setBackground(backgroundDrawable);
    }

    private void applyTextColor() {
        VThemeIconUtils.setSystemColorOS4(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // White is set only for version 13 or later, with system colour mode on, a primary
                // colour isDarkColor reports as dark at 70, and day mode. Every other case keeps
                // the current text colour.
                if (systemVersion >= 13f) {
                    boolean isEnable = VThemeIconUtils.isSystemColorModeEnable();
                    int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (isEnable && systemPrimaryColor != -1) {
                        if (ColorUtils2.isDarkColor(systemPrimaryColor, 70)) {
                            if (!VThemeIconUtils.isNightMode(context)) {
                                setTextColor(Color.WHITE);
                            }
                        }
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setTextColor(context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // The special colour is set first and then replaced by black when the system
                // colour counts as black.
                setTextColor(context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                if (VThemeIconUtils.isBlackSystemColor(systemColor)) {
                    setTextColor(Color.BLACK);
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Both regions read the same theme key and differ only in the fallback colour
                // resource.
                if (VReflectionUtils.isOverSeas()) {
                    setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_vos6_0)));
                } else {
                    setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));
                }
            }

            @Override
            public void setMyDynamicColor() {
                setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20));
            }
        });
    }

    /**
     * Runs on every visibility change, so colours are read again each time the popup is shown or
     * hidden, not fixed at construction.
     */
    protected void applyThemeByStyle() {
        switch (styleType) {
            case 1:
                applyTextColor();
                break;
            case 2:
                applyBackground();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        applyThemeByStyle();
    }
}
