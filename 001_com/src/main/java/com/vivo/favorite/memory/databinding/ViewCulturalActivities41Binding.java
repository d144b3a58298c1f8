/*
 * Binds the view_cultural_activities_4_1 layout: a RelativeLayout root with a SquareImageView icon
 * and FontSizeLimitTextView labels for name and date. Both inflate overloads funnel into bind.
 * bind looks up activity_icon, activity_name and date in that order and creates the binding only
 * when every lookup succeeds, so its public fields are always set.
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

public final class ViewCulturalActivities41Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView activityIcon;

  @NonNull
  public final FontSizeLimitTextView activityName;

  @NonNull
  public final FontSizeLimitTextView date;

  private ViewCulturalActivities41Binding(@NonNull RelativeLayout rootView,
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
  public static ViewCulturalActivities41Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCulturalActivities41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it, not parent, is the View passed to bind. parent
    // then only shapes layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_cultural_activities_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCulturalActivities41Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // On any null lookup, the break skips the constructor call and id still names that child for
    // the error below; a missing activity_icon stops the search at the first lookup.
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

      // Requires a RelativeLayout root; otherwise this cast throws ClassCastException.
      return new ViewCulturalActivities41Binding((RelativeLayout) rootView, activityIcon,
          activityName, date);
    }
    // getResourceName gives a package:id/entry name and is reached only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
