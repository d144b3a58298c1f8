/*
 * Binds the fragment_resident_memory layout, whose root must be a RelativeLayout, to typed fields
 * for its blurred status and navigation bars, toolbar, list, scroll container and empty-state
 * views. The inflate methods build the tree from that resource, attach it to a parent only when
 * asked, and pass the root to bind. bind looks up each of the nine children by id in a fixed order
 * and throws on the first absent one, so a constructed instance never holds a null field.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.EmptyRecycleView;

public final class FragmentResidentMemoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlurNavigationBarLayout blurNavigationBar;

  @NonNull
  public final BlurStatusBarLayout blurStatusLayout;

  @NonNull
  public final VToolbar commonToolBar;

  @NonNull
  public final LottieAnimationView lavNoContent;

  @NonNull
  public final View listPopWindowShowRange;

  @NonNull
  public final EmptyRecycleView memoryResidentRecyclerView;

  /**
   * The same id name maps to a VSmartRefreshLayout in the recommended layout; bind only checks
   * presence under this root and the field type decides the cast, so the two layouts can use
   * different classes for one id.
   */
  @NonNull
  public final SpringScrollLayout nestedScrollLayout;

  @NonNull
  public final LinearLayout noContentLayout;

  @NonNull
  public final TextView tvNoContent;

  private FragmentResidentMemoryBinding(@NonNull RelativeLayout rootView,
      @NonNull BlurNavigationBarLayout blurNavigationBar,
      @NonNull BlurStatusBarLayout blurStatusLayout, @NonNull VToolbar commonToolBar,
      @NonNull LottieAnimationView lavNoContent, @NonNull View listPopWindowShowRange,
      @NonNull EmptyRecycleView memoryResidentRecyclerView,
      @NonNull SpringScrollLayout nestedScrollLayout, @NonNull LinearLayout noContentLayout,
      @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.blurNavigationBar = blurNavigationBar;
    this.blurStatusLayout = blurStatusLayout;
    this.commonToolBar = commonToolBar;
    this.lavNoContent = lavNoContent;
    this.listPopWindowShowRange = listPopWindowShowRange;
    this.memoryResidentRecyclerView = memoryResidentRecyclerView;
    this.nestedScrollLayout = nestedScrollLayout;
    this.noContentLayout = noContentLayout;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResidentMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResidentMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the RelativeLayout root that bind expects;
    // the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_resident_memory, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResidentMemoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.blur_navigation_bar;
      // A root that is not a ViewGroup has no children to search, so bind fails on this first id.
      BlurNavigationBarLayout blurNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (blurNavigationBar == null) {
        break missingId;
      }

      id = R.id.blur_status_layout;
      BlurStatusBarLayout blurStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurStatusLayout == null) {
        break missingId;
      }

      id = R.id.common_tool_bar;
      VToolbar commonToolBar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolBar == null) {
        break missingId;
      }

      id = R.id.lav_no_content;
      LottieAnimationView lavNoContent = ViewBindings.findChildViewById(rootView, id);
      if (lavNoContent == null) {
        break missingId;
      }

      id = R.id.list_pop_window_show_range;
      View listPopWindowShowRange = ViewBindings.findChildViewById(rootView, id);
      if (listPopWindowShowRange == null) {
        break missingId;
      }

      id = R.id.memory_resident_recycler_view;
      EmptyRecycleView memoryResidentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memoryResidentRecyclerView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      SpringScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.no_content_layout;
      LinearLayout noContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (noContentLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the RelativeLayout cast throws
      // ClassCastException if the root is another class.
      return new FragmentResidentMemoryBinding((RelativeLayout) rootView, blurNavigationBar,
          blurStatusLayout, commonToolBar, lavNoContent, listPopWindowShowRange,
          memoryResidentRecyclerView, nestedScrollLayout, noContentLayout, tvNoContent);
    }
    // The message carries the resource name of the first missing id, for example ending in
    // id/tv_no_content when only that view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
