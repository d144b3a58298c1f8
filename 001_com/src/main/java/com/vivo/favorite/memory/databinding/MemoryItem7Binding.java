/*
 * Binds the memory_item_7 layout, rooted at a SlipCheckableListItem, to fourteen typed child-view
 * fields. These are seven AttachmentContainer slots, the ConstraintLayouts
 * attachmentContainerLayout, attachmentContainerLayout2 and moreAttachLayout, a FrameLayout, two
 * RelativeLayouts and a MoodGroupView. Both inflate overloads end in bind, which can also be
 * called on a view inflated elsewhere. bind checks the ids one by one in the same order as the
 * fields are declared and builds the object only after all fourteen are found; otherwise it throws
 * with the name of the first absent id. Once built, an instance holds only fixed, non-null
 * references.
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

public final class MemoryItem7Binding implements ViewBinding {
    /**
     * Private root reference; getRoot hands it out already typed as SlipCheckableListItem.
     */
    @NonNull
    private final SlipCheckableListItem rootView;

    /**
     * attachmentContainer1 through attachmentContainer7 map one to one to the ids
     * attachment_container_1 through attachment_container_7.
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
    public final ConstraintLayout attachmentContainerLayout;

    @NonNull
    public final ConstraintLayout attachmentContainerLayout2;

    /**
     * Bound from attachment_fold_anim_layout and cast to FrameLayout, so the view with that id
     * must be a FrameLayout or a subclass of it.
     */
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
     * Only bind calls this private constructor, after every argument has passed its null check;
     * the fourteen fields are final and set once here.
     */
    private MemoryItem7Binding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull AttachmentContainer attachmentContainer5,
            @NonNull AttachmentContainer attachmentContainer6,
            @NonNull AttachmentContainer attachmentContainer7,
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
    public static MemoryItem7Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): there is no parent to supply layout params, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItem7Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps root equal to the layout's root view, which bind needs, while parent
        // still supplies layout params; attaching is done separately below.
        View root = inflater.inflate(R.layout.memory_item_7, parent, false);
        // With attachToParent true, parent must not be null, since addView is invoked on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching happens before binding, so if bind fails, the root has already been added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static MemoryItem7Binding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Check order decides which id gets reported. For example, with attachment_container_2
            // and more_attach_layout both absent, id holds attachment_container_2 at the break
            // because that check runs first.
            id = R.id.attachment_container_1;
            // The cast relies on the layout: a view with this id but a different class throws
            // ClassCastException, not the missing-view error below.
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

            // Reached only after all fourteen checks pass; casting rootView throws
            // ClassCastException if the layout's root is not a SlipCheckableListItem.
            return new MemoryItem7Binding((SlipCheckableListItem) rootView, attachmentContainer1,
                    attachmentContainer2, attachmentContainer3, attachmentContainer4,
                    attachmentContainer5, attachmentContainer6, attachmentContainer7,
                    attachmentContainerLayout, attachmentContainerLayout2, attachmentFoldAnimLayout,
                    attachmentLayout, container, mood, moreAttachLayout);
        }
        // Only a break leads here; getResourceName converts the int id into its package:type/entry
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries the readable resource name, so a layout without a
        // required view fails at bind instead of leaving a null field behind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
