/*
 * Holds typed references to the views of the view_trip_summary_area_4_2 layout: a FrameLayout
 * root, a RelativeLayout and four FontSizeLimitTextView children. Both inflate overloads end in
 * bind, which finds each child by id and passes them to the private constructor. bind can also be
 * called directly on a view that is already inflated. The binding keeps nothing but these final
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewTripSummaryArea42Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView area;

  @NonNull
  public final FontSizeLimitTextView areaCount;

  @NonNull
  public final FontSizeLimitTextView areaTime;

  @NonNull
  public final FontSizeLimitTextView areaUnit;

  @NonNull
  public final RelativeLayout layout;

  private ViewTripSummaryArea42Binding(@NonNull FrameLayout rootView, @NonNull FontSizeLimitTextView area,
      @NonNull FontSizeLimitTextView areaCount, @NonNull FontSizeLimitTextView areaTime,
      @NonNull FontSizeLimitTextView areaUnit, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.area = area;
    this.areaCount = areaCount;
    this.areaTime = areaTime;
    this.areaUnit = areaUnit;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripSummaryArea42Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripSummaryArea42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToRoot false and attaches by hand below, so bind gets the
    // layout's own root rather than the parent. When attachToParent is true, parent must not be
    // null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_trip_summary_area_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripSummaryArea42Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. The first child not found breaks out of the
    // block with id still naming it; for example, a layout lacking area_time stops at the third
    // lookup.
    missingId: {
      id = R.id.area;
      FontSizeLimitTextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.area_count;
      FontSizeLimitTextView areaCount = ViewBindings.findChildViewById(rootView, id);
      if (areaCount == null) {
        break missingId;
      }

      id = R.id.area_time;
      FontSizeLimitTextView areaTime = ViewBindings.findChildViewById(rootView, id);
      if (areaTime == null) {
        break missingId;
      }

      id = R.id.area_unit;
      FontSizeLimitTextView areaUnit = ViewBindings.findChildViewById(rootView, id);
      if (areaUnit == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind throws ClassCastException for a root of any other
      // type.
      return new ViewTripSummaryArea42Binding((FrameLayout) rootView, area, areaCount, areaTime,
          areaUnit, layout);
    }
    // Turns the missing id into its resource name, so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
