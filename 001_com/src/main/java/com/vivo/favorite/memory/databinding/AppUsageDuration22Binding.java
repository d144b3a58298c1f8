/*
 * Binds the app_usage_duration_2_2 layout: a RelativeLayout root with an icon and two
 * FontSizeLimitTextView fields. A caller either inflates the layout, which then calls bind on the
 * new root, or calls bind on an existing root. bind fills all three fields or throws, naming the
 * first id it could not find, so a returned binding has no null fields.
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

public final class AppUsageDuration22Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final FontSizeLimitTextView duration;

  @NonNull
  public final FontSizeLimitTextView title;

  private AppUsageDuration22Binding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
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
  public static AppUsageDuration22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUsageDuration22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the new view's layout params here; the next lines add the view to the
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_usage_duration_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUsageDuration22Binding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The three ids are tried in order, and the first miss leaves the block. If only app_icon is
      // missing, id stays R.id.app_icon, and duration and title are not looked up at all.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.duration;
      // The returned view is assigned to a FontSizeLimitTextView variable, so a plain view with
      // this id throws ClassCastException instead of producing null.
      FontSizeLimitTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.title;
      FontSizeLimitTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all three lookups return non-null; the RelativeLayout cast of the root is
      // the last check.
      return new AppUsageDuration22Binding((RelativeLayout) rootView, appIcon, duration, title);
    }
    // The exception names the missing id by its package:id/name form, for example ending in
    // id/app_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
