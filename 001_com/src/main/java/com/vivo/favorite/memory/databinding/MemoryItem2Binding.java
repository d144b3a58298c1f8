/*
 * Binds the views of the memory_item_2 layout: two attachment containers, a ConstraintLayout, a
 * nested info layout and a mood view under a SlipCheckableListItem root. The inflate overloads
 * only create the view tree and hand it to bind. bind checks the ids one by one and throws on the
 * first absent one, so a returned binding never holds a null field.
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

public final class MemoryItem2Binding implements ViewBinding {

    @NonNull
    private final SlipCheckableListItem rootView;
    @NonNull
    public final AttachmentContainer attachmentContainer1;
    @NonNull
    public final AttachmentContainer attachmentContainer2;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final MemoryItemInfoLayoutBinding infoLayout;
    @NonNull
    public final MoodGroupView mood;

    private MemoryItem2Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull ConstraintLayout container, @NonNull MemoryItemInfoLayoutBinding infoLayout,
            @NonNull MoodGroupView mood) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer2 = attachmentContainer2;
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
    public static MemoryItem2Binding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the inflater from attaching; the parent is still used to build layout
        // params for the root.
        View root = inflater.inflate(R.layout.memory_item_2, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItem2Binding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // The labeled block is left by break on any missing view; a full match returns from inside
        // it, so the code after the block runs only on failure.
        missingId: {
            id = R.id.attachment_container_1;
            AttachmentContainer attachmentContainer1 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer1 == null) {
                break missingId;
            }

            id = R.id.attachment_container_2;
            // A null result means the layout has no view with this id; the cast itself would throw
            // if the view had another type.
            AttachmentContainer attachmentContainer2 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer2 == null) {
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
            // The nested bind runs before mood is checked, so any exception it throws wins even
            // when mood is also absent.
            MemoryItemInfoLayoutBinding binding_infoLayout = MemoryItemInfoLayoutBinding.bind(infoLayout);

            id = R.id.mood;
            MoodGroupView mood = (MoodGroupView) ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            return new MemoryItem2Binding((SlipCheckableListItem) rootView,
                    attachmentContainer1,
                    attachmentContainer2, container, binding_infoLayout, mood);
        }
        // id still holds the lookup that broke out; e.g. if only attachment_container_2 is absent,
        // the message names that id and nothing after it is searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
