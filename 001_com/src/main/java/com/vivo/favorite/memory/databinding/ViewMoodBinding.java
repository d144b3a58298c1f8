/*
 * Wraps a ConstraintLayout-rooted layout and exposes typed references to its two image views and
 * its name text view. The inflate overloads inflate the layout and delegate to bind, which fetches
 * each child by ID and builds the holder only if all three exist, throwing with the missing ID's
 * resource name otherwise.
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

public final class ViewMoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMoodArrow;

  @NonNull
  public final ImageView imgMoodIcon;

  @NonNull
  public final TextView tvMoodName;

  private ViewMoodBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgMoodArrow,
      @NonNull ImageView imgMoodIcon, @NonNull TextView tvMoodName) {
    this.rootView = rootView;
    this.imgMoodArrow = imgMoodArrow;
    this.imgMoodIcon = imgMoodIcon;
    this.tvMoodName = tvMoodName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoodBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the error.
    int id;
    // Order matters for the error: if both image views are absent, id still holds the arrow's ID
    // when the break exits, so that is the one named.
    missingId: {
      id = R.id.img_mood_arrow;
      ImageView imgMoodArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMoodArrow == null) {
        break missingId;
      }

      id = R.id.img_mood_icon;
      ImageView imgMoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMoodIcon == null) {
        break missingId;
      }

      id = R.id.tv_mood_name;
      TextView tvMoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvMoodName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type fails this cast.
      return new ViewMoodBinding((ConstraintLayout) rootView, imgMoodArrow, imgMoodIcon,
          tvMoodName);
    }
    // Reached only via break; the numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
