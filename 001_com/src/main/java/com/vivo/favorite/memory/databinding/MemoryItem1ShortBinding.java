/*
 * Binds the views of the memory_item_1_short layout: one attachment container, a ConstraintLayout,
 * a nested info layout and a mood view, all under a SlipCheckableListItem root. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and builds the object
 * only when all of them are found, so every public field is non-null once an instance exists.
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

public final class MemoryItem1ShortBinding implements ViewBinding {

    @NonNull
    private final SlipCheckableListItem rootView;
    @NonNull
    public final AttachmentContainer attachmentContainer1;
    @NonNull
    public final ConstraintLayout container;
    /**
     * A binding object rather than a view, built from the view found under R.id.info_layout; reach
     * the info layout's children through it.
     */
    @NonNull
    public final MemoryItemInfoLayoutBinding infoLayout;
    @NonNull
    public final MoodGroupView mood;

    private MemoryItem1ShortBinding(@NonNull SlipCheckableListItem rootView,
                                    @NonNull AttachmentContainer attachmentContainer1,
                                    @NonNull ConstraintLayout container,
                                    @NonNull MemoryItemInfoLayoutBinding infoLayout,
                                    @NonNull MoodGroupView mood) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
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
    public static MemoryItem1ShortBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // layout_ attributes in the XML are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem1ShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from the
        // parent without attaching it; attaching happens below.
        View root = inflater.inflate(R.layout.memory_item_1_short, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItem1ShortBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        missingId: {
            id = R.id.attachment_container_1;
            // The cast assumes the layout declares this id as an AttachmentContainer; a view of
            // another type throws ClassCastException here, not the missing-view error.
            AttachmentContainer attachmentContainer1 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer1 == null) {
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
            MemoryItemInfoLayoutBinding binding_infoLayout = MemoryItemInfoLayoutBinding.bind(infoLayout);

            id = R.id.mood;
            MoodGroupView mood = (MoodGroupView) ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast fails if rootView is not a
            // SlipCheckableListItem.
            return new MemoryItem1ShortBinding((SlipCheckableListItem) rootView,
                    attachmentContainer1, container, binding_infoLayout, mood);
        }
        // Only a break reaches this line, so id holds the first lookup that failed, and
        // getResourceName turns it into a readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
