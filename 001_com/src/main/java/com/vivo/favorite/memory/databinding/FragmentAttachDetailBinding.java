/*
 * Binds the fragment_attach_detail layout, whose LinearLayout root holds a toolbar, a blurred top
 * layout, a nested scroll layout, a pager with its page indicator, and a plain view. The inflate
 * methods build the views and pass the root to bind. bind looks up each child by id and throws on
 * the first one that is absent, so a binding exists only when every field is filled. The fields
 * are final and set once in the private constructor.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.memory.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public final class FragmentAttachDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blackView;

  @NonNull
  public final VPageIndicator demoIndicatorLayout;

  @NonNull
  public final NestedScrollLayout3 nestedlayout;

  /**
   * Holds the root itself rather than a looked-up child, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout rootContent;

  @NonNull
  public final VToolbar toolbar;

  @NonNull
  public final VBlurLinearLayout topLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  private FragmentAttachDetailBinding(@NonNull LinearLayout rootView, @NonNull View blackView,
      @NonNull VPageIndicator demoIndicatorLayout, @NonNull NestedScrollLayout3 nestedlayout,
      @NonNull LinearLayout rootContent, @NonNull VToolbar toolbar,
      @NonNull VBlurLinearLayout topLayout, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.blackView = blackView;
    this.demoIndicatorLayout = demoIndicatorLayout;
    this.nestedlayout = nestedlayout;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view; it is added below only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_attach_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the missing view. For
    // example, if black_view is found but demo_indicator_Layout is not, the message names
    // demo_indicator_Layout and no later ids are checked.
    missingId: {
      View blackView;
      id = R.id.black_view;
      // findChildViewById looks among the root's descendants; a found view of the wrong type fails
      // at this assignment with ClassCastException.
      blackView = ViewBindings.findChildViewById(rootView, id);
      if (blackView == null) {
        break missingId;
      }

      VPageIndicator demoIndicatorLayout;
      id = R.id.demo_indicator_Layout;
      demoIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (demoIndicatorLayout == null) {
        break missingId;
      }

      NestedScrollLayout3 nestedlayout;
      id = R.id.nestedlayout;
      nestedlayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedlayout == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is reused, cast to LinearLayout.
      LinearLayout rootContent = (LinearLayout) rootView;

      VToolbar toolbar;
      id = R.id.toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      VBlurLinearLayout topLayout;
      id = R.id.top_layout;
      topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      ViewPager2 viewpager2;
      id = R.id.viewpager2;
      viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      return new FragmentAttachDetailBinding((LinearLayout) rootView, blackView, demoIndicatorLayout,
          nestedlayout, rootContent, toolbar, topLayout, viewpager2);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
