/*
 * Binds the app_usage_duration_4_1 layout, whose RelativeLayout root contains an ImageView and two
 * FontSizeLimitTextView views. inflate creates the views and passes the root to bind. bind finds
 * each child by id in a fixed order and builds the binding only when none is missing. The fields
 * are final and filled once by the private constructor.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class AppUsageDuration41Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final FontSizeLimitTextView duration;

  @NonNull
  public final FontSizeLimitTextView title;

  private AppUsageDuration41Binding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull FontSizeLimitTextView duration, @NonNull FontSizeLimitTextView title) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.duration = duration;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUsageDuration41Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUsageDuration41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation; adding the view to it is
    // done separately below, and only on request.
    View root = inflater.inflate(R.layout.app_usage_duration_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUsageDuration41Binding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error: with duration and title both missing, the check for duration
      // fails first, so the message names duration and title is never looked up.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.duration;
      // Assignment to a FontSizeLimitTextView variable means a view with this id of another type
      // throws ClassCastException rather than being treated as missing.
      FontSizeLimitTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.title;
      FontSizeLimitTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached with all three children present; the root is then cast, and any other root
      // type throws ClassCastException.
      return new AppUsageDuration41Binding((RelativeLayout) rootView, appIcon, duration, title);
    }
    // Converts the int id held at the moment of failure into its package:id/name text for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
