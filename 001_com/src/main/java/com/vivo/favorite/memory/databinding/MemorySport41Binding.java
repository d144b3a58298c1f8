/*
 * Wraps the memory_sport_4_1 view tree: a RelativeLayout root with FontSizeLimitTextView desc and
 * title views and a SquareImageView icon. inflate creates the view, attaches it to a parent when
 * asked, and hands it to bind, which resolves each child and throws a NullPointerException naming
 * the first absent id.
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

public final class MemorySport41Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeLimitTextView desc;

  /**
   * Not a separate child: bind casts the root, so this is the same RelativeLayout that getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SquareImageView sportIcon;

  @NonNull
  public final FontSizeLimitTextView title;

  private MemorySport41Binding(@NonNull RelativeLayout rootView,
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
  public static MemorySport41Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemorySport41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, because false is passed. The addView below attaches
    // the view, and throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.memory_sport_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemorySport41Binding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.desc;
      FontSizeLimitTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // This cast needs no lookup. A non-RelativeLayout root throws ClassCastException here, after
      // desc has been found.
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

      return new MemorySport41Binding((RelativeLayout) rootView, desc, root, sportIcon, title);
    }
    // For example, with desc present but sport_icon absent, the break leaves id at sport_icon and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
