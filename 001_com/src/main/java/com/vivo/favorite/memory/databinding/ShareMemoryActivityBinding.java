/*
 * Binds the share_memory_activity resource, rooted in a RelativeLayout, and gathers its toolbar,
 * blur bars, bottom menu, scroll containers, content area and watermark into one object. inflate
 * hands the inflated tree to bind, which looks up nine child IDs in a fixed order and builds the
 * binding only when every one is found. The watermark entry is not a plain view: the found view is
 * passed to ShareWatermarkLayoutBinding.bind, so this binding carries that nested binding and also
 * depends on the included layout's own required view.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.view.BlockingLayout;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.R;

public final class ShareMemoryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlurNavigationBarLayout blurNavigationBar;

  @NonNull
  public final BlurStatusBarLayout blurStatusLayout;

  @NonNull
  public final VLinearMenuView bottomLayout;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final BlockingLayout memoryContainer;

  @NonNull
  public final SpringScrollLayout nestedLayout;

  @NonNull
  public final VFastNestedScrollView nestedScrollView;

  /**
   * This field holds a nested binding rather than a view; its getRoot returns the view found under
   * share_watermark_view.
   */
  @NonNull
  public final ShareWatermarkLayoutBinding shareWatermarkView;

  @NonNull
  public final VToolbar toolbar;

  private ShareMemoryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BlurNavigationBarLayout blurNavigationBar,
      @NonNull BlurStatusBarLayout blurStatusLayout, @NonNull VLinearMenuView bottomLayout,
      @NonNull ConstraintLayout llContent, @NonNull BlockingLayout memoryContainer,
      @NonNull SpringScrollLayout nestedLayout, @NonNull VFastNestedScrollView nestedScrollView,
      @NonNull ShareWatermarkLayoutBinding shareWatermarkView, @NonNull VToolbar toolbar) {
    this.rootView = rootView;
    this.blurNavigationBar = blurNavigationBar;
    this.blurStatusLayout = blurStatusLayout;
    this.bottomLayout = bottomLayout;
    this.llContent = llContent;
    this.memoryContainer = memoryContainer;
    this.nestedLayout = nestedLayout;
    this.nestedScrollView = nestedScrollView;
    this.shareWatermarkView = shareWatermarkView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMemoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMemoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but the inflater never attaches; addView runs only
    // when the flag is set, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.share_memory_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareMemoryActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so the throw at the end reports the first missing view; when
    // several are absent, the order of lookups here decides which name appears in the message.
    missingId: {
      id = R.id.blur_navigation_bar;
      BlurNavigationBarLayout blurNavigationBar = (BlurNavigationBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurNavigationBar == null) {
        break missingId;
      }

      id = R.id.blur_status_layout;
      BlurStatusBarLayout blurStatusLayout = (BlurStatusBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurStatusLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      VLinearMenuView bottomLayout = (VLinearMenuView) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.memory_container;
      BlockingLayout memoryContainer = (BlockingLayout) ViewBindings.findChildViewById(rootView, id);
      if (memoryContainer == null) {
        break missingId;
      }

      id = R.id.nested_layout;
      SpringScrollLayout nestedLayout = (SpringScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (nestedLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      VFastNestedScrollView nestedScrollView = (VFastNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.share_watermark_view;
      // The included view is fetched as a plain View because its type is checked by the nested
      // bind, which casts it to LinearLayout.
      View shareWatermarkView = ViewBindings.findChildViewById(rootView, id);
      if (shareWatermarkView == null) {
        break missingId;
      }
      // This runs before the toolbar lookup, so if tv_watermark is missing inside the included
      // layout, the nested bind throws its own NullPointerException naming tv_watermark, and a
      // missing toolbar is not reported in that case.
      ShareWatermarkLayoutBinding binding_shareWatermarkView = ShareWatermarkLayoutBinding.bind(shareWatermarkView);

      id = R.id.toolbar;
      VToolbar toolbar = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShareMemoryActivityBinding((RelativeLayout) rootView, blurNavigationBar,
          blurStatusLayout, bottomLayout, llContent, memoryContainer, nestedLayout, nestedScrollView,
          binding_shareWatermarkView, toolbar);
    }
    // Reached only through a break, so id here is the ID whose lookup returned null, resolved to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
