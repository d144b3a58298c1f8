/*
 * Wraps item_memory_classification_list_title, whose root VListHeading is also the
 * belongsListHeading field, so both names point at one view; bind casts the root without any child
 * search.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListHeading;
import com.vivo.favorite.memory.R;

public final class ItemMemoryClassificationListTitleBinding implements ViewBinding {
  @NonNull
  private final VListHeading rootView;

  @NonNull
  public final VListHeading belongsListHeading;

  private ItemMemoryClassificationListTitleBinding(@NonNull VListHeading rootView,
      @NonNull VListHeading belongsListHeading) {
    this.rootView = rootView;
    this.belongsListHeading = belongsListHeading;
  }

  @Override
  @NonNull
  public VListHeading getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemoryClassificationListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryClassificationListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_memory_classification_list_title, parent, false);
    // parent must be non-null on this path, because the root is added to it with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryClassificationListTitleBinding bind(@NonNull View rootView) {
    // Explicit guard, since casting a null root would succeed and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    VListHeading belongsListHeading = (VListHeading) rootView;

    return new ItemMemoryClassificationListTitleBinding((VListHeading) rootView,
        belongsListHeading);
  }
}
