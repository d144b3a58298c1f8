/*
 * Binds the views of the memory_item_3 layout: three attachment containers, a ConstraintLayout, a
 * nested info layout and a mood view, all under a SlipCheckableListItem root. Callers either
 * inflate a fresh tree or pass an existing one to bind. bind resolves each id in a fixed order,
 * wraps info_layout in its own binding, and either returns an object with every field set or
 * throws naming the first missing id.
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

public final class MemoryItem3Binding implements ViewBinding {

    @NonNull
    private final SlipCheckableListItem rootView;
    @NonNull
    public final AttachmentContainer attachmentContainer1;
    @NonNull
    public final AttachmentContainer attachmentContainer2;
    @NonNull
    public final AttachmentContainer attachmentContainer3;
    @NonNull
    public final ConstraintLayout container;
    /**
     * Held as a MemoryItemInfoLayoutBinding, not a View, so its contents are reached through that
     * binding's own fields.
     */
    @NonNull
    public final MemoryItemInfoLayoutBinding infoLayout;
    @NonNull
    public final MoodGroupView mood;

    private MemoryItem3Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull ConstraintLayout container, @NonNull MemoryItemInfoLayoutBinding infoLayout,
            @NonNull MoodGroupView mood) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer2 = attachmentContainer2;
        this.attachmentContainer3 = attachmentContainer3;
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
    public static MemoryItem3Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not turned into layout params
        // and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, supplies layout params even though false defers attaching to
        // the next step.
        View root = inflater.inflate(R.layout.memory_item_3, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItem3Binding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // Each step sets id before searching, so on a break id names the view that was not found.
        missingId: {
            id = R.id.attachment_container_1;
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
            // A missing third container stops the search here, so container, info_layout and mood
            // are never looked up.
            AttachmentContainer attachmentContainer3 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer3 == null) {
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
            // Nesting happens before the mood lookup, so a failure inside it escapes before mood
            // is checked.
            MemoryItemInfoLayoutBinding binding_infoLayout = MemoryItemInfoLayoutBinding.bind(infoLayout);

            id = R.id.mood;
            MoodGroupView mood = (MoodGroupView) ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            // Only reached after all six lookups succeed; a rootView that is not a
            // SlipCheckableListItem throws ClassCastException here.
            return new MemoryItem3Binding((SlipCheckableListItem) rootView,
                    attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, container, binding_infoLayout, mood);
        }
        // Example: with attachment_container_2 and mood both absent, the message names
        // attachment_container_2, since it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
