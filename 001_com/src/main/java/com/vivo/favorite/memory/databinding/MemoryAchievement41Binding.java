/*
 * Binds the memory_achievement_4_1 layout: a RelativeLayout root holding a sport_icon image and a
 * FontSizeLimitTextView title. inflate creates the tree and hands its root to bind. bind finds
 * sport_icon, then title, and throws a NullPointerException carrying the resource name of the
 * first child it cannot find. The public field root and getRoot refer to one object.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class MemoryAchievement41Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same instance as rootView, filled from the cast in bind rather than from an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final FontSizeLimitTextView title;

  private MemoryAchievement41Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout root, @NonNull ImageView sportIcon,
      @NonNull FontSizeLimitTextView title) {
    this.rootView = rootView;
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
  public static MemoryAchievement41Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is detached and its XML layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryAchievement41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater leaves the view detached; addView runs only for attachToParent true, which
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_achievement_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryAchievement41Binding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The cast throws ClassCastException for a root that is not a RelativeLayout, before either
      // lookup runs.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_icon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.title;
      // This must resolve to a FontSizeLimitTextView, or the assignment throws ClassCastException;
      // sport_icon is checked first, so it is the one named when both are missing.
      FontSizeLimitTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemoryAchievement41Binding((RelativeLayout) rootView, root, sportIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
