/*
 * Binds the views of the memory_item_4 layout: four attachment containers, a ConstraintLayout, a
 * nested info layout and a mood view under a SlipCheckableListItem root. Both inflate overloads
 * build the view tree and pass it to bind, which is also the entry point for an already-inflated
 * view. bind looks up the seven children in a fixed order and converts info_layout into its own
 * binding. It returns only when every one is present and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.AttachmentContainer;
import com.vivo.favorite.memory.view.MoodGroupView;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

public final class MemoryItem4Binding implements ViewBinding {

    @NonNull
    private final SlipCheckableListItem rootView;
    @NonNull
    public final AttachmentContainer attachmentContainer1;
    @NonNull
    public final AttachmentContainer attachmentContainer2;
    @NonNull
    public final AttachmentContainer attachmentContainer3;
    /**
     * Last of the four attachment slots, found under R.id.attachment_container_4.
     */
    @NonNull
    public final AttachmentContainer attachmentContainer4;
    @NonNull
    public final ConstraintLayout container;
    /**
     * A nested binding built from the info_layout view rather than the view itself.
     */
    @NonNull
    public final MemoryItemInfoLayoutBinding infoLayout;
    @NonNull
    public final MoodGroupView mood;

    private MemoryItem4Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull ConstraintLayout container, @NonNull MemoryItemInfoLayoutBinding infoLayout,
            @NonNull MoodGroupView mood) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer2 = attachmentContainer2;
        this.attachmentContainer3 = attachmentContainer3;
        this.attachmentContainer4 = attachmentContainer4;
        this.container = container;
        this.infoLayout = infoLayout;
        this.mood = mood;
    }

    @Override
    @NonNull
    public SlipCheckableListItem getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryItem4Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the result is detached and the root's layout_
        // attributes in the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the inflater build layout params from the parent while
        // leaving the attaching to the check below.
        View root = inflater.inflate(R.layout.memory_item_4, parent, false);
        // parent is only dereferenced here, so a null parent is fine unless attachToParent is
        // true, which then throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItem4Binding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // break jumps past the block to the error path; the success path returns from inside, so
        // the error lines are never reached after a full match.
        missingId: {
            id = R.id.attachment_container_1;
            // The cast trusts the layout to declare this id as an AttachmentContainer; a view of
            // another type throws ClassCastException rather than taking the break.
            AttachmentContainer attachmentContainer1 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer1 == null) {
                break missingId;
            }

            id = R.id.attachment_container_2;
            AttachmentContainer attachmentContainer2 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer2 == null) {
                break missingId;
            }

            id = R.id.attachment_container_3;
            AttachmentContainer attachmentContainer3 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer3 == null) {
                break missingId;
            }

            id = R.id.attachment_container_4;
            AttachmentContainer attachmentContainer4 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            // If the fourth container is absent, the error names attachment_container_4 and the
            // remaining three ids are not searched.
            if (attachmentContainer4 == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.info_layout;
            View infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            // Runs before mood is looked up, so an exception from the nested bind escapes first
            // even if mood is also missing.
            MemoryItemInfoLayoutBinding binding_infoLayout = MemoryItemInfoLayoutBinding.bind(infoLayout);

            id = R.id.mood;
            MoodGroupView mood = (MoodGroupView) ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            // Reached only after all seven lookups return non-null views; the root cast fails if
            // rootView is not a SlipCheckableListItem.
            return new MemoryItem4Binding((SlipCheckableListItem) rootView,
                    attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, attachmentContainer4, container, binding_infoLayout, mood);
        }
        // id was set just before the failing lookup, so getResourceName reports exactly that view
        // in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
