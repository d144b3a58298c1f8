/*
 * Binds the fragment_memory_classification_list_layout layout, whose root is a ConstraintLayout,
 * to six typed child fields. Both inflate overloads end in bind, which looks up the children in a
 * fixed order. bind either returns a fully populated instance or throws a NullPointerException
 * naming the first id it could not find.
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

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.widget.sideslip.SlipRecyclerView;

/**
 * View binding for the fragment_memory_classification_list_layout layout.
 */
public final class FragmentMemoryClassificationListLayoutBinding implements ViewBinding {
  /**
   * Holds the same object that bind received. getRoot returns it typed as ConstraintLayout, which
   * is the class bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurNavigationBarLayout blurNavigationLayout;

  @NonNull
  public final BlurStatusBarLayout blurStatusLayout;

  @NonNull
  public final VLinearMenuView bottomDeleteMenu;

  @NonNull
  public final VToolbar commonToolBar;

  @NonNull
  public final SlipRecyclerView memoryClassificationListRv;

  @NonNull
  public final SpringScrollLayout memoryClassificationListScrollLayout;

  /**
   * Reached only from bind once all six lookups have succeeded, so no field is ever null.
   */
  private FragmentMemoryClassificationListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurNavigationBarLayout blurNavigationLayout,
      @NonNull BlurStatusBarLayout blurStatusLayout, @NonNull VLinearMenuView bottomDeleteMenu,
      @NonNull VToolbar commonToolBar, @NonNull SlipRecyclerView memoryClassificationListRv,
      @NonNull SpringScrollLayout memoryClassificationListScrollLayout) {
    this.rootView = rootView;
    this.blurNavigationLayout = blurNavigationLayout;
    this.blurStatusLayout = blurStatusLayout;
    this.bottomDeleteMenu = bottomDeleteMenu;
    this.commonToolBar = commonToolBar;
    this.memoryClassificationListRv = memoryClassificationListRv;
    this.memoryClassificationListScrollLayout = memoryClassificationListScrollLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryClassificationListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater is still called with false
   * so that it returns the layout root; that root is then added to parent with the layout params
   * built for it.
   */
  @NonNull
  public static FragmentMemoryClassificationListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_memory_classification_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryClassificationListLayoutBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource id.
    int id;
    // The order of the steps decides which id is reported when several are missing. For example,
    // with both bottom_delete_menu and common_tool_bar absent, the break happens at
    // bottom_delete_menu and common_tool_bar is never looked up.
    missingId: {
      id = R.id.blur_navigation_layout;
      BlurNavigationBarLayout blurNavigationLayout = (BlurNavigationBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurNavigationLayout == null) {
        break missingId;
      }

      id = R.id.blur_status_layout;
      BlurStatusBarLayout blurStatusLayout = (BlurStatusBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurStatusLayout == null) {
        break missingId;
      }

      id = R.id.bottom_delete_menu;
      VLinearMenuView bottomDeleteMenu = (VLinearMenuView) ViewBindings.findChildViewById(rootView, id);
      if (bottomDeleteMenu == null) {
        break missingId;
      }

      id = R.id.common_tool_bar;
      VToolbar commonToolBar = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (commonToolBar == null) {
        break missingId;
      }

      id = R.id.memory_classification_list_rv;
      SlipRecyclerView memoryClassificationListRv = (SlipRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (memoryClassificationListRv == null) {
        break missingId;
      }

      id = R.id.memory_classification_list_scroll_layout;
      // A view under this id whose class is not SpringScrollLayout makes the cast throw a
      // ClassCastException rather than the missing-view error.
      SpringScrollLayout memoryClassificationListScrollLayout =
          (SpringScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (memoryClassificationListScrollLayout == null) {
        break missingId;
      }

      return new FragmentMemoryClassificationListLayoutBinding((ConstraintLayout) rootView,
          blurNavigationLayout, blurStatusLayout, bottomDeleteMenu, commonToolBar,
          memoryClassificationListRv, memoryClassificationListScrollLayout);
    }
    // id still holds the value set just before the failed lookup. Its resource name, such as one
    // ending in :id/bottom_delete_menu, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
