/*
 * Shows a list whose measured height is capped by a dimension resource and which ignores touches
 * unless setScrollable(true) was called. It also keeps the adapter when that adapter is an
 * EditLabelListAdapter.
 */
package com.vivo.favorite.collect.widget.dialog.editlabellist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.collect.R;

import editlabel.EditLabelListAdapter;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 编辑标签弹窗中，标签列表的容器view
 */
public class EditLabelListRecyclerView extends VRecyclerView {
    /**
     * Keeps its last EditLabelListAdapter, or null, when an adapter of another type is set.
     */
    private EditLabelListAdapter labelAdapter;
    private boolean scrollable = false;
    private LinkedBlockingQueue<String> pendingLabels;

    {
        pendingLabels = new LinkedBlockingQueue<>();
    }

    public EditLabelListRecyclerView(Context context) {
        this(context, null);
    }

    public EditLabelListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int height = getMeasuredHeight();
        int maxHeight = ResourceUtils.getDimensionPixelSize(R.dimen.option_label_height);
        // Height is clamped after normal measuring: content of 900 px with a cap of 600 measures
        // 600, while content of 400 stays 400. Width is unchanged.
        if (getMeasuredHeight() > maxHeight) {
            height = maxHeight;
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) { // 默认不可滚动
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so it goes back to the parent and the list
        // cannot be dragged.
        return false;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof EditLabelListAdapter) {
            labelAdapter = (EditLabelListAdapter) adapter;
        } else {
            LogUtils.info("LabelListRecyclerView", "setAdapter: error:not an EditLabelListAdapter");
        }
        super.setAdapter(adapter);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
