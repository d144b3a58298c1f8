/*
 * Wraps a RelativeLayout-rooted layout and exposes typed references to five children: a count
 * view, an inner RelativeLayout, and project, time and unit text views. Inflation goes through the
 * three-argument inflate overload into bind, which checks the five IDs in a fixed order and either
 * builds the holder or throws a NullPointerException naming the first ID not found. The holder
 * keeps the root privately and returns it from getRoot.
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

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewMovieSummary11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeLimitTextView count;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView unit;

  private ViewMovieSummary11Binding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeLimitTextView count, @NonNull RelativeLayout layout,
      @NonNull TextView project, @NonNull TextView time, @NonNull TextView unit) {
    this.rootView = rootView;
    this.count = count;
    this.layout = layout;
    this.project = project;
    this.time = time;
    this.unit = unit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMovieSummary11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMovieSummary11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attaching happens in the
    // next step, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_movie_summary_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMovieSummary11Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the error.
    int id;
    // Five lookups, each able to break out; with count present but layout missing, id holds the
    // layout ID at the break, so the exception names that ID.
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
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The holder is only built after all five views are non-null; the root itself must be a
      // RelativeLayout for this cast to succeed.
      return new ViewMovieSummary11Binding((RelativeLayout) rootView, count, layout, project,
          time, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
