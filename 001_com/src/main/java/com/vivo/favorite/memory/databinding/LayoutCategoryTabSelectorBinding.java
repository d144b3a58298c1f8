/*
 * Binds layout_category_tab_selector, a RelativeLayout root with two FrameLayouts, two tab
 * widgets, a TextView and an ImageView. inflate creates the root and passes it to bind, which
 * looks up all six children in a fixed order and builds the binding only when every one is
 * present. Otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.moduletab.VModuleTabLayout;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.vivo.favorite.memory.R;

public final class LayoutCategoryTabSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layoutFilter;

  @NonNull
  public final VModuleTabLayout recycleTab;

  @NonNull
  public final FrameLayout rlTabLayout;

  @NonNull
  public final VTabLayoutWithIcon tabLayoutSubtitleIcon;

  @NonNull
  public final TextView viewFilter;

  @NonNull
  public final ImageView viewImage;

  /**
   * Private, so instances exist only after bind has found all six children.
   */
  private LayoutCategoryTabSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutFilter, @NonNull VModuleTabLayout recycleTab,
      @NonNull FrameLayout rlTabLayout, @NonNull VTabLayoutWithIcon tabLayoutSubtitleIcon,
      @NonNull TextView viewFilter, @NonNull ImageView viewImage) {
    this.rootView = rootView;
    this.layoutFilter = layoutFilter;
    this.recycleTab = recycleTab;
    this.rlTabLayout = rlTabLayout;
    this.tabLayoutSubtitleIcon = tabLayoutSubtitleIcon;
    this.viewFilter = viewFilter;
    this.viewImage = viewImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoryTabSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoryTabSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.layout_category_tab_selector, parent, false);
    // parent must be non-null when attachToParent is true, because the root is added to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoryTabSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of the lookups decides which id is reported when several are absent: if both
      // recycle_tab and view_image are missing, only recycle_tab appears in the message.
      id = R.id.layout_filter;
      FrameLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.recycle_tab;
      VModuleTabLayout recycleTab = ViewBindings.findChildViewById(rootView, id);
      if (recycleTab == null) {
        break missingId;
      }

      id = R.id.rl_tab_layout;
      FrameLayout rlTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTabLayout == null) {
        break missingId;
      }

      // The id must match the layout exactly, including its capital L; renaming it in the layout
      // breaks this reference at build time.
      id = R.id.tabLayout_subtitle_icon;
      // The result is assigned to a VTabLayoutWithIcon, so a view of another type with this id
      // throws ClassCastException here rather than producing null.
      VTabLayoutWithIcon tabLayoutSubtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutSubtitleIcon == null) {
        break missingId;
      }

      id = R.id.view_filter;
      TextView viewFilter = ViewBindings.findChildViewById(rootView, id);
      if (viewFilter == null) {
        break missingId;
      }

      id = R.id.view_image;
      ImageView viewImage = ViewBindings.findChildViewById(rootView, id);
      if (viewImage == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new LayoutCategoryTabSelectorBinding((RelativeLayout) rootView, layoutFilter,
          recycleTab, rlTabLayout, tabLayoutSubtitleIcon, viewFilter, viewImage);
    }
    // Reports the id held when the block was left, as its resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
