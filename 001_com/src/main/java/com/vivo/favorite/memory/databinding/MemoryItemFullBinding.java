/*
 * Wraps one inflated memory_item_full row and holds typed references to its twenty-eight required
 * child views, under a root that must be a SlipCheckableListItem. Both inflate overloads end in
 * bind, and bind can also be given an already inflated view. bind looks ids up one by one and
 * throws at the first absent one, using that id's resource name, so a returned instance always has
 * every field filled. The field declarations, the lookups and the constructor parameters all
 * follow one sequence: the text order of the names. In that order the numbered containers run 1,
 * 10 to 13, then 2 to 9. All fields are final and set only in the private constructor.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.AttachmentContainer;
import com.vivo.favorite.memory.view.MoodGroupView;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

public final class MemoryItemFullBinding implements ViewBinding {
    /**
     * Root of the row. The cast in bind runs only after all twenty-eight child lookups have
     * succeeded, so a root of another class fails with ClassCastException rather than the
     * missing-view message.
     */
    @NonNull
    private final SlipCheckableListItem rootView;

    /**
     * Thirteen AttachmentContainer slots, bound from attachment_container_1 through
     * attachment_container_13. They are declared and looked up as 1, 10, 11, 12, 13, 2, …, 9,
     * because names sorted as text place "10" before "2".
     */
    @NonNull
    public final AttachmentContainer attachmentContainer1;

    @NonNull
    public final AttachmentContainer attachmentContainer10;

    @NonNull
    public final AttachmentContainer attachmentContainer11;

    @NonNull
    public final AttachmentContainer attachmentContainer12;

    @NonNull
    public final AttachmentContainer attachmentContainer13;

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
     * Six LinearLayoutCompat children, bound from attachment_container_child_1 to _6. They are
     * searched only after all thirteen containers have been found.
     */
    @NonNull
    public final LinearLayoutCompat attachmentContainerChild1;

    @NonNull
    public final LinearLayoutCompat attachmentContainerChild2;

    @NonNull
    public final LinearLayoutCompat attachmentContainerChild3;

    @NonNull
    public final LinearLayoutCompat attachmentContainerChild4;

    @NonNull
    public final LinearLayoutCompat attachmentContainerChild5;

    @NonNull
    public final LinearLayoutCompat attachmentContainerChild6;

    /**
     * Four groups, bound from attachment_container_layout through attachment_container_layout_4.
     * If the view under one of these ids is not a LinearLayoutCompat, bind fails with
     * ClassCastException at the assignment instead of the missing-view message.
     */
    @NonNull
    public final LinearLayoutCompat attachmentContainerLayout;

    @NonNull
    public final LinearLayoutCompat attachmentContainerLayout2;

    @NonNull
    public final LinearLayoutCompat attachmentContainerLayout3;

    @NonNull
    public final LinearLayoutCompat attachmentContainerLayout4;

    /**
     * attachmentFoldAnimLayout, attachmentLayout, container and mood carry the same types as in
     * MemoryItem9Binding, so code that uses only these four can treat either binding alike.
     */
    @NonNull
    public final FrameLayout attachmentFoldAnimLayout;

    @NonNull
    public final RelativeLayout attachmentLayout;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final MoodGroupView mood;

    /**
     * The attachment container layouts and moreAttachLayout are LinearLayoutCompat here, while
     * MemoryItem9Binding types the same id names as ConstraintLayout. Code shared between the two
     * bindings has to reach these views through a common supertype such as ViewGroup.
     */
    @NonNull
    public final LinearLayoutCompat moreAttachLayout;

    /**
     * Private, so instances come only from bind, which has null-checked each argument first.
     * Thirteen parameters are AttachmentContainer and eleven are LinearLayoutCompat, so swapping
     * two of them at the call site compiles and silently binds the wrong view. Keep the call in
     * bind in this exact order.
     */
    private MemoryItemFullBinding(@NonNull SlipCheckableListItem rootView,
            @NonNull AttachmentContainer attachmentContainer1,
            @NonNull AttachmentContainer attachmentContainer10,
            @NonNull AttachmentContainer attachmentContainer11,
            @NonNull AttachmentContainer attachmentContainer12,
            @NonNull AttachmentContainer attachmentContainer13,
            @NonNull AttachmentContainer attachmentContainer2,
            @NonNull AttachmentContainer attachmentContainer3,
            @NonNull AttachmentContainer attachmentContainer4,
            @NonNull AttachmentContainer attachmentContainer5,
            @NonNull AttachmentContainer attachmentContainer6,
            @NonNull AttachmentContainer attachmentContainer7,
            @NonNull AttachmentContainer attachmentContainer8,
            @NonNull AttachmentContainer attachmentContainer9,
            @NonNull LinearLayoutCompat attachmentContainerChild1,
            @NonNull LinearLayoutCompat attachmentContainerChild2,
            @NonNull LinearLayoutCompat attachmentContainerChild3,
            @NonNull LinearLayoutCompat attachmentContainerChild4,
            @NonNull LinearLayoutCompat attachmentContainerChild5,
            @NonNull LinearLayoutCompat attachmentContainerChild6,
            @NonNull LinearLayoutCompat attachmentContainerLayout,
            @NonNull LinearLayoutCompat attachmentContainerLayout2,
            @NonNull LinearLayoutCompat attachmentContainerLayout3,
            @NonNull LinearLayoutCompat attachmentContainerLayout4,
            @NonNull FrameLayout attachmentFoldAnimLayout,
            @NonNull RelativeLayout attachmentLayout,
            @NonNull RelativeLayout container, @NonNull MoodGroupView mood,
            @NonNull LinearLayoutCompat moreAttachLayout) {
        this.rootView = rootView;
        this.attachmentContainer1 = attachmentContainer1;
        this.attachmentContainer10 = attachmentContainer10;
        this.attachmentContainer11 = attachmentContainer11;
        this.attachmentContainer12 = attachmentContainer12;
        this.attachmentContainer13 = attachmentContainer13;
        this.attachmentContainer2 = attachmentContainer2;
        this.attachmentContainer3 = attachmentContainer3;
        this.attachmentContainer4 = attachmentContainer4;
        this.attachmentContainer5 = attachmentContainer5;
        this.attachmentContainer6 = attachmentContainer6;
        this.attachmentContainer7 = attachmentContainer7;
        this.attachmentContainer8 = attachmentContainer8;
        this.attachmentContainer9 = attachmentContainer9;
        this.attachmentContainerChild1 = attachmentContainerChild1;
        this.attachmentContainerChild2 = attachmentContainerChild2;
        this.attachmentContainerChild3 = attachmentContainerChild3;
        this.attachmentContainerChild4 = attachmentContainerChild4;
        this.attachmentContainerChild5 = attachmentContainerChild5;
        this.attachmentContainerChild6 = attachmentContainerChild6;
        this.attachmentContainerLayout = attachmentContainerLayout;
        this.attachmentContainerLayout2 = attachmentContainerLayout2;
        this.attachmentContainerLayout3 = attachmentContainerLayout3;
        this.attachmentContainerLayout4 = attachmentContainerLayout4;
        this.attachmentFoldAnimLayout = attachmentFoldAnimLayout;
        this.attachmentLayout = attachmentLayout;
        this.container = container;
        this.mood = mood;
        this.moreAttachLayout = moreAttachLayout;
    }

    /**
     * Narrows ViewBinding's View return type to SlipCheckableListItem, so callers can reach that
     * class's own methods without a cast.
     */
    @Override
    @NonNull
    public SlipCheckableListItem getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryItemFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryItemFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.memory_item_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryItemFullBinding bind(@NonNull View rootView) {
        // Looks up every required child view; on the first missing one, id holds its resource id.
        int id;
        // Example: a row that lacks both attachment_container_2 and attachment_container_10. The
        // lookup for _10 comes second and _2 comes sixth, so id still holds
        // R.id.attachment_container_10 when the block is left. The message therefore names _10,
        // not _2.
        missingId: {
            id = R.id.attachment_container_1;
            AttachmentContainer attachmentContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer1 == null) {
                break missingId;
            }

            id = R.id.attachment_container_10;
            AttachmentContainer attachmentContainer10 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer10 == null) {
                break missingId;
            }

            id = R.id.attachment_container_11;
            AttachmentContainer attachmentContainer11 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer11 == null) {
                break missingId;
            }

            id = R.id.attachment_container_12;
            AttachmentContainer attachmentContainer12 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer12 == null) {
                break missingId;
            }

            id = R.id.attachment_container_13;
            AttachmentContainer attachmentContainer13 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer13 == null) {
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

            id = R.id.attachment_container_child_1;
            LinearLayoutCompat attachmentContainerChild1 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerChild1 == null) {
                break missingId;
            }

            id = R.id.attachment_container_child_2;
            LinearLayoutCompat attachmentContainerChild2 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerChild2 == null) {
                break missingId;
            }

            id = R.id.attachment_container_child_3;
            LinearLayoutCompat attachmentContainerChild3 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerChild3 == null) {
                break missingId;
            }

            id = R.id.attachment_container_child_4;
            LinearLayoutCompat attachmentContainerChild4 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerChild4 == null) {
                break missingId;
            }

            id = R.id.attachment_container_child_5;
            LinearLayoutCompat attachmentContainerChild5 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerChild5 == null) {
                break missingId;
            }

            id = R.id.attachment_container_child_6;
            LinearLayoutCompat attachmentContainerChild6 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerChild6 == null) {
                break missingId;
            }

            // The group layouts are searched only after all six children have been found. If a row
            // lacks both a child and a group layout, the child is the one reported.
            id = R.id.attachment_container_layout;
            LinearLayoutCompat attachmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout_2;
            LinearLayoutCompat attachmentContainerLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout2 == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout_3;
            LinearLayoutCompat attachmentContainerLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout3 == null) {
                break missingId;
            }

            id = R.id.attachment_container_layout_4;
            LinearLayoutCompat attachmentContainerLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainerLayout4 == null) {
                break missingId;
            }

            // The last five lookups use the same id names as MemoryItem9Binding, so one layout can
            // be checked against both bindings on these ids.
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
            LinearLayoutCompat moreAttachLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreAttachLayout == null) {
                break missingId;
            }

            // Reached only when all twenty-eight lookups returned non-null. The root cast happens
            // here, after every child check.
            return new MemoryItemFullBinding((SlipCheckableListItem) rootView, attachmentContainer1,
                    attachmentContainer10, attachmentContainer11, attachmentContainer12,
                    attachmentContainer13, attachmentContainer2, attachmentContainer3,
                    attachmentContainer4, attachmentContainer5, attachmentContainer6,
                    attachmentContainer7, attachmentContainer8, attachmentContainer9,
                    attachmentContainerChild1, attachmentContainerChild2,
                    attachmentContainerChild3, attachmentContainerChild4,
                    attachmentContainerChild5, attachmentContainerChild6,
                    attachmentContainerLayout, attachmentContainerLayout2,
                    attachmentContainerLayout3, attachmentContainerLayout4,
                    attachmentFoldAnimLayout, attachmentLayout, container, mood, moreAttachLayout);
        }
        // Turns the numeric id into its package:type/entry name. If the id has no name in
        // rootView's resources, getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child therefore reaches the caller as a NullPointerException whose message
        // carries the resource name of the first absent id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
