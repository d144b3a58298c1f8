/*
 * Binds the picture layout: a RoundedConstraintLayout root that must contain one image with id
 * img. bind casts the root first, then finds img, and the constructor stores the root as both
 * rootView and constraintLayout, so getRoot() and constraintLayout are one object.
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

public final class MemoryPicBinding implements ViewBinding {
  @NonNull
  private final RoundedConstraintLayout rootView;

  @NonNull
  public final RoundedConstraintLayout constraintLayout;

  @NonNull
  public final RoundedCornerImageView img;

  private MemoryPicBinding(@NonNull RoundedConstraintLayout rootView,
      @NonNull RoundedConstraintLayout constraintLayout, @NonNull RoundedCornerImageView img) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.img = img;
  }

  @Override
  @NonNull
  public RoundedConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent so layout attributes resolve against it; attaching happens only through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryPicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    RoundedConstraintLayout constraintLayout = (RoundedConstraintLayout) rootView;

    // Because the cast comes before this block, a wrong root type throws ClassCastException before
    // the lookup; a root of the right type without img throws NullPointerException naming that id.
    int id;
    missingId: {
      id = R.id.img;
      RoundedCornerImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new MemoryPicBinding((RoundedConstraintLayout) rootView, constraintLayout, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
