/*
 * Binds the memory_achievement_4_2 layout, a RelativeLayout root with a sport_icon image and a
 * FontSizeLimitTextView title. inflate builds the tree and calls bind on its root. bind checks
 * sport_icon before title and throws a NullPointerException with the resource name of the first
 * missing one. The root is reachable both through getRoot and through the field root.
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

public final class MemoryAchievement42Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView; it comes from casting the root, not from a lookup by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final FontSizeLimitTextView title;

  private MemoryAchievement42Binding(@NonNull RelativeLayout rootView,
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
  public static MemoryAchievement42Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryAchievement42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand, and only when attachToParent is true, so that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.memory_achievement_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryAchievement42Binding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException at this cast, before any
      // lookup.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_icon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.title;
      // A view with id title that is not a FontSizeLimitTextView throws ClassCastException; since
      // sport_icon is looked up first, a missing sport_icon is what gets reported when both are
      // absent.
      FontSizeLimitTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemoryAchievement42Binding((RelativeLayout) rootView, root, sportIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
