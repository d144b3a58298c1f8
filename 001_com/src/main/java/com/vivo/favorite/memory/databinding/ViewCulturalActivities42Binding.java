/*
 * Wraps a RelativeLayout-rooted layout and exposes typed references to its icon, name and date
 * views. Both inflate overloads end in bind, which looks up each required child by ID and builds
 * the holder only when all three are found; otherwise it throws, naming the missing ID.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.SquareImageView;

public final class ViewCulturalActivities42Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView activityIcon;

  @NonNull
  public final FontSizeLimitTextView activityName;

  @NonNull
  public final FontSizeLimitTextView date;

  private ViewCulturalActivities42Binding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView activityIcon, @NonNull FontSizeLimitTextView activityName,
      @NonNull FontSizeLimitTextView date) {
    this.rootView = rootView;
    this.activityIcon = activityIcon;
    this.activityName = activityName;
    this.date = date;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCulturalActivities42Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCulturalActivities42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching manually lets the inflater apply the parent's layout
    // parameters to the root; attachToParent true requires a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.view_cultural_activities_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCulturalActivities42Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the error.
    int id;
    // Lookups run in order and a break leaves id holding the failing ID, so only the first missing
    // view is reported, e.g. a layout lacking both name and date reports the name ID.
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

      // The cast requires the root to be a RelativeLayout; any other root throws
      // ClassCastException even after all lookups pass.
      return new ViewCulturalActivities42Binding((RelativeLayout) rootView, activityIcon,
          activityName, date);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
