/*
 * Binds the views of the fragment_recommended_memory layout to typed final fields so callers reach
 * them without repeated lookups. The inflate methods build the view tree from the layout resource,
 * add it to a parent only when asked, and hand the root to bind. bind finds each required child by
 * id, checks that it exists, and passes all of them to the private constructor. If any child is
 * missing, bind throws instead of returning a partial object, so every field is non-null once an
 * instance exists. The root must be a VCommonLayoutCoordinator and is held twice, as rootView and
 * as memoryRootView.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.EmptyRecycleView;

/**
 * Holds one reference per required view, and instances come only from bind, reached directly or
 * through inflate, because the constructor is private.
 */
public final class FragmentRecommendedMemoryBinding implements ViewBinding {
  /**
   * The view the binding was built from; getRoot returns it, and it is the same object as
   * memoryRootView.
   */
  @NonNull
  private final VCommonLayoutCoordinator rootView;

  @NonNull
  public final ConstraintLayout addFreeNoteLayout;

  @NonNull
  public final VLinearMenuView bottomLinearMenu;

  @NonNull
  public final VButton btnAddFreeNotes;

  @NonNull
  public final VButton btnToOpen;

  @NonNull
  public final LinearLayout contentFreeNotes;

  @NonNull
  public final LinearLayout contentIntelligentMemory;

  @NonNull
  public final TextView descFreeNotes;

  @NonNull
  public final LinearLayout detailsContentFreeNotes;

  @NonNull
  public final TextView detailsFreeNotes;

  @NonNull
  public final TextView detailsIntelligentMemory;

  @NonNull
  public final TextView detailsTitleFreeNotes;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LottieAnimationView lavNoContent;

  @NonNull
  public final LinearLayout layoutEmptyAllContent;

  @NonNull
  public final LinearLayout layoutEmptyOtherContent;

  @NonNull
  public final LinearLayout layoutEmptyOtherType;

  @NonNull
  public final View layoutEmptyTopView;

  /**
   * Only the stub placeholder is held here; once the stub is inflated it leaves the hierarchy, so
   * the view it produces has to be taken from the inflate call rather than from this field.
   */
  @NonNull
  public final ViewStub mapViewStub;

  @NonNull
  public final EmptyRecycleView memoryRecyclerView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it and getRoot() return
   * the same object.
   */
  @NonNull
  public final VCommonLayoutCoordinator memoryRootView;

  @NonNull
  public final BlurNavigationBarLayout navigationBar;

  @NonNull
  public final VSmartRefreshLayout nestedScrollLayout;

  @NonNull
  public final VGridLinearLayout noContentLayout;

  @NonNull
  public final VFastNestedScrollView nsvNoContentLayout;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView titleFreeNotes;

  @NonNull
  public final TextView titleIntelligentMemory;

  @NonNull
  public final FrameLayout topAnimLayout;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final TextView tvNoContentHint;

  /**
   * Only stores the views bind has already found and checks nothing itself, so the non-null
   * guarantee rests entirely on bind.
   */
  private FragmentRecommendedMemoryBinding(@NonNull VCommonLayoutCoordinator rootView,
      @NonNull ConstraintLayout addFreeNoteLayout, @NonNull VLinearMenuView bottomLinearMenu,
      @NonNull VButton btnAddFreeNotes, @NonNull VButton btnToOpen,
      @NonNull LinearLayout contentFreeNotes, @NonNull LinearLayout contentIntelligentMemory,
      @NonNull TextView descFreeNotes, @NonNull LinearLayout detailsContentFreeNotes,
      @NonNull TextView detailsFreeNotes, @NonNull TextView detailsIntelligentMemory,
      @NonNull TextView detailsTitleFreeNotes, @NonNull ImageView imgIcon,
      @NonNull LottieAnimationView lavNoContent, @NonNull LinearLayout layoutEmptyAllContent,
      @NonNull LinearLayout layoutEmptyOtherContent, @NonNull LinearLayout layoutEmptyOtherType,
      @NonNull View layoutEmptyTopView, @NonNull ViewStub mapViewStub,
      @NonNull EmptyRecycleView memoryRecyclerView,
      @NonNull VCommonLayoutCoordinator memoryRootView, @NonNull BlurNavigationBarLayout navigationBar,
      @NonNull VSmartRefreshLayout nestedScrollLayout, @NonNull VGridLinearLayout noContentLayout,
      @NonNull VFastNestedScrollView nsvNoContentLayout, @NonNull View titleDivider,
      @NonNull TextView titleFreeNotes, @NonNull TextView titleIntelligentMemory,
      @NonNull FrameLayout topAnimLayout, @NonNull TextView tvNoContent,
      @NonNull TextView tvNoContentHint) {
    this.rootView = rootView;
    this.addFreeNoteLayout = addFreeNoteLayout;
    this.bottomLinearMenu = bottomLinearMenu;
    this.btnAddFreeNotes = btnAddFreeNotes;
    this.btnToOpen = btnToOpen;
    this.contentFreeNotes = contentFreeNotes;
    this.contentIntelligentMemory = contentIntelligentMemory;
    this.descFreeNotes = descFreeNotes;
    this.detailsContentFreeNotes = detailsContentFreeNotes;
    this.detailsFreeNotes = detailsFreeNotes;
    this.detailsIntelligentMemory = detailsIntelligentMemory;
    this.detailsTitleFreeNotes = detailsTitleFreeNotes;
    this.imgIcon = imgIcon;
    this.lavNoContent = lavNoContent;
    this.layoutEmptyAllContent = layoutEmptyAllContent;
    this.layoutEmptyOtherContent = layoutEmptyOtherContent;
    this.layoutEmptyOtherType = layoutEmptyOtherType;
    this.layoutEmptyTopView = layoutEmptyTopView;
    this.mapViewStub = mapViewStub;
    this.memoryRecyclerView = memoryRecyclerView;
    this.memoryRootView = memoryRootView;
    this.navigationBar = navigationBar;
    this.nestedScrollLayout = nestedScrollLayout;
    this.noContentLayout = noContentLayout;
    this.nsvNoContentLayout = nsvNoContentLayout;
    this.titleDivider = titleDivider;
    this.titleFreeNotes = titleFreeNotes;
    this.titleIntelligentMemory = titleIntelligentMemory;
    this.topAnimLayout = topAnimLayout;
    this.tvNoContent = tvNoContent;
    this.tvNoContentHint = tvNoContentHint;
  }

  /**
   * Narrows the ViewBinding return type to the layout's actual root class, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public VCommonLayoutCoordinator getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attachToParent false, so the root comes
   * back detached and the caller must add it to a container.
   */
  @NonNull
  public static FragmentRecommendedMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because parent.addView is called on
   * it; with false, a given parent is only passed to the inflater to build the root's layout
   * parameters.
   */
  @NonNull
  public static FragmentRecommendedMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root itself; passing true
    // here would make inflate return the parent instead, and bind would then search the wrong
    // tree.
    View root = inflater.inflate(R.layout.fragment_recommended_memory, parent, false);
    // Attaching only after inflation keeps the layout params computed from the parent while still
    // returning the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root from any source, such as a view that was already inflated. A view found under
   * an id but of another class fails its assignment with a ClassCastException rather than this
   * method's NullPointerException.
   */
  @NonNull
  public static FragmentRecommendedMemoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step stores the id before the lookup, so when the block is left early, id names the
    // view whose check failed and not the previous one.
    missingId: {
      id = R.id.add_free_note_layout;
      // findChildViewById searches the root's descendants, not the root itself; if the root is not
      // a ViewGroup, nothing can be found and bind fails on this first id.
      ConstraintLayout addFreeNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFreeNoteLayout == null) {
        break missingId;
      }

      id = R.id.bottom_linear_menu;
      VLinearMenuView bottomLinearMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearMenu == null) {
        break missingId;
      }

      id = R.id.btn_add_free_notes;
      VButton btnAddFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFreeNotes == null) {
        break missingId;
      }

      id = R.id.btn_to_open;
      VButton btnToOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnToOpen == null) {
        break missingId;
      }

      id = R.id.content_free_notes;
      LinearLayout contentFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (contentFreeNotes == null) {
        break missingId;
      }

      id = R.id.content_intelligent_memory;
      LinearLayout contentIntelligentMemory = ViewBindings.findChildViewById(rootView, id);
      if (contentIntelligentMemory == null) {
        break missingId;
      }

      id = R.id.desc_free_notes;
      TextView descFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (descFreeNotes == null) {
        break missingId;
      }

      id = R.id.details_content_free_notes;
      LinearLayout detailsContentFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (detailsContentFreeNotes == null) {
        break missingId;
      }

      id = R.id.details_free_notes;
      TextView detailsFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (detailsFreeNotes == null) {
        break missingId;
      }

      id = R.id.details_intelligent_memory;
      TextView detailsIntelligentMemory = ViewBindings.findChildViewById(rootView, id);
      if (detailsIntelligentMemory == null) {
        break missingId;
      }

      id = R.id.details_title_free_notes;
      TextView detailsTitleFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitleFreeNotes == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lav_no_content;
      LottieAnimationView lavNoContent = ViewBindings.findChildViewById(rootView, id);
      if (lavNoContent == null) {
        break missingId;
      }

      id = R.id.layout_empty_all_content;
      LinearLayout layoutEmptyAllContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyAllContent == null) {
        break missingId;
      }

      id = R.id.layout_empty_other_content;
      LinearLayout layoutEmptyOtherContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyOtherContent == null) {
        break missingId;
      }

      id = R.id.layout_empty_other_type;
      LinearLayout layoutEmptyOtherType = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyOtherType == null) {
        break missingId;
      }

      id = R.id.layout_empty_top_view;
      View layoutEmptyTopView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyTopView == null) {
        break missingId;
      }

      id = R.id.map_view_stub;
      ViewStub mapViewStub = ViewBindings.findChildViewById(rootView, id);
      if (mapViewStub == null) {
        break missingId;
      }

      id = R.id.memory_recycler_view;
      EmptyRecycleView memoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memoryRecyclerView == null) {
        break missingId;
      }

      // This cast is not tied to any id and sits between lookups, so a root of another class
      // throws ClassCastException here, after the earlier children were found but before the
      // remaining ones are checked.
      VCommonLayoutCoordinator memoryRootView = (VCommonLayoutCoordinator) rootView;

      id = R.id.navigation_bar;
      BlurNavigationBarLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      VSmartRefreshLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.no_content_layout;
      VGridLinearLayout noContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (noContentLayout == null) {
        break missingId;
      }

      id = R.id.nsv_no_content_layout;
      VFastNestedScrollView nsvNoContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsvNoContentLayout == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.title_free_notes;
      TextView titleFreeNotes = ViewBindings.findChildViewById(rootView, id);
      if (titleFreeNotes == null) {
        break missingId;
      }

      id = R.id.title_intelligent_memory;
      TextView titleIntelligentMemory = ViewBindings.findChildViewById(rootView, id);
      if (titleIntelligentMemory == null) {
        break missingId;
      }

      id = R.id.top_anim_layout;
      FrameLayout topAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (topAnimLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.tv_no_content_hint;
      TextView tvNoContentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentHint == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast once more for the rootView
      // field, which ends up as the same object as memoryRootView.
      return new FragmentRecommendedMemoryBinding((VCommonLayoutCoordinator) rootView,
          addFreeNoteLayout, bottomLinearMenu, btnAddFreeNotes, btnToOpen, contentFreeNotes,
          contentIntelligentMemory, descFreeNotes, detailsContentFreeNotes, detailsFreeNotes,
          detailsIntelligentMemory, detailsTitleFreeNotes, imgIcon, lavNoContent,
          layoutEmptyAllContent, layoutEmptyOtherContent, layoutEmptyOtherType, layoutEmptyTopView,
          mapViewStub, memoryRecyclerView, memoryRootView, navigationBar, nestedScrollLayout,
          noContentLayout, nsvNoContentLayout, titleDivider, titleFreeNotes, titleIntelligentMemory,
          topAnimLayout, tvNoContent, tvNoContentHint);
    }
    // getResourceName turns the numeric id back into a readable name of the form package:id/entry,
    // for example ending in id/title_divider when that view is absent; an id unknown to the
    // resources would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception; no partially filled instance
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
