/*
 * Holds typed references into the memory_item_8 layout: its SlipCheckableListItem root plus
 * fifteen child views. These are eight AttachmentContainer slots, three ConstraintLayouts, a
 * FrameLayout used as attachmentFoldAnimLayout, two RelativeLayouts and a MoodGroupView. inflate
 * creates the view tree, optionally attaches it to a parent and passes the root to bind. bind
 * looks up each id in turn, stops at the first one it cannot find and throws, and otherwise passes
 * all sixteen views to the private constructor. The fields are final and non-null, so an instance
 * can be kept for as long as its root view is in use.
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

public final class MemoryItem8Binding implements ViewBinding {
    /**
     * Private so that getRoot is the single typed access point to the root view.
     */
    @NonNull
    private final SlipCheckableListItem rootView;

    /**
     * Eight AttachmentContainer fields, numbered 1 to 8, each bound from the id with the same
     * number, attachment_container_1 to attachment_container_8.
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

    /**
     * The last container slot; bind checks it right after attachment_container_7 and before the
     * layout ids.
     */
    @NonNull
    public final AttachmentContainer attachmentContainer8;

    @NonNull
    public final ConstraintLayout attachmentContainerLayout;

    @NonNull
    public final ConstraintLayout attachmentContainerLayout2;

    @NonNull
    public final FrameLayout attachmentFoldAnimLayout;

    @NonNull
    public final RelativeLayout attachmentLayout;

    /**
     * container and attachmentLayout are both RelativeLayouts but come from different ids,
     * container and attachment_layout.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final MoodGroupView mood;

    @NonNull
    public final ConstraintLayout moreAttachLayout;

    /**
     * Reachable only from bind, which supplies sixteen views it has already verified as non-null;
     * nothing here checks them again.
     */
    private MemoryItem8Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull AttachmentContainer attachmentContainer5,
            @NonNull AttachmentContainer attachmentContainer6,
            @NonNull AttachmentContainer attachmentContainer7,
            @NonNull AttachmentContainer attachmentContainer8,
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
        this.attachmentContainer7 = attachmentContainer7;
        this.attachmentContainer8 = attachmentContainer8;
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
    public static MemoryItem8Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false: the root is returned unattached,
        // with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem8Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the returned root is the layout's root and not
        // the parent; the parent, if given, only provides layout params.
        View root = inflater.inflate(R.layout.memory_item_8, parent, false);
        // Callers must not set attachToParent with a null parent, because addView would then be
        // called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding follows attachment, so a missing-view exception can leave the root already
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static MemoryItem8Binding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Ids are checked strictly in this order. For example, if attachment_container_8 and
            // container are both missing, id still holds attachment_container_8 at the break,
            // since that check comes earlier.
            id = R.id.attachment_container_1;
            // Each lookup is cast to the declared type; a view with the right id but the wrong
            // class fails with ClassCastException before the null check.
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

            id = R.id.attachment_container_7;
            AttachmentContainer attachmentContainer7 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer7 == null) {
                break missingId;
            }

            id = R.id.attachment_container_8;
            AttachmentContainer attachmentContainer8 = (AttachmentContainer) ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer8 == null) {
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

            // Only reached once all fifteen child lookups succeed; rootView is cast here too,
            // which throws ClassCastException for a root of another type.
            return new MemoryItem8Binding((SlipCheckableListItem) rootView, attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, attachmentContainer4,
                    attachmentContainer5, attachmentContainer6, attachmentContainer7,
                    attachmentContainer8, attachmentContainerLayout, attachmentContainerLayout2,
                    attachmentFoldAnimLayout, attachmentLayout, container, mood, moreAttachLayout);
        }
        // Reached only through a break; getResourceName gives the package:type/entry name of the
        // failed id, so the message names the view and not just a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with a named id keeps a binding with a null field from ever reaching
        // callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
