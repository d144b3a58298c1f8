/*
 * Gives typed access to the single FontSizeLimitTextView in layout view_trip_summary_area_1_1.
 * Both inflate overloads inflate the layout and pass its root to bind, which finds the area_count
 * view and wraps it with the root FrameLayout; the constructor is private, so every instance holds
 * both views.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewTripSummaryArea11Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView areaCount;

  private ViewTripSummaryArea11Binding(@NonNull FrameLayout rootView,
      @NonNull FontSizeLimitTextView areaCount) {
    this.rootView = rootView;
    this.areaCount = areaCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripSummaryArea11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripSummaryArea11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply LayoutParams while attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_trip_summary_area_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripSummaryArea11Binding bind(@NonNull View rootView) {
    // When a child view is missing, id holds its resource id for the error below.
    int id;
    // With a single lookup, leaving this block always means R.id.area_count was not found under
    // rootView.
    missingId: {
      id = R.id.area_count;
      FontSizeLimitTextView areaCount = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new ViewTripSummaryArea11Binding((FrameLayout) rootView, areaCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
