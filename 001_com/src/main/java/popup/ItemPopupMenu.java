package popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.torviria.widget.popup.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A list popup of menu entries ("more" menus of the detail and list pages, long-press menus).
 * A click on an enabled entry tells the listener the entry's position and item id and closes the
 * menu; clicks can be switched off for a while (setClickEnabled) so a double tap does not act
 * twice. The menu opens under its anchor, or at a touch point inside the anchor.
 */
public class ItemPopupMenu {
    /** Style 1: the menu is laid out from the anchor's end edge; other styles from its start. */
    private static final int STYLE_END_ALIGNED = 1;

    private final Context context;
    private final PopupMenuListener listener;
    private PopupMenuListener itemClickListener;
    private final List<a_2> items = new ArrayList<>();
    private final ArrayAdapter<a_2> adapter;
    private ListPopupWindow popupWindow;
    private boolean clickEnabled = true;
    private boolean animEnabled = true;
    private boolean followTouch = true;
    private boolean cancelOnTouchOutside = true;
    private int style;

    public ItemPopupMenu(Context context, List<? extends a_2> items, PopupMenuListener listener) {
        this.context = context;
        this.listener = listener;
        if (items != null) {
            this.items.addAll(items);
        }
        this.adapter = new ArrayAdapter<a_2>(context, android.R.layout.simple_list_item_1, this.items) {
            @Override
            public boolean isEnabled(int position) {
                return getItem(position).isEnabled();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                a_2 item = getItem(position);
                if (view instanceof TextView) {
                    ((TextView) view).setText(item.getTitle());
                }
                view.setEnabled(item.isEnabled());
                return view;
            }
        };
    }

    private ListPopupWindow ensurePopup() {
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(context);
            popupWindow.setAdapter(adapter);
            popupWindow.setModal(cancelOnTouchOutside);
            popupWindow.setOnItemClickListener((parent, view, position, id) -> {
                if (!clickEnabled || position < 0 || position >= items.size()) {
                    return;
                }
                a_2 item = items.get(position);
                if (!item.isEnabled()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(position, item.getItemId());
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item.getItemId());
                }
                dismiss();
            });
            popupWindow.setOnDismissListener(() -> {
                if (listener != null) {
                    listener.onDismiss();
                }
            });
        }
        popupWindow.setAnimationStyle(animEnabled ? -1 : 0);
        // As wide as the widest row, not as the anchor.
        int width = 0;
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, row.getMeasuredWidth());
        }
        popupWindow.setContentWidth(width);
        return popupWindow;
    }

    /** Replaces the entries; an open menu shows the new ones at once. */
    public void setItems(List<? extends a_2> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
    }

    public void updateItems(List<? extends a_2> newItems) {
        setItems(newItems);
    }

    /** Opens the menu under the anchor. */
    public void show(View anchor) {
        if (anchor == null) {
            return;
        }
        ListPopupWindow popup = ensurePopup();
        popup.setAnchorView(anchor);
        popup.setHorizontalOffset(0);
        popup.setVerticalOffset(0);
        popup.setDropDownGravity(style == STYLE_END_ALIGNED ? android.view.Gravity.END : android.view.Gravity.START);
        popup.show();
    }

    /**
     * Opens the menu at the touch point (x, y) given in the anchor's coordinates; the range view
     * is the area the menu must stay in. Without following the touch it opens under the anchor.
     */
    public void show(View anchor, int x, int y, View rangeView) {
        if (anchor == null) {
            return;
        }
        ListPopupWindow popup = ensurePopup();
        popup.setAnchorView(anchor);
        if (followTouch) {
            int rangeWidth = rangeView != null ? rangeView.getWidth() : anchor.getWidth();
            int width = Math.max(0, Math.min(x, rangeWidth - popup.getWidth()));
            popup.setHorizontalOffset(width);
            popup.setVerticalOffset(y - anchor.getHeight());
        } else {
            popup.setHorizontalOffset(0);
            popup.setVerticalOffset(0);
        }
        popup.show();
    }

    public void showAt(View anchor) {
        show(anchor);
    }

    public void showAt(View anchor, int x, int y, View rangeView) {
        show(anchor, x, y, rangeView);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** A second listener told of entry clicks, after the one given at construction. */
    public void setItemClickListener(PopupMenuListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** While false, clicks on entries are ignored. */
    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    /** Hides the open menu without forgetting it, or shows it again at its anchor. */
    public void setVisible(boolean visible) {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.getListView() != null) {
            popupWindow.getListView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** Whether the menu opens and closes with the window animation. */
    public void setAnimEnabled(boolean enabled) {
        animEnabled = enabled;
    }

    public void setDismissAnimation(boolean enabled) {
        animEnabled = enabled;
    }

    /** Whether show(anchor, x, y, range) places the menu at the touch point. */
    public void setFollowTouch(boolean follow) {
        followTouch = follow;
    }

    /** Whether a touch outside the open menu closes it. */
    public void setCancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        if (popupWindow != null) {
            popupWindow.setModal(cancel);
        }
    }

    public void setLayoutMode(int mode) {
        this.style = mode;
    }
}
