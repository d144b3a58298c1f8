/*
 * Wraps the memory_sport_4_2 view tree, a RelativeLayout root containing FontSizeLimitTextView
 * desc and title views and a SquareImageView icon. inflate builds the view, attaches it when
 * requested, then calls bind, which finds each child in turn and fails on the first absent one
 * with its resource name.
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
import com.vivo.favorite.memory.view.SquareImageView;

public final class MemorySport42Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeLimitTextView desc;

  /**
   * Holds the root itself, cast in bind, so root, rootView and getRoot() are one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SquareImageView sportIcon;

  @NonNull
  public final FontSizeLimitTextView title;

  private MemorySport42Binding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeLimitTextView desc, @NonNull RelativeLayout root,
      @NonNull SquareImageView sportIcon, @NonNull FontSizeLimitTextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.root = root;
    this.sportIcon = sportIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemorySport42Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemorySport42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the parent only sets layout params. The
    // addView below attaches the view and throws NullPointerException if attachToParent is true
    // with a null parent.
    View root = inflater.inflate(R.layout.memory_sport_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemorySport42Binding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.desc;
      FontSizeLimitTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, and only after desc has been found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_icon;
      SquareImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.title;
      FontSizeLimitTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemorySport42Binding((RelativeLayout) rootView, desc, root, sportIcon, title);
    }
    // id holds whichever lookup broke out. If desc is absent, it is reported even when the others
    // are absent too, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
