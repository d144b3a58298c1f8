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
 * Binding for fragment_add_social_security_card: the views of AddSocialSecurityCardFragment (a card add page).
 */
public final class FragmentAddSocialSecurityCardBinding implements PageBinding {
    @NonNull
    public final FrameLayout pageLayout;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar contentContainer;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView scrollContent;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final IdCardItemSelectView ownerItem;

    @NonNull
    public final VGridRelativeLayout indentLayout;

    @NonNull
    public final IdCardItemImageView imageItem;

    @NonNull
    public final IdCardItemSelectView issueDateItem;

    @NonNull
    public final IdCardItemEditView nameItem;

    @NonNull
    public final IdCardItemEditView idNumberItem;

    @NonNull
    public final IdCardItemEditView socialSecurityNumberItem;

    @NonNull
    public final IdCardItemEditView bankNumberItem;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private FragmentAddSocialSecurityCardBinding(@NonNull FrameLayout pageLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar contentContainer,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView scrollContent,
            @NonNull LinearLayout bottomLayout,
            @NonNull IdCardItemSelectView ownerItem,
            @NonNull VGridRelativeLayout indentLayout,
            @NonNull IdCardItemImageView imageItem,
            @NonNull IdCardItemSelectView issueDateItem,
            @NonNull IdCardItemEditView nameItem,
            @NonNull IdCardItemEditView idNumberItem,
            @NonNull IdCardItemEditView socialSecurityNumberItem,
            @NonNull IdCardItemEditView bankNumberItem,
            @NonNull CardHeaderBinding cardHeader) {
        this.pageLayout = pageLayout;
        this.toolbar = toolbar;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
        this.bottomLayout = bottomLayout;
        this.ownerItem = ownerItem;
        this.indentLayout = indentLayout;
        this.imageItem = imageItem;
        this.issueDateItem = issueDateItem;
        this.nameItem = nameItem;
        this.idNumberItem = idNumberItem;
        this.socialSecurityNumberItem = socialSecurityNumberItem;
        this.bankNumberItem = bankNumberItem;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return pageLayout;
    }

    @NonNull
    public static FragmentAddSocialSecurityCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddSocialSecurityCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_social_security_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddSocialSecurityCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            BlurStatusBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.content_container;
            VToolbar contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.scroll_content;
            VFastNestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.owner_item;
            IdCardItemSelectView ownerItem = ViewBindings.findChildViewById(rootView, id);
            if (ownerItem == null) {
                break missingId;
            }

            id = R.id.indent_layout;
            VGridRelativeLayout indentLayout = ViewBindings.findChildViewById(rootView, id);
            if (indentLayout == null) {
                break missingId;
            }

            id = R.id.image_item;
            IdCardItemImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.issue_date_item;
            IdCardItemSelectView issueDateItem = ViewBindings.findChildViewById(rootView, id);
            if (issueDateItem == null) {
                break missingId;
            }

            id = R.id.name_item;
            IdCardItemEditView nameItem = ViewBindings.findChildViewById(rootView, id);
            if (nameItem == null) {
                break missingId;
            }

            id = R.id.id_number_item;
            IdCardItemEditView idNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (idNumberItem == null) {
                break missingId;
            }

            id = R.id.social_security_number_item;
            IdCardItemEditView socialSecurityNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (socialSecurityNumberItem == null) {
                break missingId;
            }

            id = R.id.bank_number_item;
            IdCardItemEditView bankNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (bankNumberItem == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new FragmentAddSocialSecurityCardBinding((FrameLayout) rootView, toolbar, contentContainer, scrollView, scrollContent, bottomLayout, ownerItem, indentLayout, imageItem, issueDateItem, nameItem, idNumberItem, socialSecurityNumberItem, bankNumberItem, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
