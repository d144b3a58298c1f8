/*
 * Wraps the memory_top_item_0 view tree: a RelativeLayout root and one FontSizeLimitTextView
 * title. inflate creates the view, attaches it to a parent on request, and calls bind, which casts
 * the root and checks that the title exists.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class MemoryTopItem0Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView and getRoot(). It is produced by casting the root in bind, not by
   * a lookup, so it needs no null check.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final FontSizeLimitTextView tvTitle;

  private MemoryTopItem0Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlRoot,
      @NonNull FontSizeLimitTextView tvTitle) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryTopItem0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryTopItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false leaves attaching to the addView below. That call throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.memory_top_item_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryTopItem0Binding bind(@NonNull View rootView) {
    // The cast comes before the title lookup, so a root of the wrong type throws
    // ClassCastException even when the title is absent.
    RelativeLayout rlRoot = (RelativeLayout) rootView;

    int id = R.id.tv_title;
    FontSizeLimitTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MemoryTopItem0Binding((RelativeLayout) rootView, rlRoot, tvTitle);
  }
}
