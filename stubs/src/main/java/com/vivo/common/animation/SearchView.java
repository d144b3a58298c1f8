// Stand-in for the device framework's search bar (com.vivo.common.animation.SearchView): a rounded field with a
// find mark, the edit text, a clear mark and a button at the end. Tapping the field enters the search state;
// the button (or switchToNormal) leaves it, clearing the text. Text changes go to the SearchLinstener.
package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {
    /** Told when the search text changes; processSearchClick may take over the button. */
    public interface SearchLinstener {
        void onSearchTextChanged(String text);

        default boolean processSearchClick() {
            return false;
        }
    }

    /** Locks the scrolling of the content below while the bar switches state. */
    public interface IScrollLock {
        void lockScroll();

        void unLockScroll();
    }

    private final SearchControl control;
    private final LinearLayout content;
    private final ImageView findMark;
    private final EditText edit;
    private final ImageView clearMark;
    private final TextView button;
    private final View divider;
    private SearchLinstener searchListener;
    private IScrollLock scrollLock;
    private OnClickListener buttonListener;
    private boolean innerButtonClickProcess = true;
    private Drawable disableShadow;
    private float disableShadowProgress;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        bar.setPadding(dp(16), pad, dp(16), pad);
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(18));
        bg.setColor(0xFFF0F0F0);
        content.setBackground(bg);
        content.setPadding(dp(12), 0, dp(12), 0);
        findMark = new ImageView(context);
        edit = new EditText(context);
        edit.setBackground(null);
        edit.setSingleLine(true);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        clearMark = new ImageView(context);
        clearMark.setVisibility(GONE);
        content.addView(findMark, new LayoutParams(dp(20), dp(20)));
        content.addView(edit, new LayoutParams(0, dp(36), 1f));
        content.addView(clearMark, new LayoutParams(dp(20), dp(20)));
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, 0, 0);
        button.setTextColor(0xFF456FFF);
        button.setVisibility(GONE);
        bar.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        control = new SearchControl(this);

        edit.setFocusableInTouchMode(true);
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) showSearch();
        });
        edit.setOnClickListener(v -> showSearch());
        content.setOnClickListener(v -> showSearch());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearMark.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (searchListener != null) searchListener.onSearchTextChanged(s.toString());
            }
        });
        clearMark.setOnClickListener(v -> edit.setText(""));
        button.setOnClickListener(v -> {
            if (buttonListener != null) buttonListener.onClick(v);
            if (innerButtonClickProcess && (searchListener == null || !searchListener.processSearchClick())) {
                control.switchToNormal();
            }
        });
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Enters the search state. */
    public void showSearch() {
        control.switchToSearch();
    }

    void applyProgress(float progress) {
        button.setVisibility(progress > 0f ? VISIBLE : GONE);
        button.setAlpha(progress);
        if (disableShadow != null) disableShadow.setAlpha((int) (255 * (1f - progress) * disableShadowProgress));
    }

    void onStateChanged(boolean toSearch) {
        if (scrollLock != null) {
            if (toSearch) scrollLock.lockScroll(); else scrollLock.unLockScroll();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (toSearch) {
            edit.requestFocus();
            if (imm != null) imm.showSoftInput(edit, 0);
        } else {
            edit.setText("");
            edit.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    public SearchControl getSearchControl() {
        return control;
    }

    public String getSearchText() {
        return edit.getText().toString();
    }

    public void setQuery(CharSequence text) {
        edit.setText(text);
        if (text != null) edit.setSelection(edit.getText().length());
    }

    public void setSearchHint(CharSequence hint) {
        edit.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        edit.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
    }

    public void setSoftInputType(int inputType) {
        edit.setInputType(inputType);
    }

    public void setClearMarkImage(Drawable drawable) {
        clearMark.setImageDrawable(drawable);
    }

    public void setFindMarkImage(Drawable drawable) {
        findMark.setImageDrawable(drawable);
    }

    public void setButtonBackground(Drawable drawable) {
        button.setBackground(drawable);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setButtonTextColor(ColorStateList colors) {
        button.setTextColor(colors);
    }

    public void setOnButtonClickLinster(OnClickListener listener) {
        buttonListener = listener;
    }

    public void setEnableInnerButtonClickProcess(boolean enable) {
        innerButtonClickProcess = enable;
    }

    public void setSearchContentBackground(Drawable drawable) {
        content.setBackground(drawable);
    }

    public void setSearchResoultBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setSearchLinstener(SearchLinstener listener) {
        searchListener = listener;
    }

    public void setScrollLockImp(IScrollLock lock) {
        scrollLock = lock;
    }

    public void setAnimatorDuration(int duration) {
        control.setDuration(duration);
    }

    /** A drawable laid over the bar while it is disabled. */
    public void setDisableShadow(Drawable drawable) {
        disableShadow = drawable;
        setForeground(isEnabled() ? null : drawable);
    }

    public void setDisableShadowProgess(float progress) {
        disableShadowProgress = Math.max(0f, Math.min(1f, progress));
        if (disableShadow != null) disableShadow.setAlpha((int) (255 * disableShadowProgress));
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSearchMarginLeft(int margin) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.leftMargin = margin;
        content.setLayoutParams(lp);
    }

    public void setSearchMarginRight(int margin) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.rightMargin = margin;
        content.setLayoutParams(lp);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        edit.setEnabled(enabled);
        content.setEnabled(enabled);
        button.setEnabled(enabled);
        setForeground(enabled ? null : disableShadow);
    }
}
