/*
 * Binds the view_call_2_1 layout to typed references: a ConstraintLayout root holding two
 * FontSizeLimitTextView labels, one ImageView and five Guideline views. Both inflate overloads
 * inflate the layout and hand its root to bind. bind resolves every child by ID in a fixed order
 * and only then calls the private constructor. Each public field is therefore assigned once and is
 * non-null for the life of the binding, and a layout lacking any of these IDs fails inside bind
 * rather than at a later use.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewCall21Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView callTime;

  /**
   * The five Guideline fields are bound the same way as the visible views, so removing any
   * guideline ID from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVerticalBottom;

  @NonNull
  public final Guideline guidelineVerticalEnd;

  @NonNull
  public final Guideline guidelineVerticalImgStart;

  @NonNull
  public final Guideline guidelineVerticalStart;

  @NonNull
  public final Guideline guidelineVerticalTop;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final FontSizeLimitTextView number;

  private ViewCall21Binding(@NonNull ConstraintLayout rootView,
      @NonNull FontSizeLimitTextView callTime, @NonNull Guideline guidelineVerticalBottom,
      @NonNull Guideline guidelineVerticalEnd, @NonNull Guideline guidelineVerticalImgStart,
      @NonNull Guideline guidelineVerticalStart, @NonNull Guideline guidelineVerticalTop,
      @NonNull ImageView imgCall, @NonNull FontSizeLimitTextView number) {
    this.rootView = rootView;
    this.callTime = callTime;
    this.guidelineVerticalBottom = guidelineVerticalBottom;
    this.guidelineVerticalEnd = guidelineVerticalEnd;
    this.guidelineVerticalImgStart = guidelineVerticalImgStart;
    this.guidelineVerticalStart = guidelineVerticalStart;
    this.guidelineVerticalTop = guidelineVerticalTop;
    this.imgCall = imgCall;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCall21Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without parent-derived layout params and is not
    // attached, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCall21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, and parent only supplies layout params. Attaching happens separately below, and when
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_call_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCall21Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // the lookup that failed. For example, if call_time is found but guideline_vertical_bottom is
    // not, control leaves with id equal to R.id.guideline_vertical_bottom.
    missingId: {
      id = R.id.call_time;
      FontSizeLimitTextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_bottom;
      Guideline guidelineVerticalBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalBottom == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_end;
      Guideline guidelineVerticalEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalEnd == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_img_start;
      Guideline guidelineVerticalImgStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalImgStart == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_start;
      Guideline guidelineVerticalStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalStart == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_top;
      Guideline guidelineVerticalTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalTop == null) {
        break missingId;
      }

      id = R.id.img_call;
      ImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.number;
      FontSizeLimitTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ViewCall21Binding((ConstraintLayout) rootView, callTime,
          guidelineVerticalBottom, guidelineVerticalEnd, guidelineVerticalImgStart,
          guidelineVerticalStart, guidelineVerticalTop, imgCall, number);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
