/*
 * Binds a FrameLayout-rooted layout to a holder with final references to a count view, an inner
 * RelativeLayout container, and project, time and unit views. inflate builds the view tree and
 * forwards its root to bind, and bind can also be called directly on a view inflated elsewhere.
 * bind fetches the five children by ID in a fixed order and returns a holder only when all exist,
 * otherwise throwing with the name of the first missing ID.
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

public final class ViewMovieSummary41Binding implements ViewBinding {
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

  private ViewMovieSummary41Binding(@NonNull FrameLayout rootView,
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
  public static ViewMovieSummary41Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root is
    // not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMovieSummary41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent if one is given; the addView call below only runs on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_movie_summary_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMovieSummary41Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the error.
    int id;
    // On a null lookup the break skips the remaining lookups and the constructor; e.g. a root
    // whose count child is missing reports the count ID without checking the other four.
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

      return new ViewMovieSummary41Binding((FrameLayout) rootView, count, layout, project, time,
          unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
