/*
 * Binds the activity_memory_classification_list layout and exposes its root LinearLayout both as
 * rootView and as fragmentContainer. inflate builds the tree unattached, optionally adds the root
 * to parent, and passes it to bind, which only checks and casts the root.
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

public final class ActivityMemoryClassificationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  private ActivityMemoryClassificationListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemoryClassificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoryClassificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below rather than by inflate, so a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_memory_classification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemoryClassificationListBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout fragmentContainer = (LinearLayout) rootView;

    return new ActivityMemoryClassificationListBinding((LinearLayout) rootView, fragmentContainer);
  }
}
