/*
 * Lets the user edit the title of a collected item and hands the new title back to the screen that
 * opened it. onCreate reads the item from the "infoBean" extra, then sets up the toolbar, then
 * finds the EditText and fills it with the item's current title. The toolbar's right button
 * compares the trimmed text with the stored title. When they differ, it writes the new title onto
 * the item, queues a database update on a pool thread, shows a toast and finishes with RESULT_OK.
 * The left button finishes without setting any result.
 */
package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.base.utils.ToastUtils;

import java.io.Serializable;

/**
 * 编辑文本标题的详情页面
 */
public class EditTextActivity extends BaseActivity {



    private EditText editText;
    private VToolbar toolbar;
    /**
     * Stays null when the intent has no "infoBean" extra or the extra is some other type; the
     * right-button path depends on the catch in onRightButtonClick for that case.
     */
    private CollectInfoBean collectInfo;


    private void findEditText() {
        this.editText = (EditText) findViewById(R.id.favorite_edit_text);
    }

    /**
     * Writes into editText, so findEditText must run first; onCreate keeps that order.
     */
    private void showInitialTitle() {
        if (getIntent() != null) {
            if (collectInfo != null) {
                editText.setText(collectInfo.getTitle());
            }
        }
    }

    private void readBeanFromIntent() {
        Serializable extra = IntentExtrasUtils.getSerializableExtra(getIntent(), "infoBean", null);
        // The instanceof check makes a foreign Serializable leave collectInfo null instead of
        // throwing ClassCastException.
        if (extra != null && extra instanceof CollectInfoBean) {
            collectInfo = (CollectInfoBean) extra;
        }
    }

    private void initToolbar() {
        this.toolbar = (VToolbar) findViewById(R.id.common_tool_bar);
        this.toolbar.setTitleDividerVisibility(false);
        this.toolbar.setNavigationViewVisiable(View.GONE);
        this.toolbar.setEditMode(true);
        this.toolbar.setCenterTitleText(getString(R.string.favorite_detail_edit_note));
        this.toolbar.setHighlightVisibility(false);
        this.toolbar.setLeftButtonText(getString(R.string.cancel));
        this.toolbar.setRightButtonText(getString(R.string.complete));
        this.toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field as it is at click time; if it is null, getTitle throws inside
                // onRightButtonClick, the catch only logs, and the page stays open.
                onRightButtonClick(collectInfo);
            }
        });
    }

    private void onRightButtonClick(CollectInfoBean bean) {
        try {
            // Trimming makes "  Notes " match a stored "Notes", so padding alone changes nothing
            // and the page stays open.
            final String mVal = this.editText.getText().toString().trim();
            // Reads the title from the field but writes to the parameter; the toolbar listener
            // passes the same object, so both refer to one bean.
            if (!TextUtils.equals(collectInfo.getTitle(), mVal)) {
                bean.setTitle(mVal);
                updateTextDetails(bean);
            }
        } catch (Exception e) {
            LogUtils.logVerbose("EditTextActivity", "onRightBtnClick Exception: " + e.getMessage());
        }
    }

    private void updateTextDetails(CollectInfoBean bean) {
        if (bean != null) {
            // The update runs on a pool thread, and the toast and finish do not wait for it. The
            // caller can therefore receive the new title before the database write has completed.
            ThreadUtils.executePool(() -> CollectDataManager.get().update(bean));
            ToastUtils.showToast(this, R.string.complete);
            finishWithResult(bean.getTitle());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_detail);
        readBeanFromIntent();
        initToolbar();
        findEditText();
        showInitialTitle();
    }

    public void finishWithResult(String updatedText) {
        Intent resultIntent = new Intent();
        // The caller reads the new title under "updated_text" in onActivityResult.
        resultIntent.putExtra("updated_text", updatedText);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

}
