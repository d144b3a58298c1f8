/*
 * Binds the fragment_classification_choose_memory layout to typed fields. inflate builds the view
 * tree from the layout resource, optionally adds it to a parent, and then hands the root to bind.
 * bind looks up ten child views by id and casts each one to its widget class. It either returns an
 * instance holding the root and all ten children, or throws as soon as one id is not found, so a
 * caller that gets an instance can use every public field without null checks.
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

/**
 * View binding for the fragment_classification_choose_memory layout.
 */
public final class FragmentClassificationChooseMemoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the view it
   * receives to RelativeLayout, so a root of any other class fails with a ClassCastException.
   */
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

  @NonNull
  public final SpringScrollLayout nestedScrollLayout;

  @NonNull
  public final LinearLayout noContentLayout;

  @NonNull
  public final TextView tvChoosePageTips;

  @NonNull
  public final TextView tvNoContent;

  private FragmentClassificationChooseMemoryBinding(@NonNull RelativeLayout rootView,
      @NonNull BlurNavigationBarLayout blurNavigationBar,
      @NonNull BlurStatusBarLayout blurStatusLayout, @NonNull VToolbar commonToolBar,
      @NonNull LottieAnimationView lavNoContent, @NonNull View listPopWindowShowRange,
      @NonNull EmptyRecycleView memoryResidentRecyclerView,
      @NonNull SpringScrollLayout nestedScrollLayout, @NonNull LinearLayout noContentLayout,
      @NonNull TextView tvChoosePageTips, @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.blurNavigationBar = blurNavigationBar;
    this.blurStatusLayout = blurStatusLayout;
    this.commonToolBar = commonToolBar;
    this.lavNoContent = lavNoContent;
    this.listPopWindowShowRange = listPopWindowShowRange;
    this.memoryResidentRecyclerView = memoryResidentRecyclerView;
    this.nestedScrollLayout = nestedScrollLayout;
    this.noContentLayout = noContentLayout;
    this.tvChoosePageTips = tvChoosePageTips;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to build params for
   * and the root is attached nowhere; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentClassificationChooseMemoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassificationChooseMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, because with true it would return the
    // parent instead of the layout root. Passing parent still lets the root's layout params be
    // built for that parent's class.
    View root = inflater.inflate(R.layout.fragment_classification_choose_memory, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException here,
    // before any view lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassificationChooseMemoryBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource id.
    int id;
    // Each step stores the id before its lookup, so after a break id names the first view not
    // found and later ids are never checked. For example, if blur_navigation_bar is found but
    // blur_status_layout is not, the block exits with id set to R.id.blur_status_layout.
    missingId: {
      id = R.id.blur_navigation_bar;
      // If a view is found under this id but has another class, the cast throws a
      // ClassCastException instead of reaching the missing-id report.
      BlurNavigationBarLayout blurNavigationBar = (BlurNavigationBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurNavigationBar == null) {
        break missingId;
      }

      id = R.id.blur_status_layout;
      BlurStatusBarLayout blurStatusLayout = (BlurStatusBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurStatusLayout == null) {
        break missingId;
      }

      id = R.id.common_tool_bar;
      VToolbar commonToolBar = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (commonToolBar == null) {
        break missingId;
      }

      id = R.id.lav_no_content;
      LottieAnimationView lavNoContent = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lavNoContent == null) {
        break missingId;
      }

      id = R.id.list_pop_window_show_range;
      // Kept as a plain View, so a widget of any class is accepted under
      // list_pop_window_show_range.
      View listPopWindowShowRange = ViewBindings.findChildViewById(rootView, id);
      if (listPopWindowShowRange == null) {
        break missingId;
      }

      id = R.id.memory_resident_recycler_view;
      EmptyRecycleView memoryResidentRecyclerView = (EmptyRecycleView) ViewBindings.findChildViewById(rootView, id);
      if (memoryResidentRecyclerView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      SpringScrollLayout nestedScrollLayout = (SpringScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.no_content_layout;
      LinearLayout noContentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noContentLayout == null) {
        break missingId;
      }

      id = R.id.tv_choose_page_tips;
      TextView tvChoosePageTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePageTips == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      return new FragmentClassificationChooseMemoryBinding((RelativeLayout) rootView,
          blurNavigationBar, blurStatusLayout, commonToolBar, lavNoContent, listPopWindowShowRange,
          memoryResidentRecyclerView, nestedScrollLayout, noContentLayout, tvChoosePageTips,
          tvNoContent);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so in the example above the message ends in :id/blur_status_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
