/*
 * Static helpers that build the child views list items use and adjust them afterwards. Each setter
 * checks the view's concrete class and does nothing for any other view, so callers may pass
 * whatever widget they hold.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.button.R;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public class WidgetFactory {
    /**
     * Does nothing unless the view is a VLoadingMoveBoolButton.
     */
    protected static void setLoadingState(View view, boolean isCheckedTransition) {
        if (view instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) view).a(isCheckedTransition);
        }
    }

    protected static View createButton(Context context) {
        VButton view = new VButton(context);
        view.setDrawType(1);
        view.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        view.setFontWeight(65);
        // The text color comes from the theme key, with the button stroke color resource passed as
        // the fallback.
        view.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VResUtils.getColor(context, com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0)));
        return view;
    }

    protected static View createLoadingMoveBoolButton(Context context) {
        VLoadingMoveBoolButton view = new VLoadingMoveBoolButton(context);
        return view;
    }

    protected static ProgressBar createProgressBar(Context context) {
        // Returned as ProgressBar, so callers see only the platform API.
        ProgressBar view = new VProgressBar(context);
        return view;
    }

    protected static void setButtonText(View view, String text) {
        if (view instanceof VButton) {
            ((VButton) view).setText(text);
        }
    }

    protected static void setButtonTextColor(View view, ColorStateList color) {
        if (view instanceof VButton) {
            ((VButton) view).setTextColor(color);
        }
    }
}
