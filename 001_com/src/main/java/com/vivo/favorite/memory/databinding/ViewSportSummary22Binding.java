/*
 * Wraps one inflated view_sport_summary_2_2 layout, whose root is a FrameLayout, and exposes five
 * of its views as typed final fields. inflate builds the tree, adds it to a parent if asked, and
 * calls bind. bind can also run on a tree the caller already has. It checks each child id in a
 * fixed order and either returns a binding with all fields non-null or throws.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewSportSummary22Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView count;

  /**
   * Filled from R.id.layout, not from an id named layout_2.
   */
  @NonNull
  public final RelativeLayout layout_2;

  /**
   * Typed FontSizeLimitTextView, like count, time and unit, so a different view class under that
   * id fails in bind with ClassCastException.
   */
  @NonNull
  public final FontSizeLimitTextView project;

  @NonNull
  public final FontSizeLimitTextView time;

  @NonNull
  public final FontSizeLimitTextView unit;

  private ViewSportSummary22Binding(@NonNull FrameLayout rootView,
      @NonNull FontSizeLimitTextView count, @NonNull RelativeLayout layout2,
      @NonNull FontSizeLimitTextView project, @NonNull FontSizeLimitTextView time,
      @NonNull FontSizeLimitTextView unit) {
    this.rootView = rootView;
    this.count = count;
    this.layout_2 = layout2;
    this.project = project;
    this.time = time;
    this.unit = unit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSportSummary22Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSportSummary22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned root is this layout's own root;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_sport_summary_2_2, parent, false);
    // Requires a non-null parent whenever the flag is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSportSummary22Binding bind(@NonNull View rootView) {
    // Leaves the block for the missing-view error below as soon as a required child is absent.
    int id;
    missingId: {
      id = R.id.count;
      FontSizeLimitTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.project;
      FontSizeLimitTextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.time;
      FontSizeLimitTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unit;
      FontSizeLimitTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast requires the root passed to bind to
      // be a FrameLayout.
      return new ViewSportSummary22Binding((FrameLayout) rootView, count, layout2, project, time,
          unit);
    }
    // Example: if count is absent, id is R.id.count and the message names count; the later lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
