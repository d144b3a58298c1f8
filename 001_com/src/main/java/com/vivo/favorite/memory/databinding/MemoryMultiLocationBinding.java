/*
 * Binds the multi-location layout: a RoundedConstraintLayout root with one required map image.
 * inflate builds memory_multi_location and passes the root to bind, which casts the root, looks up
 * map_img and returns both, with the root stored as rootView and again as constraintLayout.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.RoundedConstraintLayout;
import com.vivo.favorite.memory.view.RoundedCornerImageView;

public final class MemoryMultiLocationBinding implements ViewBinding {
  @NonNull
  private final RoundedConstraintLayout rootView;

  @NonNull
  public final RoundedConstraintLayout constraintLayout;

  @NonNull
  public final RoundedCornerImageView mapImg;

  private MemoryMultiLocationBinding(@NonNull RoundedConstraintLayout rootView,
      @NonNull RoundedConstraintLayout constraintLayout, @NonNull RoundedCornerImageView mapImg) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.mapImg = mapImg;
  }

  @Override
  @NonNull
  public RoundedConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryMultiLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryMultiLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent so layout attributes resolve against it, but attached only by the
    // addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_multi_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryMultiLocationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    RoundedConstraintLayout constraintLayout = (RoundedConstraintLayout) rootView;

    // The root cast above runs before any lookup, so a root of the wrong type fails with
    // ClassCastException even if map_img exists; only a missing map_img reaches the resource-name
    // message.
    int id;
    missingId: {
      id = R.id.map_img;
      RoundedCornerImageView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      return new MemoryMultiLocationBinding((RoundedConstraintLayout) rootView, constraintLayout,
          mapImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
