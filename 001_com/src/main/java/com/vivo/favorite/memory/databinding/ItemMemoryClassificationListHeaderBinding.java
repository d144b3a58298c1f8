/*
 * Wraps the item_memory_classification_list_header layout, whose root is the one bound view, so
 * getRoot and belongsName refer to the same VListContent; inflate creates the root and bind only
 * checks and casts it.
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

public final class ItemMemoryClassificationListHeaderBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent belongsName;

  private ItemMemoryClassificationListHeaderBinding(@NonNull VListContent rootView,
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
  public static ItemMemoryClassificationListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryClassificationListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_memory_classification_list_header, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryClassificationListHeaderBinding bind(@NonNull View rootView) {
    // Stops a null root here; the cast below would accept null and store it in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as the field rather than searched for; a root of another type throws
    // ClassCastException.
    VListContent belongsName = (VListContent) rootView;

    return new ItemMemoryClassificationListHeaderBinding((VListContent) rootView, belongsName);
  }
}
