/*
 * Binds the app_usage_duration_1_1 layout: a ConstraintLayout root with an ImageView and two
 * TextViews. inflate builds the tree and passes its root to bind, which finds the three children
 * by id and builds the binding only when all are present. Otherwise it throws, naming the first id
 * it could not find.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class AppUsageDuration11Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView title;

  private AppUsageDuration11Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView duration, @NonNull TextView title) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.duration = duration;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUsageDuration11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUsageDuration11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at this step; the view is added to it on the next
    // lines when attachToParent is true.
    View root = inflater.inflate(R.layout.app_usage_duration_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUsageDuration11Binding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order app_icon, duration, title. If app_icon and duration exist but
      // title does not, id ends as R.id.title, and only that name appears in the error.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new AppUsageDuration11Binding((ConstraintLayout) rootView, appIcon, duration, title);
    }
    // The resource name, in the form package:id/title, replaces the raw integer in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
