/*
 * Wraps the item_memory_classification_list_footer layout, whose root is itself the only bound
 * view, so getRoot and belongsName return the same VListContent object; the inflate overloads
 * inflate the layout and pass the root to bind.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.memory.R;

public final class ItemMemoryClassificationListFooterBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent belongsName;

  private ItemMemoryClassificationListFooterBinding(@NonNull VListContent rootView,
      @NonNull VListContent belongsName) {
    this.rootView = rootView;
    this.belongsName = belongsName;
  }

  @Override
  @NonNull
  public VListContent getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemoryClassificationListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryClassificationListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_memory_classification_list_footer, parent, false);
    // parent must be non-null here, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryClassificationListFooterBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and end up stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search is needed; the cast throws ClassCastException if the inflated root is not a
    // VListContent.
    VListContent belongsName = (VListContent) rootView;

    return new ItemMemoryClassificationListFooterBinding((VListContent) rootView, belongsName);
  }
}
