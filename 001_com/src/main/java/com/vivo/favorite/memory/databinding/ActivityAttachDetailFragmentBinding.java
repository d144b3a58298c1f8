/*
 * Binds the activity_attach_detail_fragment layout. Its root LinearLayout is the only bound view
 * and is exposed both as rootView and as contentLinear, so bind does no child lookups and never
 * reports a missing id.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.memory.R;

public final class ActivityAttachDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLinear;

  private ActivityAttachDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLinear) {
    this.rootView = rootView;
    this.contentLinear = contentLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_attach_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachDetailFragmentBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would pass the casts and the
    // binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    LinearLayout contentLinear = (LinearLayout) rootView;

    return new ActivityAttachDetailFragmentBinding((LinearLayout) rootView, contentLinear);
  }
}
