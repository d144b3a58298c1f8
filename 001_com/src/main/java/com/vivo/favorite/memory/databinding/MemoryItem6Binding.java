/*
 * Wraps the memory_item_6 layout, whose root is a SlipCheckableListItem, and holds direct
 * references to thirteen of its child views: six AttachmentContainer slots, three
 * ConstraintLayouts, a FrameLayout, two RelativeLayouts and a MoodGroupView. Callers either
 * inflate the layout through one of the inflate overloads, which then hand the root to bind, or
 * pass an already inflated view straight to bind. bind resolves every id in a fixed order and
 * builds the object only when all thirteen lookups succeed. As a result, no field is ever null on
 * a returned instance.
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

public final class MemoryItem6Binding implements ViewBinding {
    /**
     * Kept private and handed out only by getRoot, which returns it already typed as
     * SlipCheckableListItem.
     */
    @NonNull
    private final SlipCheckableListItem rootView;

    /**
     * First of six AttachmentContainer references; each numbered field matches the id
     * attachment_container_1 through attachment_container_6 that bind looks up.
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

    /**
     * attachmentContainerLayout and attachmentContainerLayout2 are bound from two distinct ids, so
     * they refer to separate ConstraintLayouts.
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
     * Private, so bind is the only way to obtain an instance, and every argument has already
     * passed a null check there; each field is final and assigned exactly once here.
     */
    private MemoryItem6Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull AttachmentContainer attachmentContainer5,
            @NonNull AttachmentContainer attachmentContainer6,
            @NonNull ConstraintLayout attachmentContainerLayout,
            @NonNull ConstraintLayout attachmentContainerLayout2,
            @NonNull FrameLayout attachmentFoldAnimLayout,
            @NonNull RelativeLayout attachmentLayout, @NonNull RelativeLayout container,
            @NonNull MoodGroupView mood, @NonNull ConstraintLayout moreAttachLayout) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer2 = attachmentContainer2;
        this.attachmentContainer3 = attachmentContainer3;
        this.attachmentContainer4 = attachmentContainer4;
        this.attachmentContainer5 = attachmentContainer5;
        this.attachmentContainer6 = attachmentContainer6;
        this.attachmentContainerLayout = attachmentContainerLayout;
        this.attachmentContainerLayout2 = attachmentContainerLayout2;
        this.attachmentFoldAnimLayout = attachmentFoldAnimLayout;
        this.attachmentLayout = attachmentLayout;
        this.container = container;
        this.mood = mood;
        this.moreAttachLayout = moreAttachLayout;
    }

    @Override
    @NonNull
    public SlipCheckableListItem getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryItem6Binding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem6Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and does any attaching below, so root stays the
        // layout's own root view rather than the parent; parent here only supplies layout params.
        View root = inflater.inflate(R.layout.memory_item_6, parent, false);
        // Precondition: when attachToParent is true, parent must be non-null, because addView is
        // called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a required view is missing, the exception is thrown
        // after the root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static MemoryItem6Binding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups run in a fixed order. For example, if attachment_container_3 and mood are
            // both absent, the exception names attachment_container_3 because its check comes
            // first.
            id = R.id.attachment_container_1;
            // The cast assumes the view with this id is an AttachmentContainer; a view of another
            // class raises ClassCastException instead of the missing-view message.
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

            id = R.id.attachment_container_6;
            AttachmentContainer attachmentContainer6 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer6 == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout;
            ConstraintLayout attachmentContainerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout_2;
            ConstraintLayout attachmentContainerLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout2 == null) {
                break missingId;
            }

            id = R.id.attachment_fold_anim_layout;
            FrameLayout attachmentFoldAnimLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (attachmentFoldAnimLayout == null) {
                break missingId;
            }

            id = R.id.attachment_layout;
            RelativeLayout attachmentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (attachmentLayout == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.mood;
            MoodGroupView mood = (MoodGroupView) ViewBindings.findChildViewById(rootView, id);
            if (mood == null) {
                break missingId;
            }

            id = R.id.more_attach_layout;
            ConstraintLayout moreAttachLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (moreAttachLayout == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null; rootView itself is cast
            // here, so a layout root that is not a SlipCheckableListItem fails with
            // ClassCastException.
            return new MemoryItem6Binding((SlipCheckableListItem) rootView, attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, attachmentContainer4,
                    attachmentContainer5, attachmentContainer6, attachmentContainerLayout,
                    attachmentContainerLayout2, attachmentFoldAnimLayout, attachmentLayout,
                    container, mood, moreAttachLayout);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required view therefore fails at bind time instead of producing a
        // binding with a null field used later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
