/*
 * Gives typed access to the activity_memoryinfo layout, whose root is itself a LinearLayout. A
 * caller either inflates the layout, which hands the new root to bind, or passes an existing root
 * straight to bind.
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

public final class ActivityMemoryinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentView;

  private ActivityMemoryinfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentView) {
    this.rootView = rootView;
    this.fragmentView = fragmentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemoryinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoryinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; the root is attached afterwards, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_memoryinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemoryinfoBinding bind(@NonNull View rootView) {
    // A null root throws with the text "rootView", and a root that is not a LinearLayout fails the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout fragmentView = (LinearLayout) rootView;

    return new ActivityMemoryinfoBinding((LinearLayout) rootView, fragmentView);
  }
}
