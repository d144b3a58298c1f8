package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.persondata.R;

/**
 * Binding for card_image_item: front and back card images with add icons, tip and delete button.
 */
public final class CardImageItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VListHeading titleView;

    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final LinearLayout imageRowLayout;

    @NonNull
    public final FrameLayout frontCardLayout;

    @NonNull
    public final ImageView frontImage;

    @NonNull
    public final ImageView frontAddIcon;

    @NonNull
    public final ImageView frontActionView;

    @NonNull
    public final FrameLayout backCardLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView backAddIcon;

    @NonNull
    public final ImageView backActionView;

    @NonNull
    public final FrameLayout emptyBackground;

    @NonNull
    public final ImageView emptyAddIcon;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final VButton deleteButton;

    private CardImageItemBinding(@NonNull LinearLayout rootView,
            @NonNull VListHeading titleView,
            @NonNull LinearLayout cardLayout,
            @NonNull LinearLayout imageRowLayout,
            @NonNull FrameLayout frontCardLayout,
            @NonNull ImageView frontImage,
            @NonNull ImageView frontAddIcon,
            @NonNull ImageView frontActionView,
            @NonNull FrameLayout backCardLayout,
            @NonNull ImageView backImage,
            @NonNull ImageView backAddIcon,
            @NonNull ImageView backActionView,
            @NonNull FrameLayout emptyBackground,
            @NonNull ImageView emptyAddIcon,
            @NonNull TextView tipText,
            @NonNull VButton deleteButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.cardLayout = cardLayout;
        this.imageRowLayout = imageRowLayout;
        this.frontCardLayout = frontCardLayout;
        this.frontImage = frontImage;
        this.frontAddIcon = frontAddIcon;
        this.frontActionView = frontActionView;
        this.backCardLayout = backCardLayout;
        this.backImage = backImage;
        this.backAddIcon = backAddIcon;
        this.backActionView = backActionView;
        this.emptyBackground = emptyBackground;
        this.emptyAddIcon = emptyAddIcon;
        this.tipText = tipText;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_view;
            VListHeading titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.card_layout;
            LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.image_row_layout;
            LinearLayout imageRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageRowLayout == null) {
                break missingId;
            }

            id = R.id.front_card_layout;
            FrameLayout frontCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (frontCardLayout == null) {
                break missingId;
            }

            id = R.id.front_image;
            ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
            if (frontImage == null) {
                break missingId;
            }

            id = R.id.front_add_icon;
            ImageView frontAddIcon = ViewBindings.findChildViewById(rootView, id);
            if (frontAddIcon == null) {
                break missingId;
            }

            id = R.id.front_action_view;
            ImageView frontActionView = ViewBindings.findChildViewById(rootView, id);
            if (frontActionView == null) {
                break missingId;
            }

            id = R.id.back_card_layout;
            FrameLayout backCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (backCardLayout == null) {
                break missingId;
            }

            id = R.id.back_image;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.back_add_icon;
            ImageView backAddIcon = ViewBindings.findChildViewById(rootView, id);
            if (backAddIcon == null) {
                break missingId;
            }

            id = R.id.back_action_view;
            ImageView backActionView = ViewBindings.findChildViewById(rootView, id);
            if (backActionView == null) {
                break missingId;
            }

            id = R.id.empty_background;
            FrameLayout emptyBackground = ViewBindings.findChildViewById(rootView, id);
            if (emptyBackground == null) {
                break missingId;
            }

            id = R.id.empty_add_icon;
            ImageView emptyAddIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyAddIcon == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.delete_button;
            VButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            return new CardImageItemBinding((LinearLayout) rootView, titleView, cardLayout, imageRowLayout, frontCardLayout, frontImage, frontAddIcon, frontActionView, backCardLayout, backImage, backAddIcon, backActionView, emptyBackground, emptyAddIcon, tipText, deleteButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
