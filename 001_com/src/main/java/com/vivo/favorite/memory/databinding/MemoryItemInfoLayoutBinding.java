/*
 * Holds typed references to every view of the memory item info layout, so callers can reach them
 * without their own lookups. Either inflate method builds the tree from memory_item_info_layout
 * and hands its root to bind. bind finds each required child by id and passes them, plus a nested
 * binding for the share watermark subtree, to the private constructor. Every field is final and
 * set once, and getRoot returns the same root view that bind received. An absent child, or a root
 * that is not a RelativeLayout, stops binding with an exception, so a partly filled binding is
 * never returned.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.favorite.common.view.LinearFlowingLightView;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.MemoryHighLightTextView;
import com.vivo.favorite.common.widget.MemoryTagView;

/**
 * Implements ViewBinding so code that takes any binding can reach this layout's root through
 * getRoot.
 */
public final class MemoryItemInfoLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind also stores this same object
   * in infoLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View animView;

  @NonNull
  public final MemoryHighLightTextView auxiliaryFold;

  @NonNull
  public final MemoryHighLightTextView auxiliaryUnfold;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final VButton btnAdd;

  @NonNull
  public final VButton collapseBtn;

  @NonNull
  public final FontSizeLimitTextView date;

  @NonNull
  public final TextView dayRemaining;

  @NonNull
  public final LinearFlowingLightView flowingLightView;

  @NonNull
  public final ImageView imgSourceLabel;

  @NonNull
  public final ImageView imgSourceLabelArrow;

  @NonNull
  public final ImageView imgTop;

  /**
   * Filled with the root view itself, not with a child, so infoLayout and getRoot() are one
   * instance.
   */
  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final FrameLayout layoutLabel;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final MemoryTagView memoryTagView;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final VProgressBar progressLoading;

  /**
   * A nested binding, not a View: bind wraps the share_watermark_view subtree with
   * ShareWatermarkLayoutBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final ShareWatermarkLayoutBinding shareWatermarkView;

  @NonNull
  public final MemoryHighLightTextView sourceLabel;

  @NonNull
  public final LinearLayout titleBtnLayout;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final MemoryHighLightTextView titleFold;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final MemoryHighLightTextView titleUnfold;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final FontSizeLimitTextView tvTop;

  @NonNull
  public final TextView tvTopPoint;

  @NonNull
  public final View verticalLine;

  /**
   * Called only from bind after every lookup has succeeded; it stores the arguments and checks
   * nothing itself.
   */
  private MemoryItemInfoLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View animView,
      @NonNull MemoryHighLightTextView auxiliaryFold,
      @NonNull MemoryHighLightTextView auxiliaryUnfold, @NonNull Barrier barrier,
      @NonNull VButton btnAdd, @NonNull VButton collapseBtn, @NonNull FontSizeLimitTextView date,
      @NonNull TextView dayRemaining, @NonNull LinearFlowingLightView flowingLightView,
      @NonNull ImageView imgSourceLabel, @NonNull ImageView imgSourceLabelArrow,
      @NonNull ImageView imgTop, @NonNull RelativeLayout infoLayout,
      @NonNull FrameLayout layoutLabel, @NonNull LinearLayout layoutTags,
      @NonNull MemoryTagView memoryTagView, @NonNull LinearLayout moreLayout,
      @NonNull VProgressBar progressLoading,
      @NonNull ShareWatermarkLayoutBinding shareWatermarkView,
      @NonNull MemoryHighLightTextView sourceLabel, @NonNull LinearLayout titleBtnLayout,
      @NonNull View titleDivider, @NonNull MemoryHighLightTextView titleFold,
      @NonNull RelativeLayout titleLayout, @NonNull MemoryHighLightTextView titleUnfold,
      @NonNull LinearLayout topLayout, @NonNull FontSizeLimitTextView tvTop,
      @NonNull TextView tvTopPoint, @NonNull View verticalLine) {
    this.rootView = rootView;
    this.animView = animView;
    this.auxiliaryFold = auxiliaryFold;
    this.auxiliaryUnfold = auxiliaryUnfold;
    this.barrier = barrier;
    this.btnAdd = btnAdd;
    this.collapseBtn = collapseBtn;
    this.date = date;
    this.dayRemaining = dayRemaining;
    this.flowingLightView = flowingLightView;
    this.imgSourceLabel = imgSourceLabel;
    this.imgSourceLabelArrow = imgSourceLabelArrow;
    this.imgTop = imgTop;
    this.infoLayout = infoLayout;
    this.layoutLabel = layoutLabel;
    this.layoutTags = layoutTags;
    this.memoryTagView = memoryTagView;
    this.moreLayout = moreLayout;
    this.progressLoading = progressLoading;
    this.shareWatermarkView = shareWatermarkView;
    this.sourceLabel = sourceLabel;
    this.titleBtnLayout = titleBtnLayout;
    this.titleDivider = titleDivider;
    this.titleFold = titleFold;
    this.titleLayout = titleLayout;
    this.titleUnfold = titleUnfold;
    this.topLayout = topLayout;
    this.tvTop = tvTop;
    this.tvTopPoint = tvTopPoint;
    this.verticalLine = verticalLine;
  }

  /**
   * Returns the view given to bind, typed as RelativeLayout; the casts in bind guarantee that type
   * for any binding that exists.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is returned detached and the caller must add
   * it to a hierarchy.
   */
  @NonNull
  public static MemoryItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here lets the root's layout attributes be resolved against it, while attaching
    // is left to the addView below; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.memory_item_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  /**
   * Looks the children up in a fixed order from anim_view to vertical_line and stops at the first
   * one not found. Example: with anim_view through barrier present but btn_add absent, id last
   * holds R.id.btn_add, the break leaves the block, and the message ends with that id's resource
   * name.
   */
  @NonNull
  public static MemoryItemInfoLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // Each step writes its id before searching, so after a break id names exactly the view that
    // failed.
    missingId: {
      id = R.id.anim_view;
      // findChildViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment instead of yielding null.
      View animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.auxiliary_fold;
      MemoryHighLightTextView auxiliaryFold = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryFold == null) {
        break missingId;
      }

      id = R.id.auxiliary_unfold;
      MemoryHighLightTextView auxiliaryUnfold = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryUnfold == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_add;
      VButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.collapse_btn;
      VButton collapseBtn = ViewBindings.findChildViewById(rootView, id);
      if (collapseBtn == null) {
        break missingId;
      }

      id = R.id.date;
      FontSizeLimitTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day_remaining;
      TextView dayRemaining = ViewBindings.findChildViewById(rootView, id);
      if (dayRemaining == null) {
        break missingId;
      }

      id = R.id.flowingLightView;
      LinearFlowingLightView flowingLightView = ViewBindings.findChildViewById(rootView, id);
      if (flowingLightView == null) {
        break missingId;
      }

      id = R.id.img_source_label;
      ImageView imgSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (imgSourceLabel == null) {
        break missingId;
      }

      id = R.id.img_source_label_arrow;
      ImageView imgSourceLabelArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgSourceLabelArrow == null) {
        break missingId;
      }

      id = R.id.img_top;
      ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      // The root itself is the info layout; this cast runs after the first twelve lookups and
      // throws ClassCastException for any root that is not a RelativeLayout.
      RelativeLayout infoLayout = (RelativeLayout) rootView;

      id = R.id.layout_label;
      FrameLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.memory_tag_view;
      MemoryTagView memoryTagView = ViewBindings.findChildViewById(rootView, id);
      if (memoryTagView == null) {
        break missingId;
      }

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      VProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.share_watermark_view;
      // Kept as a plain View because it is only handed to the nested binding below.
      View shareWatermarkView = ViewBindings.findChildViewById(rootView, id);
      if (shareWatermarkView == null) {
        break missingId;
      }
      // An exception from the nested bind ends this bind too, and the lookups after it are
      // skipped.
      ShareWatermarkLayoutBinding binding_shareWatermarkView = ShareWatermarkLayoutBinding.bind(shareWatermarkView);

      id = R.id.source_label;
      MemoryHighLightTextView sourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (sourceLabel == null) {
        break missingId;
      }

      id = R.id.title_btn_layout;
      LinearLayout titleBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBtnLayout == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.title_fold;
      MemoryHighLightTextView titleFold = ViewBindings.findChildViewById(rootView, id);
      if (titleFold == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_unfold;
      MemoryHighLightTextView titleUnfold = ViewBindings.findChildViewById(rootView, id);
      if (titleUnfold == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_top;
      FontSizeLimitTextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_top_point;
      TextView tvTopPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPoint == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // rootView gets the root cast again while infoLayout already holds it, so the binding keeps
      // one instance under two names.
      return new MemoryItemInfoLayoutBinding((RelativeLayout) rootView, animView, auxiliaryFold,
          auxiliaryUnfold, barrier, btnAdd, collapseBtn, date, dayRemaining, flowingLightView,
          imgSourceLabel, imgSourceLabelArrow, imgTop, infoLayout, layoutLabel, layoutTags,
          memoryTagView, moreLayout, progressLoading, binding_shareWatermarkView, sourceLabel,
          titleBtnLayout, titleDivider, titleFold, titleLayout, titleUnfold, topLayout, tvTop,
          tvTopPoint, verticalLine);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so the message tells which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
