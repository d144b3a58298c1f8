/*
 * Binds the view tree of R.layout.memory_item_13, a variant with thirteen attachment slots grouped
 * under four container layouts, and exposes each required child as a final typed field. Both
 * inflate overloads end in bind, which can also be called on a root inflated elsewhere. bind
 * performs twenty-two id lookups in a fixed sequence, stops at the first one that finds nothing,
 * and turns that id into a NullPointerException message. Only a complete match constructs the
 * binding, so every public field is non-null once an instance exists.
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

public final class MemoryItem13Binding implements ViewBinding {
  /**
   * Kept private and typed as SlipCheckableListItem; getRoot hands it back through the ViewBinding
   * contract with that narrower type.
   */
  @NonNull
  private final SlipCheckableListItem rootView;

  /**
   * The thirteen AttachmentContainer fields are ordered by name as strings, so 10 through 13 come
   * before 2. The constructor parameters and the lookups in bind follow this same sequence.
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
   * Four ConstraintLayout holders are bound here, one more than the twelve-slot layout has.
   * attachment_container_layout_4 is a required id for this class.
   */
  @NonNull
  public final ConstraintLayout attachmentContainerLayout;

  @NonNull
  public final ConstraintLayout attachmentContainerLayout2;

  @NonNull
  public final ConstraintLayout attachmentContainerLayout3;

  @NonNull
  public final ConstraintLayout attachmentContainerLayout4;

  @NonNull
  public final FrameLayout attachmentFoldAnimLayout;

  /**
   * attachmentLayout and container are both RelativeLayout. Because findChildViewById is generic,
   * a layout that used another view class under either id would fail with ClassCastException at
   * the assignment in bind rather than returning null.
   */
  @NonNull
  public final RelativeLayout attachmentLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MoodGroupView mood;

  @NonNull
  public final ConstraintLayout moreAttachLayout;

  /**
   * Twenty-three positional parameters, most of them sharing a type, so the compiler cannot catch
   * a misordered call. The argument list in bind must keep exactly this sequence, including
   * attachmentContainer13 right after attachmentContainer12.
   */
  private MemoryItem13Binding(@NonNull SlipCheckableListItem rootView,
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
      @NonNull ConstraintLayout attachmentContainerLayout,
      @NonNull ConstraintLayout attachmentContainerLayout2,
      @NonNull ConstraintLayout attachmentContainerLayout3,
      @NonNull ConstraintLayout attachmentContainerLayout4,
      @NonNull FrameLayout attachmentFoldAnimLayout, @NonNull RelativeLayout attachmentLayout,
      @NonNull RelativeLayout container, @NonNull MoodGroupView mood,
      @NonNull ConstraintLayout moreAttachLayout) {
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

  @Override
  @NonNull
  public SlipCheckableListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryItem13Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryItem13Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the item root itself, which is
    // what bind expects. A non-null parent still supplies LayoutParams built from the layout's
    // layout_ attributes.
    View root = inflater.inflate(R.layout.memory_item_13, parent, false);
    // Attachment is done by hand, so parent must not be null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached when bind runs, so a missing-id exception leaves it in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static MemoryItem13Binding bind(@NonNull View rootView) {
    // Declared before the labeled block so the id of the failed lookup is still in scope after
    // break.
    int id;
    // The block exits normally only through the return at its end. Every break skips straight to
    // building the error message below.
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

      // The thirteenth slot is looked up right after the twelfth, so a layout that has only twelve
      // slots stops here. The error then names attachment_container_13, provided the first twelve
      // were found.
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

      // Only reached when the first three container layouts are present. A missing fourth one is
      // reported by its own name through the id assigned here.
      id = R.id.attachment_container_layout_4;
      ConstraintLayout attachmentContainerLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainerLayout4 == null) {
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

      // All twenty-two lookups succeeded. The cast fails with ClassCastException, not the
      // missing-id exception, if the root is not a SlipCheckableListItem.
      return new MemoryItem13Binding((SlipCheckableListItem) rootView, attachmentContainer1,
          attachmentContainer10, attachmentContainer11, attachmentContainer12, attachmentContainer13,
          attachmentContainer2, attachmentContainer3, attachmentContainer4, attachmentContainer5,
          attachmentContainer6, attachmentContainer7, attachmentContainer8, attachmentContainer9,
          attachmentContainerLayout, attachmentContainerLayout2, attachmentContainerLayout3,
          attachmentContainerLayout4, attachmentFoldAnimLayout, attachmentLayout, container, mood,
          moreAttachLayout);
    }
    // id still holds the lookup that broke out, so getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
