/*
 * Wraps the memory_tag_sheet_layout view tree: a ConstraintLayout root around one required
 * VRecyclerView. inflate inflates the view, attaches it if asked, and passes it to bind, which
 * finds the list or throws a NullPointerException naming rv_filter_list.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.memory.R;

public final class MemoryTagSheetLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout whose root is another type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VRecyclerView rvFilterList;

  private MemoryTagSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VRecyclerView rvFilterList) {
    this.rootView = rootView;
    this.rvFilterList = rvFilterList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryTagSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryTagSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the parent a source of layout params only. The addView below attaches the view,
    // and throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.memory_tag_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryTagSheetLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.rv_filter_list;
    VRecyclerView rvFilterList = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, a single null check takes the place of the labeled block used
    // for several lookups.
    if (rvFilterList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MemoryTagSheetLayoutBinding((ConstraintLayout) rootView, rvFilterList);
  }
}
