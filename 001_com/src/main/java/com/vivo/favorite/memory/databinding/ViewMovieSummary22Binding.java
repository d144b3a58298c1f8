/*
 * Holds typed references into a FrameLayout-rooted layout: an inner RelativeLayout plus count,
 * project, time and unit views of type FontSizeLimitTextView. Callers either inflate through one
 * of the inflate overloads or pass an existing root to bind; both paths run the same five ID
 * checks in the same order. A holder exists only when every check passed, otherwise bind throws a
 * NullPointerException that names the first missing ID.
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

public final class ViewMovieSummary22Binding implements ViewBinding {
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

  private ViewMovieSummary22Binding(@NonNull FrameLayout rootView,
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
  public static ViewMovieSummary22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMovieSummary22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the view is added after inflation rather than
    // by the inflater.
    View root = inflater.inflate(R.layout.view_movie_summary_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMovieSummary22Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the error.
    int id;
    // Because each check breaks out at its first null, later IDs are never looked up once one
    // fails; with both project and unit missing, only project is reported.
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

      // The cast requires the inflated or supplied root to be a FrameLayout; any other type throws
      // ClassCastException.
      return new ViewMovieSummary22Binding((FrameLayout) rootView, count, layout, project, time,
          unit);
    }
    // Only reached by a break; the resource name of id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
