/*
 * Wraps one inflated view_recommended_memory_top layout and exposes its root and seven views as
 * typed final fields. The inflate methods build the view tree, attach it to a parent if asked, and
 * pass the root to bind. Callers can also call bind directly on a tree they already hold. bind
 * looks up each required child by resource id in a fixed order and either returns a binding with
 * every field set or throws, so a returned instance never holds a null field.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.TopRecyclerView;

public final class ViewRecommendedMemoryTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMemoryTop;

  @NonNull
  public final ImageView imgMemoryTopArrow;

  @NonNull
  public final ImageView imgMemoryTopContentArrow;

  @NonNull
  public final ImageView imgMemoryTopInfo;

  /**
   * bind assigns this from a generic lookup, so a view of another class under rv_memory_top fails
   * there with ClassCastException.
   */
  @NonNull
  public final TopRecyclerView rvMemoryTop;

  @NonNull
  public final TextView tvMemoryTopHint;

  @NonNull
  public final TextView tvMemoryTopTitle;

  @NonNull
  public final View viewMemoryTopContent;

  private ViewRecommendedMemoryTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMemoryTop, @NonNull ImageView imgMemoryTopArrow,
      @NonNull ImageView imgMemoryTopContentArrow, @NonNull ImageView imgMemoryTopInfo,
      @NonNull TopRecyclerView rvMemoryTop, @NonNull TextView tvMemoryTopHint,
      @NonNull TextView tvMemoryTopTitle, @NonNull View viewMemoryTopContent) {
    this.rootView = rootView;
    this.clMemoryTop = clMemoryTop;
    this.imgMemoryTopArrow = imgMemoryTopArrow;
    this.imgMemoryTopContentArrow = imgMemoryTopContentArrow;
    this.imgMemoryTopInfo = imgMemoryTopInfo;
    this.rvMemoryTop = rvMemoryTop;
    this.tvMemoryTopHint = tvMemoryTopHint;
    this.tvMemoryTopTitle = tvMemoryTopTitle;
    this.viewMemoryTopContent = viewMemoryTopContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendedMemoryTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendedMemoryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params; the attach flag is forced false so
    // that bind always receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.view_recommended_memory_top, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendedMemoryTopBinding bind(@NonNull View rootView) {
    // Leaves the block for the missing-view error below as soon as a required child is absent.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another class fails here with
      // ClassCastException and never reaches the missing-id message.
      ConstraintLayout clMemoryTop = (ConstraintLayout) rootView;

      id = R.id.img_memory_top_arrow;
      ImageView imgMemoryTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMemoryTopArrow == null) {
        break missingId;
      }

      id = R.id.img_memory_top_content_arrow;
      ImageView imgMemoryTopContentArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMemoryTopContentArrow == null) {
        break missingId;
      }

      id = R.id.img_memory_top_info;
      ImageView imgMemoryTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgMemoryTopInfo == null) {
        break missingId;
      }

      id = R.id.rv_memory_top;
      TopRecyclerView rvMemoryTop = ViewBindings.findChildViewById(rootView, id);
      if (rvMemoryTop == null) {
        break missingId;
      }

      id = R.id.tv_memory_top_hint;
      TextView tvMemoryTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryTopHint == null) {
        break missingId;
      }

      id = R.id.tv_memory_top_title;
      TextView tvMemoryTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryTopTitle == null) {
        break missingId;
      }

      id = R.id.view_memory_top_content;
      View viewMemoryTopContent = ViewBindings.findChildViewById(rootView, id);
      if (viewMemoryTopContent == null) {
        break missingId;
      }

      return new ViewRecommendedMemoryTopBinding((ConstraintLayout) rootView, clMemoryTop,
          imgMemoryTopArrow, imgMemoryTopContentArrow, imgMemoryTopInfo, rvMemoryTop,
          tvMemoryTopHint, tvMemoryTopTitle, viewMemoryTopContent);
    }
    // id still holds the last id tried. If the hint view is absent, the message names
    // tv_memory_top_hint, and any later missing views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
