package widget;

import android.content.Context;
import android.view.View;

import com.torviria.widget.selection.VCheckBox;

/**
 * Creates the toolkit's themed widgets for a context (for now the check box the privacy views put
 * in their rows). Widgets are created with the context they are asked for.
 */
public class ThemedWidgetFactory {
    private final Context context;

    private ThemedWidgetFactory(Context context) {
        this.context = context;
    }

    public static ThemedWidgetFactory getInstance(Context context) {
        return new ThemedWidgetFactory(context);
    }

    public View createCheckBox() {
        return new VCheckBox(context);
    }
}
