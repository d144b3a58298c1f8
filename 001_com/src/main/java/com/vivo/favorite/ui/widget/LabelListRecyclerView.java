/*
 * Lists labels the user toggles, keeping the selected label texts in a queue and mirroring each
 * choice in the adapter item's selected flag. The view's current highlight decides whether a
 * tapped label is added or removed. Touch scrolling stays off until setScrollable(true), and the
 * measured height is capped.
 */
package com.vivo.favorite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ResUtils;

import java.util.concurrent.LinkedBlockingQueue;

import util.LogUtils;
import labellist.LabelAdapter;
import labellist.LabelItem;

public class LabelListRecyclerView extends RecyclerView {
    private boolean scrollable = false;
    private LabelAdapter labelAdapter;
    private LinkedBlockingQueue<String> selectedLabels;

    public LabelListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedLabels = new LinkedBlockingQueue<>();
    }

    /**
     * The adapter item index is the position minus the header count, so position 3 with one header
     * marks item 2; the view's text must be a String for the cast.
     */
    public void onLabelSelectedChanged(LabelItemView labelItemView, int selectedPos, int headerSize) {
        String labelText = (String) labelItemView.getText();
        if (!labelItemView.isHighlighted()) {
            // Added without a containment check, so two labels with the same text are both queued,
            // and a removal takes out only one copy.
            selectedLabels.add(labelText);
            ((LabelItem) labelAdapter.getItems().get(selectedPos - headerSize)).setSelected(true);
            labelItemView.cycleStyle();
        } else {
            if (selectedLabels.contains(labelText)) {
                selectedLabels.remove(labelText);
                ((LabelItem) labelAdapter.getItems().get(selectedPos - headerSize)).setSelected(false);
                labelItemView.cycleStyle();
            } else {
                LogUtils.error("LabelListRecyclerView", "labelItemSelectedChanged: ex: remove a excluded label from labelList");
            }
        }
    }

    public LinkedBlockingQueue<String> getSelectedLabelList() {
        return selectedLabels;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int height = getMeasuredHeight();
        int maxHeight = ResUtils.getDimensionPixelSize(R.dimen.option_label_height);
        // Heights above the option_label_height dimension are cut down to it; smaller heights are
        // kept.
        if (getMeasuredHeight() > maxHeight) {
            height = maxHeight;
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            // Returning false ignores the gesture, so the list neither scrolls nor consumes
            // touches while not scrollable.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any other adapter is still installed, but the stored LabelAdapter is not replaced.
        if (adapter instanceof LabelAdapter) {
            labelAdapter = (LabelAdapter) adapter;
        } else {
            LogUtils.error("LabelListRecyclerView", "setAdapter: error:not an LabelListAdapter");
        }
        super.setAdapter(adapter);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
