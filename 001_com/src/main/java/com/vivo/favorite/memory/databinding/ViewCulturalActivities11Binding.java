/*
 * Binds the view_cultural_activities_1_1 layout to typed fields: a RelativeLayout root, a
 * SquareImageView icon and two plain TextView labels. Both inflate overloads pass the inflated
 * root to bind. bind resolves activity_icon, activity_name and date in that order and constructs
 * the binding only when all three exist, so the public fields are never null.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.SquareImageView;

public final class ViewCulturalActivities11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView activityIcon;

  @NonNull
  public final TextView activityName;

  @NonNull
  public final TextView date;

  private ViewCulturalActivities11Binding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView activityIcon, @NonNull TextView activityName,
      @NonNull TextView date) {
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
  public static ViewCulturalActivities11Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCulturalActivities11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned View is this layout's
    // root. Attaching is a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.view_cultural_activities_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCulturalActivities11Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A missing child breaks out with id naming it. If activity_icon is absent, activity_name and
    // date are never looked up and the error names activity_icon.
    missingId: {
      id = R.id.activity_icon;
      SquareImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_name;
      TextView activityName = ViewBindings.findChildViewById(rootView, id);
      if (activityName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; a layout rooted in another type throws
      // ClassCastException here.
      return new ViewCulturalActivities11Binding((RelativeLayout) rootView, activityIcon,
          activityName, date);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
