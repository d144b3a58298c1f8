/*
 * A form row whose value is picked rather than typed: a title, a required-field star, a content
 * text and a divider, with clicks handled on the root layout. The content text serves as both hint
 * and value. setInputHint writes the hint in the hint colour, setInputContent writes the chosen
 * value in the normal text colour, and getInputContent returns whatever is currently shown.
 * setBackgroundStyle builds the click background and rounds the top or bottom corners according to
 * the corner type.
 */
package com.vivo.favorite.persondata.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.vclickdrawable.c_2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.persondata.R;

public class CustomItemSelectView extends FrameLayout {

    private LinearLayout rootLayout;
    private FontSizeLimitTextView titleView, contentView;
    private VDivider divider;
    private AppCompatImageView starIcon;

    public CustomItemSelectView(@NonNull Context context) {
        this(context, null);
    }

    public CustomItemSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomItemSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomItemSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Unlike the edit row, this view reads no styled attributes, so its click background never
        // gets a custom card colour.
        initView();
    }

    private void initView() {
        // Inflating with this view as the parent puts the layout's children under this
        // FrameLayout, so the lookups below search them.
        inflate(getContext(), R.layout.custom_item_select_layout, this);
        titleView = findViewById(R.id.input_item_title);
        contentView = findViewById(R.id.input_item_content);
        starIcon = findViewById(R.id.card_item_all_star_iv);
        divider = findViewById(R.id.input_item_divider);
        rootLayout = findViewById(R.id.root_layout);

        ImageLoaderUtils.limitFontSize(getContext(), titleView, 6);
        ImageLoaderUtils.limitFontSize(getContext(), contentView, 6);
    }

    /**
     * 设置背景圆角
     *
     * @param cornerType 圆角类型（2顶部圆角、3底部圆角）
     * @param isDivider  是否分隔线
     */
    public void setBackgroundStyle(int cornerType, boolean isDivider) {
        // Here the background is installed before the corners are rounded, and neither path
        // changes padding. Type 2 rounds the top pair of corners, type 3 the bottom pair, and any
        // other type gets no corner call.
        if (rootLayout != null) {
            int cornerRadius = VThemeIconUtils.getFilletByStyle(rootLayout.getContext(), 100, true);
            c_2 vClickDrawableCompat = new c_2(getContext(), cornerType, isDivider);
            rootLayout.setBackground(vClickDrawableCompat);
            vClickDrawableCompat.P(cornerRadius);

            if (cornerType == 2) {
                G2CornerUtil.setViewG2Corner(rootLayout, cornerRadius, true, true, false, false);
            } else if (cornerType == 3) {
                G2CornerUtil.setViewG2Corner(rootLayout, cornerRadius, false, false, true, true);
            }
        }
    }

    /**
     * INVISIBLE keeps the star's space in the layout, whereas GONE would remove it.
     */
    public void setTitleAndStarVisible(String val, boolean isVisible) {
        if (titleView != null) {
            titleView.setText(val);
            starIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Returns the shown text, which is the hint after setInputHint, so a caller cannot tell a hint
     * from a chosen value by this text alone. Returns an empty string when the view is missing.
     */
    public String getInputContent() {
        if (contentView != null) {
            return contentView.getText().toString();
        }
        return "";
    }

    public void setInputContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
            contentView.setTextColor(ResourceUtils.getColor(R.color.text_color));
        }
    }

    /**
     * The hint is written as real text, not as a TextView hint; only its colour marks it as a
     * placeholder.
     */
    public void setInputHint(String hint) {
        if (contentView != null) {
            contentView.setText(hint);
            contentView.setTextColor(ResourceUtils.getColor(R.color.edit_hint_text_color));
        }
    }

    public void setIsShowDivider(boolean isShowDivider) {
        if (divider != null) {
            divider.setVisibility(isShowDivider ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike the other setters, this one has no null check, so it relies on initView having found
     * the root layout.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
    }
}
