/*
 * Binds the single-location layout: a RoundedCornerRelativeLayout root with one required
 * AppCompatImageView, map_img. inflate builds memory_single_location and passes its root to bind,
 * which returns the binding or throws naming the missing id.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.RoundedCornerRelativeLayout;

public final class MemorySingleLocationBinding implements ViewBinding {
  @NonNull
  private final RoundedCornerRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView mapImg;

  private MemorySingleLocationBinding(@NonNull RoundedCornerRelativeLayout rootView,
      @NonNull AppCompatImageView mapImg) {
    this.rootView = rootView;
    this.mapImg = mapImg;
  }

  @Override
  @NonNull
  public RoundedCornerRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemorySingleLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemorySingleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.memory_single_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemorySingleLocationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.map_img;
      // The multi-location layout uses the same map_img id with another image class; here the
      // found view must be an AppCompatImageView, or this assignment throws ClassCastException.
      AppCompatImageView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      // The root is cast only after map_img is found, so a wrong root type shows up as
      // ClassCastException, not as the missing-view message.
      return new MemorySingleLocationBinding((RoundedCornerRelativeLayout) rootView, mapImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
