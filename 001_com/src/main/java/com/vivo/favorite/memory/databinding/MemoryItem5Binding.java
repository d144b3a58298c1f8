/*
 * Binds the views of the memory_item_5 layout under a SlipCheckableListItem root. These are five
 * attachment containers, a second ConstraintLayout named attachment_container_layout_2, the
 * container ConstraintLayout, a nested info layout and a mood view. The inflate overloads create
 * the tree from R.layout.memory_item_5 and hand it to bind. bind checks nine ids in a fixed order
 * and builds the object only when all are found. A missing id ends the search at once with a
 * NullPointerException naming that id, so no caller ever sees a binding with a null field.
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

public final class MemoryItem5Binding implements ViewBinding {

    @NonNull
    private final SlipCheckableListItem rootView;
    @NonNull
    public final AttachmentContainer attachmentContainer1;
    @NonNull
    public final AttachmentContainer attachmentContainer2;
    @NonNull
    public final AttachmentContainer attachmentContainer3;
    @NonNull
    public final AttachmentContainer attachmentContainer4;
    @NonNull
    public final AttachmentContainer attachmentContainer5;
    @NonNull
    public final ConstraintLayout attachmentContainerLayout2;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final MemoryItemInfoLayoutBinding infoLayout;
    @NonNull
    public final MoodGroupView mood;

    private MemoryItem5Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull AttachmentContainer attachmentContainer5,
            @NonNull ConstraintLayout attachmentContainerLayout2,
            @NonNull ConstraintLayout container, @NonNull MemoryItemInfoLayoutBinding infoLayout,
            @NonNull MoodGroupView mood) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer2 = attachmentContainer2;
        this.attachmentContainer3 = attachmentContainer3;
        this.attachmentContainer4 = attachmentContainer4;
        this.attachmentContainer5 = attachmentContainer5;
        this.attachmentContainerLayout2 = attachmentContainerLayout2;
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
    public static MemoryItem5Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root's layout_ attributes are dropped and
        // the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from it while the
        // attaching is done in the next step.
        View root = inflater.inflate(R.layout.memory_item_5, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItem5Binding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // Each lookup stores its id before searching; on a break, control skips to the error lines
        // with id naming the view that was absent.
        missingId: {
            id = R.id.attachment_container_1;
            // The cast assumes this id is declared as an AttachmentContainer; a view of another
            // type throws ClassCastException instead of the missing-view error.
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
            if (attachmentContainer4 == null) {
                break missingId;
            }

            id = R.id.attachment_container_5;
            AttachmentContainer attachmentContainer5 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer5 == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout_2;
            // Found and checked like the attachment slots, so a layout without this group fails
            // here before container is searched.
            ConstraintLayout attachmentContainerLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout2 == null) {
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
            // This nested bind runs before mood is looked up, so any exception it throws surfaces
            // first even if mood is also missing.
            MemoryItemInfoLayoutBinding binding_infoLayout = MemoryItemInfoLayoutBinding.bind(infoLayout);

            id = R.id.mood;
            MoodGroupView mood = (MoodGroupView) ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            // Only reached after all nine lookups succeed; the root cast fails with
            // ClassCastException if rootView is not a SlipCheckableListItem.
            return new MemoryItem5Binding((SlipCheckableListItem) rootView,
                    attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, attachmentContainer4,
                    attachmentContainer5, attachmentContainerLayout2, container,
                    binding_infoLayout, mood);
        }
        // Example: with attachment_container_3 and attachment_container_layout_2 both absent, the
        // message names attachment_container_3, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
