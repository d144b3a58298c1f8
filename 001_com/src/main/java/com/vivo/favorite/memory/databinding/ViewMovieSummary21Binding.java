/*
 * Wraps a FrameLayout-rooted layout and exposes typed references to four FontSizeLimitTextView
 * children (count, project, time, unit) and an inner RelativeLayout. The inflate overloads inflate
 * the layout and pass the root to bind, which resolves the five IDs one by one and either builds
 * the holder or throws, naming the first ID not found. The fields are final and filled once in the
 * private constructor.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewMovieSummary21Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView count;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final FontSizeLimitTextView project;

  @NonNull
  public final FontSizeLimitTextView time;

  @NonNull
  public final FontSizeLimitTextView unit;

  private ViewMovieSummary21Binding(@NonNull FrameLayout rootView,
      @NonNull FontSizeLimitTextView count, @NonNull RelativeLayout layout,
      @NonNull FontSizeLimitTextView project, @NonNull FontSizeLimitTextView time,
      @NonNull FontSizeLimitTextView unit) {
    this.rootView = rootView;
    this.count = count;
    this.layout = layout;
    this.project = project;
    this.time = time;
    this.unit = unit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMovieSummary21Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMovieSummary21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here but false for attachment lets layout parameters come from the parent
    // while this method decides whether to call addView; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_movie_summary_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMovieSummary21Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the error.
    int id;
    // id is reassigned before each lookup, so at any break it names the view that just came back
    // null; e.g. a missing time view leaves id equal to the time ID.
    missingId: {
      id = R.id.count;
      FontSizeLimitTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.project;
      FontSizeLimitTextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.time;
      FontSizeLimitTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unit;
      FontSizeLimitTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException here.
      return new ViewMovieSummary21Binding((FrameLayout) rootView, count, layout, project, time,
          unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
