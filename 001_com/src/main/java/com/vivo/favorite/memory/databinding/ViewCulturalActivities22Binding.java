/*
 * Binds the view_cultural_activities_2_2 layout, whose root is a LinearLayout, to a
 * SquareImageView icon and two FontSizeLimitTextView labels. Inflation by either overload flows
 * into bind. bind resolves the three child IDs in a fixed order and constructs the binding only
 * when none is missing, so every public field is non-null.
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
import com.vivo.favorite.memory.view.SquareImageView;

public final class ViewCulturalActivities22Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageView activityIcon;

  @NonNull
  public final FontSizeLimitTextView activityName;

  @NonNull
  public final FontSizeLimitTextView date;

  private ViewCulturalActivities22Binding(@NonNull LinearLayout rootView,
      @NonNull SquareImageView activityIcon, @NonNull FontSizeLimitTextView activityName,
      @NonNull FontSizeLimitTextView date) {
    this.rootView = rootView;
    this.activityIcon = activityIcon;
    this.activityName = activityName;
    this.date = date;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCulturalActivities22Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller adds getRoot() to its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCulturalActivities22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout root is what gets bound. With attachToParent true,
    // the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.view_cultural_activities_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCulturalActivities22Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the lookup that failed. For example, with activity_name missing,
    // the thrown message names activity_name and date is never looked up.
    missingId: {
      id = R.id.activity_icon;
      SquareImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_name;
      FontSizeLimitTextView activityName = ViewBindings.findChildViewById(rootView, id);
      if (activityName == null) {
        break missingId;
      }

      id = R.id.date;
      FontSizeLimitTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // This cast expects a LinearLayout root; any other root type throws ClassCastException even
      // when all three children were found.
      return new ViewCulturalActivities22Binding((LinearLayout) rootView, activityIcon,
          activityName, date);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
