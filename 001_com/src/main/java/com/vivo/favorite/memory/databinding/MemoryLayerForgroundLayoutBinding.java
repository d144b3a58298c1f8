/*
 * Binds the layer foreground layout: a RoundedConstraintLayout root holding a foreground image, a
 * background image and a tips text. inflate builds memory_layer_forground_layout and passes the
 * root to bind, which requires img_fg, more_bg and more_tips in that order and throws on the first
 * one missing. The root is exposed twice, through getRoot and through the rootLayout field.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.RoundedConstraintLayout;
import com.vivo.favorite.memory.view.RoundedCornerImageView;

public final class MemoryLayerForgroundLayoutBinding implements ViewBinding {
  @NonNull
  private final RoundedConstraintLayout rootView;

  @NonNull
  public final RoundedCornerImageView imgFg;

  @NonNull
  public final RoundedCornerImageView moreBg;

  @NonNull
  public final FontSizeLimitTextView moreTips;

  /**
   * Set from the root itself, not from a child lookup, so it is the same instance getRoot returns.
   */
  @NonNull
  public final RoundedConstraintLayout rootLayout;

  private MemoryLayerForgroundLayoutBinding(@NonNull RoundedConstraintLayout rootView,
      @NonNull RoundedCornerImageView imgFg, @NonNull RoundedCornerImageView moreBg,
      @NonNull FontSizeLimitTextView moreTips, @NonNull RoundedConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.imgFg = imgFg;
    this.moreBg = moreBg;
    this.moreTips = moreTips;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RoundedConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryLayerForgroundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryLayerForgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.memory_layer_forground_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryLayerForgroundLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // id is updated before each lookup; if more_bg is absent, the break leaves id equal to
    // R.id.more_bg and the message names that view, even though img_fg was found.
    missingId: {
      id = R.id.img_fg;
      RoundedCornerImageView imgFg = ViewBindings.findChildViewById(rootView, id);
      if (imgFg == null) {
        break missingId;
      }

      id = R.id.more_bg;
      RoundedCornerImageView moreBg = ViewBindings.findChildViewById(rootView, id);
      if (moreBg == null) {
        break missingId;
      }

      id = R.id.more_tips;
      FontSizeLimitTextView moreTips = ViewBindings.findChildViewById(rootView, id);
      if (moreTips == null) {
        break missingId;
      }

      // This cast happens only after all three children are found; a root of another type then
      // throws ClassCastException instead of the missing-view exception.
      RoundedConstraintLayout rootLayout = (RoundedConstraintLayout) rootView;

      return new MemoryLayerForgroundLayoutBinding((RoundedConstraintLayout) rootView, imgFg,
          moreBg, moreTips, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
