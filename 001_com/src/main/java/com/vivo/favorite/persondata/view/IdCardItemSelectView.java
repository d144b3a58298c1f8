/*
 * A form row that shows a title, a required mark, an optional arrow and divider, and a value text
 * that falls back to a hint. It keeps a year, a zero-based month and a day, set to today in
 * initView, which callers read through the getters. parseInputValue, setDate and setYearMonth
 * update these fields and then send the displayed text through updateValueView, which falls back
 * to the hint and sets the color through setInputContentColor. getInputText reads the shown text
 * back and reports hint text as empty.
 */
package com.vivo.favorite.persondata.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vclickdrawable.c_2;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import iconstyle.IconStyle;

import java.time.LocalDate;

import databinding.EditControl;

public class IdCardItemSelectView extends FrameLayout {
    private EditControl binding;

    /**
     * Stored so onConfigurationChanged can rebuild the same background shape.
     */
    private int cardStyle;

    /**
     * For required rows this holds the formatted must-select text, not the raw attribute.
     * getInputText and the color logic compare the shown text against it.
     */
    private String hint;
    // 日期输入框的值
    private int inputYear = 1990;
    /**
     * Zero-based: 0 is January and 11 is December. setDate and setYearMonth add 1 only when they
     * format the text.
     */
    private int inputMonth = 0;
    private int inputDay = 1;

    public IdCardItemSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public IdCardItemSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IdCardItemSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    // 初始化日期
    private void setToday() {
        // These field defaults are replaced by the current date as soon as initView runs. For
        // example, a month value of 3 is stored as 2.
        LocalDate currentDate = LocalDate.now();
        inputYear = currentDate.getYear();
        // 月份从0开始保存
        inputMonth = currentDate.getMonthValue() - 1;
        inputDay = currentDate.getDayOfMonth();
    }

    @SuppressLint("CustomViewStyleable")
    private void initView(Context context, AttributeSet attrs) {
        binding = EditControl.inflate(LayoutInflater.from(getContext()), this, true);

        // When attrs is null, every read below falls back to its default, and the hint and title
        // become empty strings.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CardItemView);

        // 右箭头显隐
        boolean arrowShow = ta.getBoolean(R.styleable.CardItemView_arrowShow, true);
        binding.arrowIcon.setVisibility(arrowShow ? VISIBLE : GONE);
        applyIconStyle(binding.arrowIcon, R.drawable.arrow_right_icon, R.color.item_icon_color);

        // 分隔线显示
        boolean dividerShow = ta.getBoolean(R.styleable.CardItemView_dividerShow, false);
        binding.divider.setVisibility(dividerShow ? View.VISIBLE : View.GONE);

        // 输入框标题文字
        String title = ta.getString(R.styleable.CardItemView_itemTitle);
        binding.titleText.setText(StringUtil.nullToEmpty(title));

        // 是否必填
        boolean isNotNull = ta.getBoolean(R.styleable.CardItemView_isNotNull, false);
        binding.requiredMark.setVisibility(isNotNull ? VISIBLE : INVISIBLE);

        // 控件样式,0中间,1全圆角,2上方弧度,3下方弧度
        cardStyle = ta.getInt(R.styleable.CardItemView_cardStyle, 0);
        updateCardStyle(cardStyle, true);

        // 空内容提示文字
        String hintStr = ta.getString(R.styleable.CardItemView_hint);
        hint = hintStr;
        // A required row wraps the raw hint in the must-select format. The wrapped text is what
        // appears when the value is empty.
        if (isNotNull) {
            hint = ResourceUtils.getFormattedString(R.string.tip_must_select, hintStr);
        }

        binding.valueText.setText(StringUtil.nullToEmpty(hint));
        // Reads the system font scale, defaulting to 1. At 1.3 or more the title column is widened
        // to 120dp, the title is capped at 112dp and the value text shrinks to 12sp so both fit.
        float fontScale = Settings.System.getFloat(context.getContentResolver(), "font_scale", 1);
        // 14sp is converted to pixels once and then set as PX, so both texts use the same size.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                getResources().getDisplayMetrics());
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        binding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (fontScale >= 1.3f) {
            MarginLayoutParams params = (MarginLayoutParams) binding.titleLayout.getLayoutParams();
            params.width = DensityUtils.dp2px(context, 120f);
            binding.titleLayout.setLayoutParams(params);

            binding.titleText.setMaxWidth(DensityUtils.dp2px(context, 112f));
            float valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                    getResources().getDisplayMetrics());
            binding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        }

        ta.recycle();

        // Runs after the hint is shown, so the logged input text is the empty string.
        setToday();
        LogUtils.logInfo("IdCardItemSelectView", "initView: " + getInputText());

        int layoutDirection = getResources().getConfiguration()
                .getLayoutDirection(); // 获取当前布局方向
        // Mirrors the right arrow horizontally in right-to-left layouts so it points toward the
        // trailing edge.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.arrowIcon.setScaleX(-1f);
        } else {
            binding.arrowIcon.setScaleX(1f);
        }
    }

    private void applyIconStyle(ImageView imageView, int drawableRes, int colorRes) {
        IconStyle.apply(imageView,
                IconStyle.builder(1062184, 12.0f, 500, 5).drawableRes(drawableRes)
                        .color(0, ResourceUtils.getColor(colorRes)));
    }

    // 解析文字内容
    public void parseInputValue(String textValue) {
        // Empty or null input resets the fields to today. The updateValueView call at the end then
        // shows the hint.
        if (StringUtil.isEmpty(textValue)) {
            setToday();
        }
        // 解析时长
        if (StringUtil.isEqual(textValue, ResourceUtils.getString(R.string.long_period_time)) ||
                CredentialUtils.matches(textValue, "^\\d{4}\\.(0?[1-9]|1[0-2])(\\.(0?[1-9]|[12][0-9]|3[01]))?$")) {
            // 解析完整日期
            if (CredentialUtils.matches(textValue, "^\\d{4}.(0?[1-9]|1[0-2]).(0?[1-9]|[12][0-9]|3[01])$")) {
                try {
                    // For example, "2024.3.15" splits to [2024, 3, 15], giving year 2024, month 2
                    // and day 15. If a parse throws, fields already assigned keep their new values
                    // and the error is only logged.
                    String[] parts = textValue.split("\\.");
                    inputYear = Integer.parseInt(parts[0]);
                    // ui从1月开始
                    inputMonth = Integer.parseInt(parts[1]) - 1;
                    inputDay = Integer.parseInt(parts[2]);
                } catch (Exception e) {
                    LogUtils.logVerbose("IdCardItemSelectView", "initDateValueView e: " + e);
                }
            }
            // 解析到月份
            if (CredentialUtils.matches(textValue, "^\\d{4}\\.(0?[1-9]|1[0-2])$")) {
                // For example, "2024.03" gives year 2024 and month 2, and the day keeps its
                // previous value.
                try {
                    String[] parts = textValue.split("\\.");
                    inputYear = Integer.parseInt(parts[0]);
                    // ui从1月开始
                    inputMonth = Integer.parseInt(parts[1]) - 1;
                } catch (Exception e) {
                    LogUtils.logVerbose("IdCardItemSelectView", "initDateValueViewShort e: " + e);
                }
            }
        }
        // Runs for every input. Text that matched no pattern, such as the long-period label,
        // changes only the displayed text and not the date fields.
        updateValueView(textValue);
    }

    /**
     * Every style gets 20dp horizontal padding and a new background built from the style and the
     * isCard flag. Styles 1 to 3 also adjust vertical padding, gravity and corners. Style 0 and
     * any other value get nothing more.
     */
    public void updateCardStyle(int cardStyle, boolean isCard) {
        ViewUtils.INSTANCE.setHorizontalPadding(binding.contentLayout, DensityUtils.dp2px(getContext(), 20f));
        // The fillet radius for level 100 is also the radius used for the top-only and bottom-only
        // corners below.
        int realGradientRadius = VThemeIconUtils.getFilletByStyle(binding.contentLayout.getContext(), 100, true);
        c_2 newBackground = new c_2(getContext(), cardStyle, isCard);
        newBackground.P(realGradientRadius);
        binding.contentLayout.setBackground(newBackground);
        if (cardStyle == 1) { // 上下圆角
            ViewUtils.INSTANCE.setPaddingTop(binding.contentLayout, DensityUtils.dp2px(binding.contentLayout.getContext(), 4f));
            ViewUtils.INSTANCE.setPaddingBottom(binding.contentLayout, DensityUtils.dp2px(binding.contentLayout.getContext(), 4f));
            binding.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            CornerRadiusUtils.setFilletCorner(binding.contentLayout, 100);
        } else if (cardStyle == 2) { // 上圆角
            ViewUtils.INSTANCE.setPaddingTop(binding.contentLayout, DensityUtils.dp2px(binding.contentLayout.getContext(), 4f));
            binding.contentLayout.setGravity(Gravity.BOTTOM);

            // Rounds only the top two corners. Style 3 below rounds only the bottom two.
            G2CornerUtil.setViewG2Corner(binding.contentLayout, realGradientRadius, true, true, false, false);
        } else if (cardStyle == 3) { // 下圆角
            ViewUtils.INSTANCE.setPaddingBottom(binding.contentLayout, DensityUtils.dp2px(binding.contentLayout.getContext(), 4f));
            binding.contentLayout.setGravity(Gravity.TOP);

            G2CornerUtil.setViewG2Corner(binding.contentLayout, realGradientRadius, false, false, true, true);
        }
    }

    @SuppressLint("DefaultLocale")
    public void setYearMonth(int year, int month) {
        this.inputYear = year;
        this.inputMonth = month;
        // Expects a zero-based month. For example, setYearMonth(2024, 2) shows "2024.03". The day
        // field is not changed.
        String yearMonth = String.format("%d.%02d", year, month + 1);
        updateValueView(yearMonth);
    }

    public String getHint() {
        return hint;
    }

    public int getInputDay() {
        return inputDay;
    }

    public int getInputMonth() {
        return inputMonth;
    }

    // 获取输入内容
    public String getInputText() {
        String text = binding.valueText.getText().toString().trim();
        String hint = getHint();
        boolean isEmpty = !StringUtil.isNotEmpty(text);
        String validInputText = "";
        // 提示词存在内容且不相等，则返回输入结果
        if (!isEmpty && !text.equals(StringUtil.nullToEmpty(hint))) {
            validInputText = text;
        }
        // 判断是否提示词
        return validInputText;
    }

    public int getInputYear() {
        return inputYear;
    }

    // 获取标题
    public TextView getTitleTextView() {
        return binding.titleText;
    }

    // 获取内容
    public TextView getValueTextView() {
        return this.binding.valueText;
    }

    @SuppressLint("DefaultLocale")
    public void setDate(int year, int month, int day) {
        this.inputYear = year;
        this.inputMonth = month;
        this.inputDay = day;
        // For example, setDate(2024, 0, 5) stores month 0 and shows "2024.01.05".
        String date = String.format("%d.%02d.%02d", year, month + 1, day);
        updateValueView(date);
    }

    // 更新输入内容
    public void updateValueView(String textValue) {
        boolean isInput = StringUtil.isNotEmpty(textValue);
        // Shows the hint whenever textValue is null or empty.
        String tempStr = isInput ? textValue : hint;
        LogUtils.logInfo("IdCardItemSelectView", "updateValueView  mHint:" + hint);
        LogUtils.logSensitive("IdCardItemSelectView", "updateValueView resultValue: ", tempStr);
        LogUtils.logSensitive("IdCardItemSelectView", "updateValueView textValue: ", textValue);
        // 获取需要显示的文字颜色
        int color =
                StringUtil.isEmpty(textValue) || tempStr.equals(hint) ? R.color.black_35 : R.color.black_90;
        binding.valueText.setTextColor(ResourceUtils.getColor(color));
        binding.valueText.setText(tempStr);
        LogUtils.logSensitive("IdCardItemSelectView", "updateValueView resultValue: ", tempStr);
        // Sets the color again: text_color for real input and edit_hint_text_color for empty or
        // hint text. This replaces the color set a few lines above.
        setInputContentColor(textValue);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the background, colors and icon are fetched again under the new configuration.
        // getInputText returns "" while the hint shows, so the hint keeps its hint color.
        post(() -> {
            updateCardStyle(cardStyle, true);
            setInputContentColor(getInputText());
            applyIconStyle(binding.arrowIcon, R.drawable.arrow_right_icon, R.color.item_icon_color);
            binding.divider.setDividerColor(ResourceUtils.getColor(R.color.black_15));
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.text_color));
        });
    }

    public void setDividerShow(boolean isShow) {
        binding.divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // 设置内容框字体颜色
    public void setInputContentColor(String textValue) {
        // Text equal to the hint counts as no input, so a required row's must-select text keeps
        // the hint color.
        boolean isInput = StringUtil.isNotEmpty(textValue) && !textValue.equals(hint);
        // 获取需要显示的文字颜色
        int color = isInput ? R.color.text_color : R.color.edit_hint_text_color;
        binding.valueText.setTextColor(ResourceUtils.getColor(color));
    }

    public void setTitleName(String title) {
        binding.titleText.setText(title);
    }
}
