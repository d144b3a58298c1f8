/*
 * Gives typed access to four text views in layout view_trip_summary_area_4_1 under a LinearLayout
 * root. Both inflate overloads build the tree and pass its root to bind, which looks up area,
 * area_count, area_time and area_unit by id and keeps them in a new instance. The constructor is
 * private, so every instance comes from bind with all fields non-null.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewTripSummaryArea41Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontSizeLimitTextView area;

  @NonNull
  public final FontSizeLimitTextView areaCount;

  @NonNull
  public final FontSizeLimitTextView areaTime;

  @NonNull
  public final FontSizeLimitTextView areaUnit;

  private ViewTripSummaryArea41Binding(@NonNull LinearLayout rootView,
      @NonNull FontSizeLimitTextView area, @NonNull FontSizeLimitTextView areaCount,
      @NonNull FontSizeLimitTextView areaTime, @NonNull FontSizeLimitTextView areaUnit) {
    this.rootView = rootView;
    this.area = area;
    this.areaCount = areaCount;
    this.areaTime = areaTime;
    this.areaUnit = areaUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripSummaryArea41Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent gives the root no LayoutParams from a parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripSummaryArea41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; addView below attaches the root, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_trip_summary_area_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripSummaryArea41Binding bind(@NonNull View rootView) {
    // When a child view is missing, id holds its resource id for the error below.
    int id;
    // Each id is set before its lookup, so the first view found missing, in the order area,
    // area_count, area_time, area_unit, is the one named in the error.
    missingId: {
      id = R.id.area;
      // If the view with this id is not a FontSizeLimitTextView, this cast throws
      // ClassCastException instead.
      FontSizeLimitTextView area = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.area_count;
      FontSizeLimitTextView areaCount = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaCount == null) {
        break missingId;
      }

      id = R.id.area_time;
      FontSizeLimitTextView areaTime = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaTime == null) {
        break missingId;
      }

      id = R.id.area_unit;
      FontSizeLimitTextView areaUnit = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaUnit == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; a root that is not a LinearLayout fails this
      // cast.
      return new ViewTripSummaryArea41Binding((LinearLayout) rootView, area, areaCount, areaTime,
          areaUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
