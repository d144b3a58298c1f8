/*
 * Works out a badge's effective appearance from three layers, in falling priority: values set
 * explicitly in an override State, styled attributes read from an XML badge resource or theme
 * style, and dimension or color defaults, with a color-type lookup in between for colors. Two
 * State objects are kept. state holds the resolved values that every getter reads, and
 * overrideState holds only what a caller set explicitly. Each setter except setBadgeMode writes
 * both, so overrideState keeps recording caller changes after construction. Text-dependent getters
 * switch between plain and with-text values through hasNumber, where the stored text "-2" means
 * there is no number.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.XmlRes;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;

import java.util.Locale;

import theme.StyledAttributeUtils;
import xmlparse.XmlAttributeParser;

/**
 * 图标角标的状态类:横向padding 纵向padding，其他设置：背景颜色、文字颜色、透明度、文字、最大位数、grav、横向偏移、纵向偏移
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class VBadgeState {

    private float romVersion = -1;
    @NonNull
    private final VBadgeState.State state;
    @NonNull
    private final VBadgeState.State overrideState;

    VBadgeState(Context context, @XmlRes int badgeResId, @AttrRes int defStyleAttr,
                @StyleRes int defStyleRes, @Nullable VBadgeState.State override) {
        // A missing override is replaced by a fresh State, so the reads below never need null
        // checks and overrideState is never null.
        state = new VBadgeState.State();
        if (override == null) {
            override = new VBadgeState.State();
        }
        // A non-zero badgeResId replaces the override's resId for reading attributes. With 0, the
        // override's own resId is still used for reading, yet state.resId is set to 0.
        if (badgeResId != 0) {
            override.resId = badgeResId;
        }
        state.resId = badgeResId;

        // romVersion feeds the color-type lookup below and getRomVersion.
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        TypedArray a = obtainAttributes(context, override.resId, defStyleAttr, defStyleRes);
        //加载尺寸参数，未提供的使用默认值

        // Loads resources
        Resources res = context.getResources();
        // Radius, wide padding, text radius and both insets come only from attributes or dimension
        // defaults; the override is never consulted for them.
        state.radius = a.getDimensionPixelSize(
                R.styleable.VBadge_vbadgeRadius,
                res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5));

        state.widePadding = a.getDimensionPixelSize(
                R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5));

        state.withTextRadius = a.getDimensionPixelSize(
                R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5));
        //角标的x轴的偏移量（内部偏移）
        state.inset = a.getDimensionPixelSize(
                R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5));
        //有数字时角标的x轴的偏移量（内部偏移）
        state.textInset = a.getDimensionPixelSize(
                R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5));
        // Only the attribute value 1 turns on dot mode. isDotMode also ORs in
        // overrideState.dotMode.
        state.dotMode = a.getInt(R.styleable.VBadge_vbadgeOuterAnchorView, 0) == 1;
        //透明度参数
        state.alpha = (override.alpha == -2) ? 255 : override.alpha;
        //是否显示角标
        state.visible = override.visible == null || override.visible;
        //最大的数字位数
        state.maxCharacterCount = override.maxCharacterCount == -2 ? a.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4) : override.maxCharacterCount;
        //角标的角标的 数字、符号或空
        if (!VStringUtils.equalNoNull(override.text, String.valueOf(-2))) {
            // Override text wins unless it is "-2". Otherwise the number attribute is turned into
            // text, so 5 gives "5". With neither, the "-2" sentinel is stored, and hasNumber
            // reports it as no number.
            state.text = override.text;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeNumber)) {
            state.text = String.valueOf(a.getInt(R.styleable.VBadge_vbadgeNumber, 0));
        } else {
            state.text = "-2";
        }
        // Index 0 is the background color and index 1 the text color. These are used only when
        // neither the override nor an attribute supplies the color, and the null case falls
        // through to the defaults.
        int[] colorTypeInfo = VBadgeColorUtils.getColorTypeInfo(context, romVersion, badgeResId);
        //设置初始的背景色
        if (override.backgroundColor != null) {
            state.backgroundColor = override.backgroundColor;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeBackgroundColor)) {
            state.backgroundColor =
                    a.getColor(R.styleable.VBadge_vbadgeBackgroundColor, VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
        } else if (colorTypeInfo != null) {
            state.backgroundColor = colorTypeInfo[0];
        } else {
            //取默认为红色
            state.backgroundColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5);
        }
        //设置初始的文字色
        if (override.textColor != null) {
            state.textColor = override.textColor;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeTextColor)) {
            state.textColor =
                    a.getColor(R.styleable.VBadge_vbadgeTextColor,
                            VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
        } else if (colorTypeInfo != null) {
            state.textColor = colorTypeInfo[1];
        } else {
            state.textColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5);
        }
        //角标重心位置
        state.gravity =
                override.gravity == null ? a.getInt(R.styleable.VBadge_vbadgeGravity, Gravity.TOP | Gravity.END) : override.gravity;
        //角标xy的偏移量
        state.horizontalOffset =
                override.horizontalOffset == null
                        ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0)
                        : override.horizontalOffset;
        state.verticalOffset =
                override.verticalOffset == null
                        ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0)
                        : override.verticalOffset;
        // The with-text offsets default to the plain offsets resolved just above, so those must be
        // set first. For example, an attribute horizontal offset of 6 and no with-text attribute
        // give a horizontalOffsetWithText of 6.
        state.horizontalOffsetWithText =
                override.horizontalOffsetWithText == null
                        ? a.getDimensionPixelOffset(
                        R.styleable.VBadge_vbadgeHorizontalOffsetWithText, state.horizontalOffset)
                        : override.horizontalOffsetWithText;
        state.verticalOffsetWithText =
                override.verticalOffsetWithText == null
                        ? a.getDimensionPixelOffset(
                        R.styleable.VBadge_vbadgeVerticalOffsetWithText, state.verticalOffset)
                        : override.verticalOffsetWithText;
        //自定义的横向padding 纵向padding
        state.horizontalPadding =
                override.horizontalPadding == null
                        ? 0
                        : override.horizontalPadding;
        state.verticalPadding =
                override.verticalPadding == null
                        ? 0
                        : override.verticalPadding;
        // Every attribute read must come before this recycle; the TypedArray is not used after it.
        a.recycle();
        // Without an override locale, the default FORMAT-category locale is used.
        if (override.locale == null) {
            state.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            state.locale = override.locale;
        }

        // The caller's override object itself is kept, not a copy, so the setters below also
        // change that caller's State.
        this.overrideState = override;
    }

    /**
     * attrs stays null without a resource, so the lookup then relies only on defStyleAttr and the
     * style. The style from the parsed resource wins, and defStyleRes is used when there is no
     * resource or it names no style.
     */
    private TypedArray obtainAttributes(
            Context context, @XmlRes int badgeResId, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int badgeStyleResId = 0;
        AttributeSet attrs = null;
        // 从xml资源中解析属性
        if (badgeResId != 0) {
            attrs =  XmlAttributeParser.parseAttributeSet(context, badgeResId, "VBadge");
            badgeStyleResId = attrs.getStyleAttribute();
        }
        if (badgeStyleResId == 0) {
            // 未设置样式时使用默认样式
            badgeStyleResId = defStyleRes;
        }
        TypedArray a = StyledAttributeUtils.obtainStyledAttributes(
                context,
                attrs,
                R.styleable.VBadge,
                defStyleAttr,
                badgeStyleResId);
        return a;
    }

    /**
     * Any text other than "-2" counts as a number here, even text that is not numeric, such as
     * "99+".
     */
    boolean hasNumber() {
        return !VStringUtils.equalNoNull(state.text, "-2");
    }

    boolean isVisible() {
        return this.state.visible;
    }

    @Dimension(unit = Dimension.PX)
    int getHorizontalPadding() {
        return state.horizontalPadding;
    }

    @Dimension(unit = Dimension.PX)
    int getVerticalPadding() {
        return state.verticalPadding;
    }

    int getAlpha() {
        return state.alpha;
    }

    @ColorInt
    int getBackgroundColor() {
        return state.backgroundColor;
    }

    int getGravity() {
        // TOP|END is passed as the fallback for the boxed gravity.
        return VStringUtils.safeUnboxInteger(state.gravity, Gravity.TOP | Gravity.END);
    }

    public float getRadius() {
        return state.radius;
    }

    public int getResId() {
        return state.resId;
    }

    @ColorInt
    int getTextColor() {
        return state.textColor;
    }

    int getBadgeMode() {
        return state.badgeMode;
    }

    public float getWidePadding() {
        return state.widePadding;
    }

    public float getWithTextRadius() {
        return state.withTextRadius;
    }

    @Dimension(unit = Dimension.PX)
    int getHorizontalOffsetWithText() {
        return state.horizontalOffsetWithText;
    }

    @Dimension(unit = Dimension.PX)
    int getHorizontalOffset() {
        return state.horizontalOffset;
    }

    /**
     * The text inset is chosen whenever hasNumber is true; both float insets are truncated to int.
     */
    int getInset() {
        if (hasNumber()) {
            return (int) state.textInset;
        }
        return (int) state.inset;
    }

    int getMaxCharacterCount() {
        return state.maxCharacterCount;
    }

    String getText() {
        return state.text;
    }

    Locale getLocale() {
        return state.locale;
    }

    public float getRomVersion() {
        return romVersion;
    }

    float getScale() {
        return state.scale;
    }

    // x偏移=对齐位置偏移量+横向padding
    int getTotalHorizontalOffset() {

        // For example, text "3", a with-text offset of 4 and a padding of 2 give 6. With the "-2"
        // text, the plain horizontal offset is used instead.
        return (hasNumber() ? getHorizontalOffsetWithText() : getHorizontalOffset()) + getHorizontalPadding();
    }

    int getTotalVerticalOffset() {
        return (hasNumber() ? getVerticalOffsetWithText() : getVerticalOffset()) + getVerticalPadding();
    }

    @Dimension(unit = Dimension.PX)
    int getVerticalOffsetWithText() {
        return state.verticalOffsetWithText;
    }

    @Dimension(unit = Dimension.PX)
    int getVerticalOffset() {
        return state.verticalOffset;
    }

    /**
     * Dot mode is on if it came from the attribute during construction or was set on the override
     * State.
     */
    boolean isDotMode() {
        return state.dotMode || overrideState.dotMode;
    }

    /**
     * The "-2" sentinel counts as numeric. Otherwise the text must parse as an int, so "12" is
     * numeric and "99+" is not. Any parse failure is caught as a Throwable and returns false.
     */
    boolean isNumeric() {
        if (VStringUtils.equalNoNull(state.text, String.valueOf(-2))) {
            return true;
        }
        try {
            Integer.parseInt(state.text);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Each setter writes overrideState as well as state, so the explicit value stays recorded in
     * the override State.
     */
    void setHorizontalPadding(int horizontalPadding) {
        overrideState.horizontalPadding = horizontalPadding;
        state.horizontalPadding = horizontalPadding;
    }

    void setAlpha(int alpha) {
        overrideState.alpha = alpha;
        state.alpha = alpha;
    }

    void setBackgroundColor(@ColorInt int backgroundColor) {
        overrideState.backgroundColor = backgroundColor;
        state.backgroundColor = backgroundColor;
    }

    void setGravity(int gravity) {
        overrideState.gravity = gravity;
        state.gravity = gravity;
    }

    void setTextColor(@ColorInt int textColor) {
        overrideState.textColor = textColor;
        state.textColor = textColor;
    }

    /**
     * Unlike the other setters, this one writes only state, so badgeMode is not recorded in
     * overrideState.
     */
    void setBadgeMode(int badgeMode) {
        state.badgeMode = badgeMode;
    }

    void setHorizontalOffsetWithText(@Dimension(unit = Dimension.PX) int horizontalOffsetWithText) {
        overrideState.horizontalOffsetWithText = horizontalOffsetWithText;
        state.horizontalOffsetWithText = horizontalOffsetWithText;
    }

    void setHorizontalOffset(@Dimension(unit = Dimension.PX) int horizontalOffset) {
        overrideState.horizontalOffset = horizontalOffset;
        state.horizontalOffset = horizontalOffset;
    }

    void setText(String number) {
        overrideState.text = number;
        state.text = number;
    }

    void setScale(float scale) {
        overrideState.scale = scale;
        state.scale = scale;
    }

    void setVerticalOffsetWithText(@Dimension(unit = Dimension.PX) int verticalOffsetWithText) {
        overrideState.verticalOffsetWithText = verticalOffsetWithText;
        state.verticalOffsetWithText = verticalOffsetWithText;
    }

    void setVerticalOffset(@Dimension(unit = Dimension.PX) int verticalOffset) {
        overrideState.verticalOffset = verticalOffset;
        state.verticalOffset = verticalOffset;
    }

    void setVisible(boolean visible) {
        overrideState.visible = visible;
        state.visible = visible;
    }

    /**
     * The Parcel constructor must read fields in exactly the order writeToParcel writes them.
     * Nullable boxed fields go through writeSerializable so that null survives the round trip.
     */
    public static final class State implements Parcelable {
        public static final Parcelable.Creator<State> CREATOR =
                new Parcelable.Creator<VBadgeState.State>() {
                    @NonNull
                    @Override
                    public VBadgeState.State createFromParcel(@NonNull Parcel in) {
                        return new VBadgeState.State(in);
                    }

                    @NonNull
                    @Override
                    public VBadgeState.State[] newArray(int size) {
                        return new VBadgeState.State[size];
                    }
                };
        // 角标的样式id
        @XmlRes
        private int resId;
        // 角标的背景颜色
        @ColorInt
        private Integer backgroundColor;

        // 角标数字的颜色
        @ColorInt
        private Integer textColor;
        // 角标的透明度
        private int alpha = 255;
        // 角标内文字
        private String text = "-2";
        // 最大的数字位数，未设置时默认4位
        private int maxCharacterCount = -2;
        // 角标样式
        private int badgeMode = 1;
        // 依赖的父控件的重心位置
        private Integer gravity;
        // 位置的x偏移量
        @Dimension(unit = Dimension.PX)
        private Integer horizontalOffset;
        // 位置的y偏移量
        @Dimension(unit = Dimension.PX)
        private Integer verticalOffset;
        // 有数字时位置的x偏移量
        @Dimension(unit = Dimension.PX)
        private Integer horizontalOffsetWithText;
        // 有数字时位置的y偏移量
        @Dimension(unit = Dimension.PX)
        private Integer verticalOffsetWithText;
        //横向padding
        @Dimension(unit = Dimension.PX)
        private Integer horizontalPadding;
        //纵向padding
        @Dimension(unit = Dimension.PX)
        private Integer verticalPadding;
        //是否显示角标,默认显示
        private Boolean visible = Boolean.TRUE;
        /**
         * Stays null until VBadgeState's constructor resolves it, unless set through an override
         * State.
         */
        private Locale locale;
        // 大点模式
        private boolean dotMode = false;
        //关联icon的放大比例
        private float scale = 1f;

        /**
         * These five values are parcelled but are set only during VBadgeState's construction; no
         * setter changes them.
         */
        private float radius;
        private float withTextRadius;
        private float widePadding;
        private float inset;
        private float textInset;

        public State() {
        }

        State(@NonNull Parcel in) {
            resId = in.readInt();
            backgroundColor = (Integer) in.readSerializable();
            textColor = (Integer) in.readSerializable();
            alpha = in.readInt();
            text = in.readString();
            maxCharacterCount = in.readInt();
            badgeMode = in.readInt();
            gravity = (Integer) in.readSerializable();
            horizontalOffset = (Integer) in.readSerializable();
            verticalOffset = (Integer) in.readSerializable();
            horizontalOffsetWithText = (Integer) in.readSerializable();
            verticalOffsetWithText = (Integer) in.readSerializable();
            horizontalPadding = (Integer) in.readSerializable();
            verticalPadding = (Integer) in.readSerializable();
            visible = (Boolean) in.readSerializable();
            locale = (Locale) in.readSerializable();
            // The value is written from a primitive, so it is never null here and unboxes without
            // trouble.
            dotMode = (Boolean) in.readSerializable();

            radius = in.readFloat();
            withTextRadius = in.readFloat();
            widePadding = in.readFloat();
            inset = in.readFloat();
            textInset = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(resId);
            dest.writeSerializable(backgroundColor);
            dest.writeSerializable(textColor);
            dest.writeInt(alpha);
            dest.writeString(text);
            dest.writeInt(maxCharacterCount);
            dest.writeInt(badgeMode);
            dest.writeSerializable(gravity);
            dest.writeSerializable(horizontalOffset);
            dest.writeSerializable(verticalOffset);
            dest.writeSerializable(horizontalOffsetWithText);
            dest.writeSerializable(verticalOffsetWithText);
            dest.writeSerializable(horizontalPadding);
            dest.writeSerializable(verticalPadding);
            dest.writeSerializable(visible);
            dest.writeSerializable(locale);
            dest.writeSerializable(dotMode);

            dest.writeFloat(radius);
            dest.writeFloat(withTextRadius);
            dest.writeFloat(widePadding);
            dest.writeFloat(inset);
            dest.writeFloat(textInset);
        }
    }
}
