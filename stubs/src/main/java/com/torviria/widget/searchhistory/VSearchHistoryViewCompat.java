// Stand-in for the toolkit's older-system search history (com.torviria.widget.searchhistory.VSearchHistoryViewCompat):
// fills the host view with a title, a "clear" control and one row per history entry. The listener is the host's
// SearchHistoryListener, called by its method names.
package com.torviria.widget.searchhistory;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VSearchHistoryViewCompat {
    private final Context context;
    private final LinearLayout root;
    private final TextView titleText;
    private final TextView deleteText;
    private final LinearLayout rows;
    private final List<String> tags = new ArrayList<>();
    private Object listener;
    private boolean deleteMode;
    private boolean expandMode;
    private boolean supportExpand;
    private int tagMaxLine = 3;
    private int tagMaxWidth = -1;

    public VSearchHistoryViewCompat(Context context, AttributeSet attrs, int defStyle, ViewGroup host) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        titleText = new TextView(context);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        deleteText = new TextView(context);
        deleteText.setText("\u00D7");
        deleteText.setOnClickListener(v -> call("onDeleteAllClick", new Class[0]));
        header.addView(titleText);
        header.addView(deleteText);
        root.addView(header);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows);
        if (host != null) {
            host.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void call(String name, Class<?>[] types, Object... args) {
        if (listener == null) return;
        try {
            Method m = listener.getClass().getMethod(name, types);
            m.setAccessible(true);
            m.invoke(listener, args);
        } catch (ReflectiveOperationException ignored) {
            // the listener has no such callback
        }
    }

    private void rebuild() {
        rows.removeAllViews();
        int shown = supportExpand && !expandMode ? Math.min(tags.size(), tagMaxLine) : tags.size();
        for (int i = 0; i < shown; i++) {
            final int index = i;
            final String text = tags.get(i);
            TextView row = new TextView(context);
            row.setText(deleteMode ? text + "  \u00D7" : text);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (tagMaxWidth > 0) row.setMaxWidth(tagMaxWidth);
            row.setOnClickListener(v -> {
                if (deleteMode) {
                    tags.remove(index);
                    rebuild();
                    if (tags.isEmpty()) call("onAllTagsDeleted", new Class[0]);
                }
                call("onTagItemClick", new Class[]{int.class, String.class, boolean.class}, index, text, deleteMode);
            });
            row.setOnLongClickListener(v -> {
                setDeleteAllModes(true);
                call("onTagLongClick", new Class[]{int.class}, index);
                return true;
            });
            rows.addView(row);
        }
        root.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setListener(Object listener) { this.listener = listener; }

    public void setTags(ArrayList<String> newTags, boolean refreshExpand) {
        tags.clear();
        if (newTags != null) {
            for (String t : newTags) if (t != null && !t.isEmpty()) tags.add(t);
        }
        rebuild();
    }

    public void addTag(String tag) {
        if (tag == null || tag.isEmpty()) return;
        tags.remove(tag);
        tags.add(0, tag);
        rebuild();
    }

    public void deleteAll(boolean notify) {
        tags.clear();
        deleteMode = false;
        rebuild();
        if (notify) call("onAllTagsDeleted", new Class[0]);
    }

    public void setDeleteAllModes(boolean deleteMode) {
        if (this.deleteMode != deleteMode) {
            this.deleteMode = deleteMode;
            rebuild();
            if (!deleteMode) call("onDeleteModeExit", new Class[0]);
        }
    }

    public void checkOutDelete() { setDeleteAllModes(false); }
    public boolean isDeleteMode() { return deleteMode; }

    public void setExpandMode(boolean expandMode, boolean isSetTag) {
        this.expandMode = expandMode;
        rebuild();
    }

    public boolean isExpandMode() { return expandMode; }
    public void setSupportExpand(boolean support) { supportExpand = support; rebuild(); }
    public boolean isSupportExpand() { return supportExpand; }
    public void setTagMaxLine(int lines) { if (lines > 0) { tagMaxLine = lines; rebuild(); } }
    public int getTagMaxLine() { return tagMaxLine; }
    public void setTagMaxWidth(int width) { tagMaxWidth = width; rebuild(); }
    public void setTitleString(String title) { titleText.setText(title); }
    public TextView getTitleText() { return titleText; }
    public TextView getDeleText() { return deleteText; }
    public void setFollowColor(boolean follow) { }
    public void refreshExpandLayout() { rebuild(); }
    public void refreshHistoryLayout() { rebuild(); }
    public void restoreTagsState() { rebuild(); }
    public void onConfigurationChanged(Configuration newConfig) { rebuild(); }
    public void onDetachedFromWindow() { }
}
