package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.common.R;

/**
 * View binding of layout turn_on_dialog: the texts of the dialog that asks to turn memory sync on.
 */
public final class TurnOnDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView tipText;

    private TurnOnDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.contentText = rootView.findViewById(R.id.content_text);
        this.descText = rootView.findViewById(R.id.desc_text);
        this.tipText = rootView.findViewById(R.id.tip_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TurnOnDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TurnOnDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.turn_on_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TurnOnDialogBinding bind(@NonNull View rootView) {
        return new TurnOnDialogBinding((LinearLayout) rootView);
    }
}
