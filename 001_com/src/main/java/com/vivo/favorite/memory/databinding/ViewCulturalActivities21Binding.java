/*
 * Binds the view_cultural_activities_2_1 layout: a RelativeLayout root with a SquareImageView icon
 * and two FontSizeLimitTextView labels. Either inflate overload inflates the layout and hands its
 * root to bind. bind checks activity_icon, activity_name and date in order and builds the binding
 * through the private constructor only if all three are found.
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

public final class ViewCulturalActivities21Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView activityIcon;

  @NonNull
  public final FontSizeLimitTextView activityName;

  @NonNull
  public final FontSizeLimitTextView date;

  private ViewCulturalActivities21Binding(@NonNull RelativeLayout rootView,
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
  public static ViewCulturalActivities21Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the detached root has no parent layout params and must be
    // added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCulturalActivities21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of parent. parent may be null
    // only while attachToParent is false, because addView is called on it otherwise.
    View root = inflater.inflate(R.layout.view_cultural_activities_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCulturalActivities21Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each null result exits the block with id still set to the ID just tried. For example, a
    // missing date yields an error naming date after the first two lookups succeed.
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

      // Fails with ClassCastException unless the root is a RelativeLayout.
      return new ViewCulturalActivities21Binding((RelativeLayout) rootView, activityIcon,
          activityName, date);
    }
    // Reached only after a break; the numeric ID becomes a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
