/*
 * Binds the draw_map_view_layout layout, whose root is a DrawPointsMapView. The inflate methods
 * build the view tree and pass it to bind, so every instance goes through the same null check and
 * cast.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.DrawPointsMapView;

public final class DrawMapViewLayoutBinding implements ViewBinding {
  @NonNull
  private final DrawPointsMapView rootView;

  /**
   * This is the same object as the root, because the layout's only named view is its root element,
   * so no child lookup is needed.
   */
  @NonNull
  public final DrawPointsMapView bottomMapview;

  private DrawMapViewLayoutBinding(@NonNull DrawPointsMapView rootView,
      @NonNull DrawPointsMapView bottomMapview) {
    this.rootView = rootView;
    this.bottomMapview = bottomMapview;
  }

  @Override
  @NonNull
  public DrawPointsMapView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawMapViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawMapViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies layout params only; addView then attaches
    // it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.draw_map_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawMapViewLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DrawPointsMapView bottomMapview = (DrawPointsMapView) rootView;

    return new DrawMapViewLayoutBinding((DrawPointsMapView) rootView, bottomMapview);
  }
}
