/*
 * Binds the content filter sheet layout: a LinearLayout root with five required children, namely
 * two VButtons, a text view, a head LinearLayout and a VRecyclerView. inflate creates the tree and
 * hands its root to bind. bind resolves the children in the order filter_complete, filter_reset,
 * filter_split, head_layout, rv_filter_list, and throws a NullPointerException on the first id it
 * cannot find. All references are final and fixed for the life of the binding.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.memory.R;

public final class MemoryContentFilterSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VButton filterComplete;

  @NonNull
  public final VButton filterReset;

  @NonNull
  public final TextView filterSplit;

  /**
   * Unlike rootView, this is a child found by id, and is a distinct view from the root
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final VRecyclerView rvFilterList;

  private MemoryContentFilterSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull VButton filterComplete, @NonNull VButton filterReset, @NonNull TextView filterSplit,
      @NonNull LinearLayout headLayout, @NonNull VRecyclerView rvFilterList) {
    this.rootView = rootView;
    this.filterComplete = filterComplete;
    this.filterReset = filterReset;
    this.filterSplit = filterSplit;
    this.headLayout = headLayout;
    this.rvFilterList = rvFilterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryContentFilterSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is detached and its XML layout params are not applied; the
    // caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryContentFilterSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, with addView only when attachToParent is true, so that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_content_filter_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryContentFilterSheetLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id that failed; for example,
      // if only head_layout is absent, the first three lookups succeed and the message names
      // head_layout.
      id = R.id.filter_complete;
      VButton filterComplete = ViewBindings.findChildViewById(rootView, id);
      if (filterComplete == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      VButton filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.filter_split;
      TextView filterSplit = ViewBindings.findChildViewById(rootView, id);
      if (filterSplit == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.rv_filter_list;
      // findChildViewById searches only below the root; a view with this id that is not a
      // VRecyclerView throws ClassCastException at this assignment.
      VRecyclerView rvFilterList = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a LinearLayout,
      // but only after all five lookups have succeeded.
      return new MemoryContentFilterSheetLayoutBinding((LinearLayout) rootView, filterComplete,
          filterReset, filterSplit, headLayout, rvFilterList);
    }
    // Converts the failing id into its resource name, so the exception names the view rather than
    // showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
