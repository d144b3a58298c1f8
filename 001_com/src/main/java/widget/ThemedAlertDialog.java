package widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.torviria.widget.dialog.a_2;

/**
 * The toolkit's dialog builder for older systems: it collects the buttons, show listener, icon and
 * title and makes a platform {@link AlertDialog} with the given theme.
 */
public class ThemedAlertDialog implements a_2 {
    private final AlertDialog.Builder builder;
    private DialogInterface.OnShowListener showListener;

    public ThemedAlertDialog(Context context, int theme) {
        // Negative values are the toolkit's dialog kinds, not theme resources.
        builder = theme > 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
    }

    @Override
    public ThemedAlertDialog v(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public ThemedAlertDialog q(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public ThemedAlertDialog s(DialogInterface.OnShowListener listener) {
        showListener = listener;
        return this;
    }

    @Override
    public ThemedAlertDialog k(int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    @Override
    public ThemedAlertDialog l(Drawable icon) {
        builder.setIcon(icon);
        return this;
    }

    @Override
    public ThemedAlertDialog y(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    @Override
    public Dialog a() {
        AlertDialog dialog = builder.create();
        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }
        return dialog;
    }
}
