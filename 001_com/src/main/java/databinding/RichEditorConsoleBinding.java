package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.widget.FavoriteConstraintLayout;
import com.vivo.favorite.common.widget.FavoriteImageView;

/**
 * Binding for rich_editor_console: the chip row (fll: date chip, mood chip and the tags added to it)
 * and the tool row (llMeasureView: picture/video, camera and position buttons) of the rich editor.
 */
public final class RichEditorConsoleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FlexboxLayout fll;

    @NonNull
    public final FavoriteConstraintLayout clRichEditorConsoleDate;

    @NonNull
    public final TextView txtRichEditorConsoleDate;

    @NonNull
    public final ImageView imgRichEditorConsoleDate;

    @NonNull
    public final FavoriteConstraintLayout clRichEditorConsoleMood;

    @NonNull
    public final LinearLayout llMood;

    @NonNull
    public final ImageView imgMoodIocn;

    @NonNull
    public final TextView txtRichEditorConsoleMood;

    @NonNull
    public final ImageView imgMoodArrow;

    @NonNull
    public final ConstraintLayout llMeasureView;

    @NonNull
    public final FavoriteImageView imgRichEditorConsolePictruevideo;

    @NonNull
    public final FavoriteImageView imgRichEditorConsoleCamera;

    @NonNull
    public final FavoriteImageView imgRichEditorConsolePosition;

    private RichEditorConsoleBinding(@NonNull LinearLayout rootView,
            @NonNull FlexboxLayout fll,
            @NonNull FavoriteConstraintLayout clRichEditorConsoleDate,
            @NonNull TextView txtRichEditorConsoleDate,
            @NonNull ImageView imgRichEditorConsoleDate,
            @NonNull FavoriteConstraintLayout clRichEditorConsoleMood,
            @NonNull LinearLayout llMood,
            @NonNull ImageView imgMoodIocn,
            @NonNull TextView txtRichEditorConsoleMood,
            @NonNull ImageView imgMoodArrow,
            @NonNull ConstraintLayout llMeasureView,
            @NonNull FavoriteImageView imgRichEditorConsolePictruevideo,
            @NonNull FavoriteImageView imgRichEditorConsoleCamera,
            @NonNull FavoriteImageView imgRichEditorConsolePosition) {
        this.rootView = rootView;
        this.fll = fll;
        this.clRichEditorConsoleDate = clRichEditorConsoleDate;
        this.txtRichEditorConsoleDate = txtRichEditorConsoleDate;
        this.imgRichEditorConsoleDate = imgRichEditorConsoleDate;
        this.clRichEditorConsoleMood = clRichEditorConsoleMood;
        this.llMood = llMood;
        this.imgMoodIocn = imgMoodIocn;
        this.txtRichEditorConsoleMood = txtRichEditorConsoleMood;
        this.imgMoodArrow = imgMoodArrow;
        this.llMeasureView = llMeasureView;
        this.imgRichEditorConsolePictruevideo = imgRichEditorConsolePictruevideo;
        this.imgRichEditorConsoleCamera = imgRichEditorConsoleCamera;
        this.imgRichEditorConsolePosition = imgRichEditorConsolePosition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RichEditorConsoleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RichEditorConsoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.rich_editor_console, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RichEditorConsoleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fll;
            FlexboxLayout fll = ViewBindings.findChildViewById(rootView, id);
            if (fll == null) {
                break missingId;
            }

            id = R.id.cl_rich_editor_console_date;
            FavoriteConstraintLayout clRichEditorConsoleDate = ViewBindings.findChildViewById(rootView, id);
            if (clRichEditorConsoleDate == null) {
                break missingId;
            }

            id = R.id.txt_rich_editor_console_date;
            TextView txtRichEditorConsoleDate = ViewBindings.findChildViewById(rootView, id);
            if (txtRichEditorConsoleDate == null) {
                break missingId;
            }

            id = R.id.img_rich_editor_console_date;
            ImageView imgRichEditorConsoleDate = ViewBindings.findChildViewById(rootView, id);
            if (imgRichEditorConsoleDate == null) {
                break missingId;
            }

            id = R.id.cl_rich_editor_console_mood;
            FavoriteConstraintLayout clRichEditorConsoleMood = ViewBindings.findChildViewById(rootView, id);
            if (clRichEditorConsoleMood == null) {
                break missingId;
            }

            id = R.id.ll_mood;
            LinearLayout llMood = ViewBindings.findChildViewById(rootView, id);
            if (llMood == null) {
                break missingId;
            }

            id = R.id.img_mood_iocn;
            ImageView imgMoodIocn = ViewBindings.findChildViewById(rootView, id);
            if (imgMoodIocn == null) {
                break missingId;
            }

            id = R.id.txt_rich_editor_console_mood;
            TextView txtRichEditorConsoleMood = ViewBindings.findChildViewById(rootView, id);
            if (txtRichEditorConsoleMood == null) {
                break missingId;
            }

            id = R.id.img_mood_arrow;
            ImageView imgMoodArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgMoodArrow == null) {
                break missingId;
            }

            id = R.id.ll_measure_view;
            ConstraintLayout llMeasureView = ViewBindings.findChildViewById(rootView, id);
            if (llMeasureView == null) {
                break missingId;
            }

            id = R.id.img_rich_editor_console_pictruevideo;
            FavoriteImageView imgRichEditorConsolePictruevideo = ViewBindings.findChildViewById(rootView, id);
            if (imgRichEditorConsolePictruevideo == null) {
                break missingId;
            }

            id = R.id.img_rich_editor_console_camera;
            FavoriteImageView imgRichEditorConsoleCamera = ViewBindings.findChildViewById(rootView, id);
            if (imgRichEditorConsoleCamera == null) {
                break missingId;
            }

            id = R.id.img_rich_editor_console_position;
            FavoriteImageView imgRichEditorConsolePosition = ViewBindings.findChildViewById(rootView, id);
            if (imgRichEditorConsolePosition == null) {
                break missingId;
            }

            return new RichEditorConsoleBinding((LinearLayout) rootView, fll, clRichEditorConsoleDate, txtRichEditorConsoleDate, imgRichEditorConsoleDate, clRichEditorConsoleMood, llMood, imgMoodIocn, txtRichEditorConsoleMood, imgMoodArrow, llMeasureView, imgRichEditorConsolePictruevideo, imgRichEditorConsoleCamera, imgRichEditorConsolePosition);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
