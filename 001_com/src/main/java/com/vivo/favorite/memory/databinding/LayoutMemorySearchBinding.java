/*
 * Holds typed references to the views of the memory search layout, so callers reach them without
 * repeated lookups. Callers either inflate the layout through one of the inflate overloads, which
 * hand the new root to bind, or call bind directly on a root they already have. bind resolves
 * seven required children by id in a fixed order and stops with an exception naming the first id
 * it cannot find. The root is exposed twice, through getRoot and through clKeywordSearch.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.searchhistory.VSearchHistoryView;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.EmptyRecycleView;

/**
 * The constructor is private, so bind is the only way to create an instance; every field is final
 * and set once.
 */
public final class LayoutMemorySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurNavigationBarLayout blurNavigationLayout;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by looking up an
   * id, so it is never a separate child view.
   */
  @NonNull
  public final ConstraintLayout clKeywordSearch;

  @NonNull
  public final EmptyRecycleView emptySlipRecyclerSearch;

  @NonNull
  public final EditText fakeEditText;

  @NonNull
  public final VSearchHistoryView searchHistory;

  @NonNull
  public final VBlurLinearLayout searchParent;

  @NonNull
  public final SpringScrollLayout springScrollLayout;

  @NonNull
  public final VSearchView svSearch;

  private LayoutMemorySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurNavigationBarLayout blurNavigationLayout,
      @NonNull ConstraintLayout clKeywordSearch,
      @NonNull EmptyRecycleView emptySlipRecyclerSearch, @NonNull EditText fakeEditText,
      @NonNull VSearchHistoryView searchHistory, @NonNull VBlurLinearLayout searchParent,
      @NonNull SpringScrollLayout springScrollLayout, @NonNull VSearchView svSearch) {
    this.rootView = rootView;
    this.blurNavigationLayout = blurNavigationLayout;
    this.clKeywordSearch = clKeywordSearch;
    this.emptySlipRecyclerSearch = emptySlipRecyclerSearch;
    this.fakeEditText = fakeEditText;
    this.searchHistory = searchHistory;
    this.searchParent = searchParent;
    this.springScrollLayout = springScrollLayout;
    this.svSearch = svSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMemorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not applied and nothing is
    // attached; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMemorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, and the view is added by hand afterwards, so parent only
    // supplies layout params here; attachToParent true needs a non-null parent, or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.layout_memory_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMemorySearchBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.blur_navigation_layout;
      // findChildViewById searches the root's descendants, not the root itself; the result is cast
      // to the declared type, so a view with this id but of another class throws
      // ClassCastException.
      BlurNavigationBarLayout blurNavigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurNavigationLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before any of the
      // later lookups run.
      ConstraintLayout clKeywordSearch = (ConstraintLayout) rootView;

      id = R.id.empty_slip_recycler_search;
      EmptyRecycleView emptySlipRecyclerSearch = ViewBindings.findChildViewById(rootView, id);
      if (emptySlipRecyclerSearch == null) {
        break missingId;
      }

      id = R.id.fake_edit_text;
      EditText fakeEditText = ViewBindings.findChildViewById(rootView, id);
      if (fakeEditText == null) {
        break missingId;
      }

      id = R.id.search_history;
      VSearchHistoryView searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_parent;
      VBlurLinearLayout searchParent = ViewBindings.findChildViewById(rootView, id);
      if (searchParent == null) {
        break missingId;
      }

      id = R.id.spring_scroll_layout;
      SpringScrollLayout springScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (springScrollLayout == null) {
        break missingId;
      }

      id = R.id.sv_search;
      VSearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      // Reached only when all seven lookups have returned a view.
      return new LayoutMemorySearchBinding((ConstraintLayout) rootView, blurNavigationLayout,
          clKeywordSearch, emptySlipRecyclerSearch, fakeEditText, searchHistory, searchParent,
          springScrollLayout, svSearch);
    }
    // Turns the numeric id into its full resource name, so that if only sv_search is absent, the
    // message ends with id/sv_search rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
