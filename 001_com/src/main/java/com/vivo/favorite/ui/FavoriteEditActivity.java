/*
 * Full-screen editor for a favorite's summary text. onCreate sets up the window and views, loads
 * the favorite by the createTime intent extra, and attaches a keyboard listener that moves the
 * editor's bottom margin. A text watcher caps the length at 9999 characters by undoing edits that
 * grow the text past that limit. On Complete, the trimmed text is compared with the trimmed
 * original and written only if it differs; a successful write posts an EditFavoriteEvent on RxBus.
 * The screen finishes right after the write starts and does not wait for it.
 */
package com.vivo.favorite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.EditFavoriteEvent;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.SoftKeyBoardListener;

import rx.functions.Action1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.favorite.report.CollectDataUtils;
import app.favorite.report.CommonCollectData;


import app.util.FavoriteLog;
import app.util.FontWeightUtil;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.ThemeUtils;

public class FavoriteEditActivity extends Activity {
    private FavoriteEntity favorite;
    /**
     * Last known fold state. onConfigurationChanged compares against it, so the status bar and
     * toolbar are redone only when it flips.
     */
    private boolean isFolded;
    /**
     * Length and text captured before each change; used to undo an edit that goes past the limit.
     */
    private int lastLength;
    private String lastText;
    private EditText mEditText;
    /**
     * Trimmed summary as loaded. It stays null when the stored summary is empty or never loaded,
     * and then saveAndExit treats any text, even empty, as a change.
     */
    private String mOriginalSummary;
    private VToolbar mToolbar;
    /**
     * Key of the favorite to edit, read from the intent; it is 0 when the extra is absent.
     */
    private Long createTime;

    /**
     * initViews must run before initData, because the load callback writes into mEditText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_edit);
        setupWindow();
        initViews();
        initData();
        registerKeyboardListener();
    }

    /**
     * Takes the first favorite that matches createTime and shows its summary untrimmed, with the
     * cursor at the trimmed length. For example, "abc  " shows all five characters with the cursor
     * after "c". An empty result or an empty summary leaves the editor blank. isFolded is read
     * even when there is no intent.
     */
    private void initData() {
        if (getIntent() != null) {
            try {
                this.createTime = Long.valueOf(getIntent().getLongExtra("createTime", 0));
            } catch (Exception e) {
                FavoriteLog.error("FavoriteEditActivity", "Exception", e);
            }
            DataAccessManager.getInstance().getRxDataAccessMaker().getFavoriteByCreateTime(this.createTime).subscribe(new Action1<List<FavoriteEntity>>() {
                @Override
                public void call(List<FavoriteEntity> favoriteEntities) {
                    if (favoriteEntities != null && favoriteEntities.size() > 0) {
                        FavoriteEditActivity.this.favorite = (FavoriteEntity) favoriteEntities.get(0);
                        String summary = FavoriteEditActivity.this.favorite.getSummary();
                        if (!TextUtils.isEmpty(summary)) {
                            FavoriteEditActivity.this.mOriginalSummary = summary.trim();
                            FavoriteEditActivity.this.mEditText.setText(summary);
                            FavoriteEditActivity.this.mEditText.setSelection(summary.trim().length());
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.error("FavoriteEditActivity", "[initData] Throwable : ", throwable);
                }
            });
        }
        this.isFolded = FeatureUtils.isFolded();
    }

    private void initViews() {
        this.mEditText = (EditText) findViewById(R.id.favorite_edit_text);
        FontWeightUtil.setFontWeight(this.mEditText, "FZS");
        addLengthWatcher(this.mEditText);
        focusAndShowKeyboard(this.mEditText);
        ThemeUtils.setTintCursor(this.mEditText);
        adjustBottomMargin(0);
        this.mToolbar = (VToolbar) findViewById(R.id.common_tool_bar);
        ResUtils.setToolBarMarginTop(this.mToolbar);
        this.mToolbar.setTitleDividerVisibility(false);
        this.mToolbar.setNavigationViewVisiable(View.GONE);
        this.mToolbar.setEditMode(true);
        this.mToolbar.setCenterTitleText(getString(R.string.favorite_edit));
        this.mToolbar.setHighlightVisibility(false);
        this.mToolbar.setLeftButtonText(getString(R.string.cancel));
        this.mToolbar.setRightButtonText(getString(R.string.complete));
        this.mToolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteEditActivity.this.finish();
                FavoriteEditActivity.this.reportClick(FavoriteEditActivity.this.getString(R.string.cancel), "0");
            }
        });
        this.mToolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteEditActivity.this.saveAndExit();
            }
        });
    }

    /**
     * Each change requests focus and shows the cursor again. When a change leaves more than 9999
     * characters and did not shrink the text, the text from before the change is restored, the
     * cursor moves to its end, and a toast shows for 3500 ms. Example: pasting 20 characters into
     * 9990 gives 10010 with lastLength 9990, so the paste is undone. Deleting from 10005 to 10004
     * is allowed because the text shrank.
     */
    private void addLengthWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                FavoriteEditActivity.this.lastLength = s.length();
                FavoriteEditActivity.this.lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.requestFocus();
                editText.setCursorVisible(true);
                if (s.length() > 9999 && FavoriteEditActivity.this.lastLength <= s.length()) {
                    editText.setText(FavoriteEditActivity.this.lastText);
                    Editable streditable = editText.getText();
                    editText.setSelection(streditable.length());
                    FavoriteLog.debug("FavoriteEditActivity", "edit text length = " + editText.getText().length());
                    ToastManager.showToast(FavoriteEditActivity.this, FavoriteEditActivity.this.getString(R.string.rename_limit_tip), 3500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * When the keyboard shows, its height goes into the bottom margin; when it hides, the margin
     * goes back to the base value.
     */
    private void registerKeyboardListener() {
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                FavoriteEditActivity.this.adjustBottomMargin(height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                FavoriteEditActivity.this.adjustBottomMargin(0);
            }
        });
    }

    /**
     * With gesture navigation the margin includes the navigation bar height, and when folded the
     * keyboard height is ignored. Example: bar 48 and keyboard 800 give 848 unfolded and 48
     * folded. Without gesture navigation the margin is just the keyboard height.
     */
    private void adjustBottomMargin(int keyboardHeight) {
        if (FeatureUtils.isNavGestureEnabled()) {
            RelativeLayout.LayoutParams layoutParamsE = (RelativeLayout.LayoutParams) this.mEditText.getLayoutParams();
            if (FeatureUtils.isFolded()) {
                layoutParamsE.bottomMargin = FeatureUtils.getNavBarHeight();
            } else {
                layoutParamsE.bottomMargin = FeatureUtils.getNavBarHeight() + keyboardHeight;
            }
            this.mEditText.setLayoutParams(layoutParamsE);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mEditText.getLayoutParams();
        layoutParams.bottomMargin = keyboardHeight;
        this.mEditText.setLayoutParams(layoutParams);
    }

    /**
     * The text is trimmed before the comparison, so a change in leading or trailing whitespace
     * alone is not saved. If the favorite never loaded, changed text is dropped and no report is
     * sent. finish runs at once, so the success callback may run after the screen has closed.
     */
    private void saveAndExit() {
        String editTextContent = this.mEditText.getText().toString().trim();
        if (!TextUtils.equals(this.mOriginalSummary, editTextContent)) {
            if (this.favorite != null) {
                this.favorite.setSummary(editTextContent);
                DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(this.favorite).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FavoriteLog.debug("FavoriteEditActivity", "onClick [saveEditFavorite] successful :" + FavoriteEditActivity.this.favorite.toString());
                        RxBus.getInstance().post(new EditFavoriteEvent(true, FavoriteEditActivity.this.favorite));
                        FavoriteEditActivity.this.reportClick(FavoriteEditActivity.this.getString(R.string.complete), "1");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("FavoriteEditActivity", "onClick [saveEditFavorite]", throwable);
                    }
                });
            }
        } else {
            reportClick(getString(R.string.complete), "0");
        }
        finish();
    }

    /**
     * Bar colors and window mode are applied only when applyImmersiveStatusBar returns a window.
     */
    private void setupWindow() {
        Window window = ResUtils.applyImmersiveStatusBar(this);
        if (window != null) {
            window.setStatusBarColor(-1);
            window.setNavigationBarColor(-1);
            FeatureUtils.applyWindowMode(window, 0);
        }
    }

    /**
     * The field is made focusable in touch mode before focus is requested, then the input method
     * is asked to show the keyboard. Without an input method service, no keyboard is shown.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Sends one trace event with the page, the button label and the edit flag. The flag is "1"
     * only after a successful save and "0" on cancel or unchanged text.
     */
    private void reportClick(String btn, String edit) {
        Map<String, String> params = new HashMap();
        params.put("page", "te");
        params.put("btn", btn);
        params.put("edit", edit);
        params.put("user_type", CommonCollectData.getUserType());
        params.put("info", "");
        CollectDataUtils.reportTraceDelayEventChecked("027|001|01|059", params);
    }

    /**
     * Only foldable products check the fold state. The status bar style and the toolbar top margin
     * are redone when the state changed since the last check.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlatformUtils.isFoldableProduct()) {
            boolean isNewFold = FeatureUtils.isFolded();
            if (isNewFold != this.isFolded) {
                this.isFolded = isNewFold;
                ResUtils.setStatusBarStyle(this);
                ResUtils.setToolBarMarginTop(this.mToolbar);
            }
        }
    }
}
