/*
 * Wraps one inflated memory_item_9 row and holds typed references to its sixteen required child
 * views, under a root that must be a SlipCheckableListItem. Both inflate overloads end in bind,
 * and callers can also pass an already inflated view to bind directly. bind resolves each child id
 * in a fixed order and stops at the first one that is absent, throwing with that id's resource
 * name. An instance therefore exists only when every field could be filled. All fields are final
 * and set once in the private constructor, and getRoot hands back that same root on every call.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.AttachmentContainer;
import com.vivo.favorite.memory.view.MoodGroupView;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

public final class MemoryItem9Binding implements ViewBinding {
    /**
     * Root of the row. bind casts the passed view to this type only after all sixteen child
     * lookups have succeeded, so a root of another class fails with ClassCastException rather than
     * the missing-view message.
     */
    @NonNull
    private final SlipCheckableListItem rootView;

    /**
     * First of nine AttachmentContainer slots, bound from attachment_container_1 through
     * attachment_container_9. Fields, lookups and constructor parameters all run in the text order
     * of their names, which for 1 to 9 matches numeric order.
     */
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
    public final AttachmentContainer attachmentContainer6;

    @NonNull
    public final AttachmentContainer attachmentContainer7;

    @NonNull
    public final AttachmentContainer attachmentContainer8;

    @NonNull
    public final AttachmentContainer attachmentContainer9;

    /**
     * Both attachment container groups are typed ConstraintLayout here. If the view under one of
     * these ids is of another class, the assignment in bind throws ClassCastException instead of
     * reporting a missing view.
     */
    @NonNull
    public final ConstraintLayout attachmentContainerLayout;

    @NonNull
    public final ConstraintLayout attachmentContainerLayout2;

    @NonNull
    public final FrameLayout attachmentFoldAnimLayout;

    @NonNull
    public final RelativeLayout attachmentLayout;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final MoodGroupView mood;

    @NonNull
    public final ConstraintLayout moreAttachLayout;

    /**
     * Private, so instances come only from bind, which has already checked each argument against
     * null. Nine parameters share one type, so swapping two of them at the call site compiles and
     * silently binds the wrong view; keep the order in bind matching this list.
     */
    private MemoryItem9Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull AttachmentContainer attachmentContainer5,
            @NonNull AttachmentContainer attachmentContainer6,
            @NonNull AttachmentContainer attachmentContainer7,
            @NonNull AttachmentContainer attachmentContainer8,
            @NonNull AttachmentContainer attachmentContainer9,
            @NonNull ConstraintLayout attachmentContainerLayout,
            @NonNull ConstraintLayout attachmentContainerLayout2,
            @NonNull FrameLayout attachmentFoldAnimLayout,
            @NonNull RelativeLayout attachmentLayout,
            @NonNull RelativeLayout container, @NonNull MoodGroupView mood,
            @NonNull ConstraintLayout moreAttachLayout) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer2 = attachmentContainer2;
        this.attachmentContainer3 = attachmentContainer3;
        this.attachmentContainer4 = attachmentContainer4;
        this.attachmentContainer5 = attachmentContainer5;
        this.attachmentContainer6 = attachmentContainer6;
        this.attachmentContainer7 = attachmentContainer7;
        this.attachmentContainer8 = attachmentContainer8;
        this.attachmentContainer9 = attachmentContainer9;
        this.attachmentContainerLayout = attachmentContainerLayout;
        this.attachmentContainerLayout2 = attachmentContainerLayout2;
        this.attachmentFoldAnimLayout = attachmentFoldAnimLayout;
        this.attachmentLayout = attachmentLayout;
        this.container = container;
        this.mood = mood;
        this.moreAttachLayout = moreAttachLayout;
    }

    /**
     * Narrows ViewBinding's View return type to the concrete SlipCheckableListItem, so callers can
     * use that class's own methods without a cast.
     */
    @Override
    @NonNull
    public SlipCheckableListItem getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryItem9Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem9Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.memory_item_9, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItem9Binding bind(@NonNull View rootView) {
        // Looks up every required child view; on the first missing one, id holds its resource id.
        int id;
        // Example: attachment_container_1 and _2 are found but _3 is not. id is left as
        // R.id.attachment_container_3, the break jumps past the return, and the exception names
        // that entry. The views after it are never searched.
        missingId: {
            id = R.id.attachment_container_1;
            AttachmentContainer attachmentContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer1 == null) {
                break missingId;
            }

            id = R.id.attachment_container_2;
            AttachmentContainer attachmentContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer2 == null) {
                break missingId;
            }

            id = R.id.attachment_container_3;
            AttachmentContainer attachmentContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer3 == null) {
                break missingId;
            }

            id = R.id.attachment_container_4;
            AttachmentContainer attachmentContainer4 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer4 == null) {
                break missingId;
            }

            id = R.id.attachment_container_5;
            AttachmentContainer attachmentContainer5 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer5 == null) {
                break missingId;
            }

            id = R.id.attachment_container_6;
            AttachmentContainer attachmentContainer6 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer6 == null) {
                break missingId;
            }

            id = R.id.attachment_container_7;
            AttachmentContainer attachmentContainer7 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer7 == null) {
                break missingId;
            }

            id = R.id.attachment_container_8;
            AttachmentContainer attachmentContainer8 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer8 == null) {
                break missingId;
            }

            id = R.id.attachment_container_9;
            AttachmentContainer attachmentContainer9 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer9 == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout;
            ConstraintLayout attachmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout_2;
            ConstraintLayout attachmentContainerLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout2 == null) {
                break missingId;
            }

            id = R.id.attachment_fold_anim_layout;
            FrameLayout attachmentFoldAnimLayout = ViewBindings.findChildViewById(rootView, id);
            if (attachmentFoldAnimLayout == null) {
                break missingId;
            }

            id = R.id.attachment_layout;
            RelativeLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (attachmentLayout == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.mood;
            MoodGroupView mood = ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            id = R.id.more_attach_layout;
            ConstraintLayout moreAttachLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreAttachLayout == null) {
                break missingId;
            }

            return new MemoryItem9Binding((SlipCheckableListItem) rootView, attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, attachmentContainer4,
                    attachmentContainer5, attachmentContainer6, attachmentContainer7,
                    attachmentContainer8, attachmentContainer9, attachmentContainerLayout,
                    attachmentContainerLayout2, attachmentFoldAnimLayout, attachmentLayout,
                    container, mood, moreAttachLayout);
        }
        // Turns the numeric id into its package:type/entry name for the message. If the id has no
        // name in rootView's resources, getResourceName throws Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child therefore reaches the caller as a NullPointerException whose message
        // carries the resource name of the first absent id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
