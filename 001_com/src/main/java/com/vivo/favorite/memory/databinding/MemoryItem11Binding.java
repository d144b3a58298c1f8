/*
 * Binds the memory_item_11 layout, rooted at a SlipCheckableListItem, to nineteen typed child
 * fields: eleven AttachmentContainer views, four ConstraintLayouts, one FrameLayout, two
 * RelativeLayouts and a MoodGroupView. Its fields match MemoryItem10Binding plus one more
 * container, attachmentContainer11. Either inflate overload ends in bind, which requires every one
 * of the nineteen IDs to be present under the root before it builds the binding. If any ID is
 * missing, bind throws NullPointerException naming the first missing ID in lookup order, so no
 * caller ever sees a partially filled binding.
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

public final class MemoryItem11Binding implements ViewBinding {
  @NonNull
  private final SlipCheckableListItem rootView;

  /**
   * The eleven container fields follow the text order of their names (1, 10, 11, 2 and so on up to
   * 9), not numeric order; the constructor and bind use exactly this sequence.
   */
  @NonNull
  public final AttachmentContainer attachmentContainer1;

  @NonNull
  public final AttachmentContainer attachmentContainer10;

  @NonNull
  public final AttachmentContainer attachmentContainer11;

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

  @NonNull
  public final ConstraintLayout attachmentContainerLayout;

  @NonNull
  public final ConstraintLayout attachmentContainerLayout2;

  @NonNull
  public final ConstraintLayout attachmentContainerLayout3;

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
   * Eleven parameters share the type AttachmentContainer, so a transposed pair would still
   * type-check and leave a field pointing at the wrong view; keep the argument order in bind
   * identical to this list.
   */
  private MemoryItem11Binding(@NonNull SlipCheckableListItem rootView,
      @NonNull AttachmentContainer attachmentContainer1,
      @NonNull AttachmentContainer attachmentContainer10,
      @NonNull AttachmentContainer attachmentContainer11,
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
      @NonNull ConstraintLayout attachmentContainerLayout3,
      @NonNull FrameLayout attachmentFoldAnimLayout, @NonNull RelativeLayout attachmentLayout,
      @NonNull RelativeLayout container, @NonNull MoodGroupView mood,
      @NonNull ConstraintLayout moreAttachLayout) {
    this.rootView = rootView;
    this.attachmentContainer1 = attachmentContainer1;
    this.attachmentContainer10 = attachmentContainer10;
    this.attachmentContainer11 = attachmentContainer11;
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
    this.attachmentContainerLayout3 = attachmentContainerLayout3;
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
  public static MemoryItem11Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryItem11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate hands back the item root itself, which bind needs to
    // see, and not parent.
    View root = inflater.inflate(R.layout.memory_item_11, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryItem11Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID name.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so at any break the variable holds exactly the
      // ID that failed.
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

      // Example: with containers 1 and 10 present and 11 absent, the break happens here with id
      // equal to R.id.attachment_container_11, and the later lookups for containers 2 through 9
      // and the layouts never run.
      id = R.id.attachment_container_11;
      AttachmentContainer attachmentContainer11 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer11 == null) {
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

      id = R.id.attachment_container_layout_3;
      ConstraintLayout attachmentContainerLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainerLayout3 == null) {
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

      // container and mood use the same IDs as in MemoryItem0Binding and MemoryItem10Binding.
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

      // This is reached only after all nineteen lookups succeed; the cast throws
      // ClassCastException if rootView is not a SlipCheckableListItem.
      return new MemoryItem11Binding((SlipCheckableListItem) rootView, attachmentContainer1,
          attachmentContainer10, attachmentContainer11, attachmentContainer2, attachmentContainer3,
          attachmentContainer4, attachmentContainer5, attachmentContainer6, attachmentContainer7,
          attachmentContainer8, attachmentContainer9, attachmentContainerLayout,
          attachmentContainerLayout2, attachmentContainerLayout3, attachmentFoldAnimLayout,
          attachmentLayout, container, mood, moreAttachLayout);
    }
    // getResourceName maps the numeric id back to its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name to the fixed prefix, giving one message that names the
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
