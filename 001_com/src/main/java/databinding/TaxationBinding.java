package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.persondata.view.IdCardItemImageView;
import com.vivo.favorite.persondata.view.IdCardItemSelectView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import binding.PageBinding;

import com.vivo.favorite.persondata.R;

/**
 * Binding for taxation: the views of AddTaxationFragment (a card add page).
 */
public final class TaxationBinding implements PageBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final BlurStatusBarLayout statusBarLayout;

    @NonNull
    public final VToolbar toolbar;

    @NonNull
    public final NestedScrollLayout nestedScrollLayout;

    @NonNull
    public final VFastNestedScrollView scrollView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final IdCardItemSelectView ownerView;

    @NonNull
    public final VGridRelativeLayout gridLayout;

    @NonNull
    public final IdCardItemImageView imageItemView;

    @NonNull
    public final IdCardItemEditView taxpayerNumberView;

    @NonNull
    public final IdCardItemEditView taxpayerUnitView;

    @NonNull
    public final IdCardItemEditView taxpayerUnitAddressView;

    @NonNull
    public final CardHeaderBinding cardHeaderLayout;

    private TaxationBinding(@NonNull FrameLayout rootLayout,
            @NonNull BlurStatusBarLayout statusBarLayout,
            @NonNull VToolbar toolbar,
            @NonNull NestedScrollLayout nestedScrollLayout,
            @NonNull VFastNestedScrollView scrollView,
            @NonNull LinearLayout contentLayout,
            @NonNull IdCardItemSelectView ownerView,
            @NonNull VGridRelativeLayout gridLayout,
            @NonNull IdCardItemImageView imageItemView,
            @NonNull IdCardItemEditView taxpayerNumberView,
            @NonNull IdCardItemEditView taxpayerUnitView,
            @NonNull IdCardItemEditView taxpayerUnitAddressView,
            @NonNull CardHeaderBinding cardHeaderLayout) {
        this.rootLayout = rootLayout;
        this.statusBarLayout = statusBarLayout;
        this.toolbar = toolbar;
        this.nestedScrollLayout = nestedScrollLayout;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.ownerView = ownerView;
        this.gridLayout = gridLayout;
        this.imageItemView = imageItemView;
        this.taxpayerNumberView = taxpayerNumberView;
        this.taxpayerUnitView = taxpayerUnitView;
        this.taxpayerUnitAddressView = taxpayerUnitAddressView;
        this.cardHeaderLayout = cardHeaderLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TaxationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaxationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.taxation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaxationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.status_bar_layout;
            BlurStatusBarLayout statusBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusBarLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            VToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.nested_scroll_layout;
            NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            VFastNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.owner_view;
            IdCardItemSelectView ownerView = ViewBindings.findChildViewById(rootView, id);
            if (ownerView == null) {
                break missingId;
            }

            id = R.id.grid_layout;
            VGridRelativeLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            id = R.id.image_item_view;
            IdCardItemImageView imageItemView = ViewBindings.findChildViewById(rootView, id);
            if (imageItemView == null) {
                break missingId;
            }

            id = R.id.taxpayer_number_view;
            IdCardItemEditView taxpayerNumberView = ViewBindings.findChildViewById(rootView, id);
            if (taxpayerNumberView == null) {
                break missingId;
            }

            id = R.id.taxpayer_unit_view;
            IdCardItemEditView taxpayerUnitView = ViewBindings.findChildViewById(rootView, id);
            if (taxpayerUnitView == null) {
                break missingId;
            }

            id = R.id.taxpayer_unit_address_view;
            IdCardItemEditView taxpayerUnitAddressView = ViewBindings.findChildViewById(rootView, id);
            if (taxpayerUnitAddressView == null) {
                break missingId;
            }

            id = R.id.card_header_layout;
            View cardHeaderLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderLayoutView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeaderLayout = CardHeaderBinding.bind(cardHeaderLayoutView);

            return new TaxationBinding((FrameLayout) rootView, statusBarLayout, toolbar, nestedScrollLayout, scrollView, contentLayout, ownerView, gridLayout, imageItemView, taxpayerNumberView, taxpayerUnitView, taxpayerUnitAddressView, cardHeaderLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
