/*
 * Lets the user toggle labels in a list while keeping at most four selected. Each click flips the
 * clicked item's selected flag in the adapter's data and adds or removes its name in a queue, and
 * a click that would select a fifth label shows a toast instead. setAdapter must receive a
 * LabelAdapter before any click, because onLabelClicked reads items from it.
 */
package com.vivo.favorite.ui.widget.dialog.editlabellist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.LabelItemView;
import com.vivo.favorite.utils.ResUtils;

import app.util.FavoriteLog;

import labellist.LabelAdapter;
import labellist.LabelItem;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class EditLabelListRecyclerView extends RecyclerView {

    private LabelAdapter labelAdapter;
    private boolean scrollable = false;
    private LinkedBlockingQueue<String> selectedLabels = new LinkedBlockingQueue<>();

    public EditLabelListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts the items in the passed list whose selected flag is set and reports full at four or
     * more. With four selected, a fifth click is refused; with three, it is allowed.
     */
    private boolean isSelectionFull(ArrayList<LabelItem> collections) {
        ArrayList<LabelItem> selectedLabels = new ArrayList<>();
        for(LabelItem collection : collections) {
            if(collection.isSelected()) {
                selectedLabels.add(collection);
            }
        }
        int maxSelection =4;
        return selectedLabels.size() >= maxSelection;
    }

    /**
     * dataPos minus headerSize indexes the adapter's item list, so dataPos 3 with one header row
     * updates item 2. The view's highlight decides whether this click selects or deselects.
     */
    public void onLabelClicked(LabelItemView item, int dataPos, int headerSize, ArrayList<LabelItem> collections) {
        final String name = (String) item.getText();
        if(!item.isHighlighted()) {
            // Only selecting checks the limit; deselecting is always allowed.
            if(isSelectionFull(collections)) {
                ToastManager.showToast(getContext(), ResUtils.getString(R.string.label_toast_text), 3500);
                return;
            }
            selectedLabels.add(name);
            ((LabelItem) labelAdapter.getItems().get(dataPos - headerSize)).setSelected(true);
            item.cycleStyle();
        } else {
            selectedLabels.remove(name);
            ((LabelItem) labelAdapter.getItems().get(dataPos - headerSize)).setSelected(false);
            item.cycleStyle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int modifiedHeight = getMeasuredHeight();
        // Runs after super.onMeasure so the measured size exists; a measured height of 500 with a
        // 300 limit becomes 300, and the width is kept.
        int limitedHeight = ResUtils.getDimensionPixelSize(R.dimen.option_label_height);
        if (getMeasuredHeight() > limitedHeight) {
            modifiedHeight = limitedHeight;
        }
        setMeasuredDimension(getMeasuredWidth(), modifiedHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is off, touches return false without reaching super, so the list cannot
        // be dragged.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any other adapter is still set, but labelAdapter keeps its previous value, which
        // onLabelClicked relies on.
        if (adapter instanceof LabelAdapter)
           this.labelAdapter = (LabelAdapter)adapter;
        else
            FavoriteLog.error("LabelListRecyclerView", "setAdapter: error:not an EditLabelListAdapter");
        super.setAdapter(adapter);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
