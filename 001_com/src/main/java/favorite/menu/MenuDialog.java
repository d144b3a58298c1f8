/*
 * Shows a left-anchored dialog that fills the screen, inflated from the menu layout. Its close
 * button reports to the listener given at construction. show must run before setNavigationWidth is
 * called with a non-zero width, because that method looks up the navigation layout in the view
 * that show inflates. show also reapplies any stored width. The item list starts empty and is
 * passed to DisplayHelper, which loads and binds it into the content view.
 */
package favorite.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;

import menu.MenuDismissListener;
import menu.MenuItem2;

import responsive.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog {

    private LinearLayout navigationLayout;
    private List<MenuItem2> items;
    private Context context;
    private View contentView;
    private Dialog dialog;
    private int navigationWidth;
    private final MenuDismissListener listener;

    public MenuDialog(MenuDismissListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the reference makes isShowing return false and turns a second dismiss into
            // a no-op.
            this.dialog = null;
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void setNavigationWidth(int width) {
        // Zero means no width has been set. The call then changes nothing, which is what happens
        // when show passes the default 0.
        if (width != 0) {
            this.navigationWidth = width;
            this.navigationLayout = (LinearLayout)this.contentView.findViewById(R.id.navigation_llayout);
            // -1 is MATCH_PARENT for the height. The width goes through
            // DisplayHelper.toLayoutWidth before being applied.
            this.navigationLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayHelper.getInstance(this.context).toLayoutWidth(width), -1));
        }
    }

    public void show(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.menu_main_layout, (ViewGroup)null);
        this.contentView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only notifies the listener; it does not call dismiss here.
                MenuDialog.this.listener.onDismiss();
            }
        });
        this.dialog = new Dialog(context, R.style.DialogLeft);
        // Reapplies a previously stored navigation width to the newly inflated view. With the
        // default 0 nothing changes.
        this.setNavigationWidth(this.navigationWidth);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setContentView(this.contentView);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 3 is Gravity.LEFT, and -1 for width and height is MATCH_PARENT, so the window covers the
        // screen from the left edge.
        lp.gravity = 3;
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        DisplayHelper.getInstance(this.context).loadItems(this.items);
        DisplayHelper.getInstance(this.context).bindItems(this.items, this.contentView);
        this.dialog.show();
    }
}
