/*
 * A form row with a title, a required-field star, a text input, an error tip and a divider. The
 * four-argument constructor, which the other constructors chain into with null attributes and zero
 * styles, reads isCustomBgColor before inflating so that setBackgroundStyle can tint the click
 * background later. Callers set the title, hint and corner style, then read the typed text through
 * getEditTextContent. Validation feedback is toggled with showInputTip and hideTip, which also
 * switch the divider between an error colour and the normal colour.
 */
package com.vivo.favorite.persondata.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.vclickdrawable.c_2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.persondata.R;

/**
 * 可编辑内容的item
 */
public class CustomItemEditView extends FrameLayout {

    private LinearLayout rootLayout, inputLayout;
    private FontSizeLimitTextView titleView, tipView;
    private VDivider divider;
    private VEditText editText;
    private AppCompatImageView starIcon;

    /**
     * Read once in the constructor, false unless the XML attribute sets it, and consulted only in
     * setBackgroundStyle.
     */
    private boolean customBgColor = false;

    public CustomItemEditView(@NonNull Context context) {
        this(context, null);
    }

    public CustomItemEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomItemEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomItemEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A null attrs still yields an array, and getBoolean then falls back to false; recycle
        // comes only after the value is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomItemEditView, defStyleAttr, defStyleRes);
        customBgColor = typedArray.getBoolean(R.styleable.CustomItemEditView_isCustomBgColor, false);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout's children under this
        // FrameLayout, so the findViewById calls below search them.
        inflate(getContext(), R.layout.custom_item_edit_layout, this);
        rootLayout = findViewById(R.id.root_layout);
        inputLayout = findViewById(R.id.input_layout);
        titleView = findViewById(R.id.input_item_title);
        starIcon = findViewById(R.id.card_item_all_star_iv);
        editText = findViewById(R.id.input_item_editText);
        // 输入框使用14sp的系统默认字体
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        editText.setTypeface(typeface);
        tipView = findViewById(R.id.input_item_tip);
        divider = findViewById(R.id.input_item_divider);

        // The same limit value is passed for the title, the tip and the input, so all three text
        // views share one font-size cap.
        ImageLoaderUtils.limitFontSize(getContext(), titleView, 6);
        ImageLoaderUtils.limitFontSize(getContext(), tipView, 6);
        ImageLoaderUtils.limitFontSize(getContext(), editText, 6);
    }

    /**
     * This undoes showInputTip: the tip is removed from the layout and the divider goes back to
     * the normal black_15 colour. If the tip view is missing, the divider is left unchanged.
     */
    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(GONE);
            if (divider != null) {
                divider.setDividerColor(ResourceUtils.getColor(R.color.black_15));
            }
        }
    }

    /**
     * 设置背景圆角
     *
     * @param cornerType 圆角类型（2顶部圆角、3底部圆角）
     * @param isDivider  是否分隔线
     */
    public void setBackgroundStyle(int cornerType, boolean isDivider) {
        // Nothing happens when the root layout was not found. Corner type 2 gives 4dp top padding,
        // 0 bottom padding and rounds the top two corners. Type 3 mirrors this at the bottom. Any
        // other value, such as 1, zeroes both paddings and makes no corner call.
        if (rootLayout != null) {
            int cornerRadius = VThemeIconUtils.getFilletByStyle(rootLayout.getContext(), 100, true);
            if (cornerType == 2) {
                ViewUtils.INSTANCE.setPaddingTop(inputLayout, DensityUtils.dp2px(4.0F));
                ViewUtils.INSTANCE.setPaddingBottom(inputLayout, DensityUtils.dp2px(0.0F));
                G2CornerUtil.setViewG2Corner(rootLayout, cornerRadius, true, true, false, false);
            } else if (cornerType == 3) {
                ViewUtils.INSTANCE.setPaddingTop(inputLayout, DensityUtils.dp2px(0.0F));
                ViewUtils.INSTANCE.setPaddingBottom(inputLayout, DensityUtils.dp2px(4.0F));
                G2CornerUtil.setViewG2Corner(rootLayout, cornerRadius, false, false, true, true);
            } else {
                ViewUtils.INSTANCE.setPaddingTop(inputLayout, DensityUtils.dp2px(0.0F));
                ViewUtils.INSTANCE.setPaddingBottom(inputLayout, DensityUtils.dp2px(0.0F));
            }

            // The click drawable receives the corner type and the divider flag. Its custom card
            // colour is applied before it is installed as the background.
            c_2 vClickDrawableCompat = new c_2(getContext(), cornerType, isDivider);
            if (customBgColor) {
                vClickDrawableCompat.M(ContextCompat.getColor(getContext(), R.color.list_card_bg_color));
            }
            rootLayout.setBackground(vClickDrawableCompat);
            vClickDrawableCompat.P(cornerRadius);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the star's space in the layout when the field is not required.
     */
    public void setTitleAndStarVisible(String val, boolean isVisible) {
        if (titleView != null) {
            titleView.setText(val);
            starIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The tip is shown and the divider switches to privacy_revoke_color. hideTip reverses both
     * changes.
     */
    public void showInputTip(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
            tipView.setVisibility(VISIBLE);
            if (divider != null) {
                divider.setDividerColor(ResourceUtils.getColor(R.color.privacy_revoke_color));
            }
        }
    }

    /**
     * Returns an empty string when the input view is missing, so callers never get null.
     */
    public String getEditTextContent() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    @Nullable
    public VEditText getEditTextView() {
        return editText;
    }

    @Nullable
    public TextView getInputTipView() {
        return tipView;
    }

    public void setEditTextHint(String editHint) {
        if (editText != null) {
            editText.setHint(editHint);
        }
    }

    /**
     * Same as setTitleAndStarVisible(title, false): the star is always hidden.
     */
    public void setInputTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            starIcon.setVisibility(INVISIBLE);
        }
    }

    public void setIsShowDivider(boolean isShowDivider) {
        if (divider != null) {
            divider.setVisibility(isShowDivider ? VISIBLE : GONE);
        }
    }
}
