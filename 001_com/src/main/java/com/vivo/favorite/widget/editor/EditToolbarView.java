/*
 * Edit-mode toolbar that shows the selected count and offers select-all and cancel buttons.
 * setBaseEditAdapter registers it as the adapter's selection monitor. Every count change the
 * adapter reports then comes back through onSelectedCountChanged, which rewrites the count and the
 * select-all label. Button clicks drive the adapter and then report to the EditCallBack.
 */
package com.vivo.favorite.widget.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.favorite.sdk.R;
import com.vivo.favorite.sdk.utils.FontLevelUtils;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;

import app.util.CommonUtils;
import app.util.FontWeightUtil;
import app.util.ThemeUtils;

import favorite.edit.EditSelectedMonitor;

import java.util.Locale;

/**
 * 编辑toolbar的view
 */
public class EditToolbarView extends RelativeLayout implements EditSelectedMonitor {

    private EditCallBack editCallBack;
    private BaseEditAdapter adapter;
    private TextView selectAllText;
    private TextView countText;
    /**
     * Cached result of the adapter's all-selected check, refreshed whenever the label is rebuilt;
     * the select-all button reads it to decide whether to select or clear.
     */
    private boolean allSelected = false;

    public EditToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        String content = getResources().getString(R.string.favorite_edit_select_count);
        String text = String.format(Locale.getDefault(), content, selectedCount);

        if (countText != null) {
            // A count of zero or less shows the prompt instead of a formatted count.
            if (selectedCount <= 0) {
                countText.setText(R.string.favorite_edit_select_prompt);
            } else {
                countText.setText(text);
            }
        }

        // The label lookup also refreshes allSelected from the adapter.
        selectAllText.setText(getSelectAllTextResId());
    }

    /**
     * 清楚Adapter持有EditSelectedMonitor的引用
     */
    public void clearAdapter() {
        // Precondition: an adapter must be set, otherwise this throws.
        adapter.setEditSelectedMonitor(null);
        adapter = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        selectAllText = findViewById(R.id.tv_toolbar_edit_select_all);
        CommonUtils.setButtonClassDelegate(selectAllText);
        ThemeUtils.setPrimaryTextColor(selectAllText);
        selectAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Only selecting all reports to the callback, which must be set by then.
                    if (allSelected) {
                        adapter.unSelectedAllItem();
                    } else {
                        adapter.selectedAllItem();
                        editCallBack.onSelectAll();
                    }
                }
            }
        });
        selectAllText.setText(getSelectAllTextResId());

        TextView cancelText = findViewById(R.id.tv_toolbar_edit_select_cancel);
        CommonUtils.setButtonClassDelegate(cancelText);
        ThemeUtils.setPrimaryTextColor(cancelText);
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // NORMAL_MODE clears every selection and reports a count of zero before
                    // onCancel runs.
                    adapter.changeMode(BaseEditAdapter.NORMAL_MODE);
                    editCallBack.onCancel();
                }
            }
        });

        countText = findViewById(R.id.tv_toolbar_edit_select_count);
        countText.setText(R.string.favorite_edit_select_prompt);

        // The same font family and size cap apply to all three labels.
        FontWeightUtil.setFontFamily("VIVO_75", countText, cancelText, selectAllText);
        FontLevelUtils.limitFontSize(6, countText, cancelText, selectAllText);
    }

    public void setBaseEditAdapter(BaseEditAdapter editAdapter) {
        this.adapter = editAdapter;
        // The adapter must be non-null; the labels are not refreshed here, only on the next count
        // change.
        adapter.setEditSelectedMonitor(this);
    }

    public void setEditCallBack(EditCallBack editCallBack) {
        this.editCallBack = editCallBack;
    }

    /**
     * 获取selectAllText显示资源ID
     */
    private int getSelectAllTextResId() {
        if (adapter != null) {
            // Without an adapter the previous value is kept.
            this.allSelected = adapter.isSelectedAllItem();
        }

        return this.allSelected ? R.string.favorite_edit_unselect_all :
                R.string.favorite_edit_select_all;
    }


    public interface EditCallBack {
        void onSelectAll();

        void onCancel();
    }

}
