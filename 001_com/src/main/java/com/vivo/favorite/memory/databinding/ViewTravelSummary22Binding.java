/*
 * Gives typed access to the child views of layout view_travel_summary_2_2. Both inflate overloads
 * inflate the layout and hand its root to bind, which looks up five descendants by id and stores
 * them, with the root FrameLayout, in a new instance. Since the constructor is private, instances
 * exist only through bind, and each field is non-null once one exists.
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

public final class ViewTravelSummary22Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView count;

  /**
   * Bound from R.id.layout, so searching for an id named like the field will not find it.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final FontSizeLimitTextView project;

  @NonNull
  public final FontSizeLimitTextView time;

  @NonNull
  public final FontSizeLimitTextView unit;

  private ViewTravelSummary22Binding(@NonNull FrameLayout rootView,
      @NonNull FontSizeLimitTextView count, @NonNull RelativeLayout layout_2,
      @NonNull FontSizeLimitTextView project, @NonNull FontSizeLimitTextView time,
      @NonNull FontSizeLimitTextView unit) {
    this.rootView = rootView;
    this.count = count;
    this.layout_2 = layout_2;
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
  public static ViewTravelSummary22Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from one and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTravelSummary22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies LayoutParams and addView does the
    // attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_travel_summary_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTravelSummary22Binding bind(@NonNull View rootView) {
    // When a child view is missing, id holds its resource id for the error below.
    int id;
    // The first lookup that returns null, in the order count, layout, project, time, unit, leaves
    // the block with id still set to that view's id.
    missingId: {
      id = R.id.count;
      // A view that has this id but is not a FontSizeLimitTextView throws ClassCastException here
      // instead of the missing-view error.
      FontSizeLimitTextView count = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout_2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.project;
      FontSizeLimitTextView project = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.time;
      FontSizeLimitTextView time = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unit;
      FontSizeLimitTextView unit = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; a root that is not a FrameLayout fails this
      // cast.
      return new ViewTravelSummary22Binding((FrameLayout) rootView, count, layout_2, project, time,
          unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
