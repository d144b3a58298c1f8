/*
 * Binds the memory_achievement_2_2 layout, a RelativeLayout root with a sport_icon image and a
 * FontSizeLimitTextView title. Either inflate overload creates the view tree and passes it to
 * bind. bind looks up the two children in that order and throws a NullPointerException naming the
 * first id that yields no view. The root is exposed both through getRoot and as the field root.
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

public final class MemoryAchievement22Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same view as rootView; bind fills it by casting the root, not by looking up an id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final FontSizeLimitTextView title;

  private MemoryAchievement22Binding(@NonNull RelativeLayout rootView,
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
  public static MemoryAchievement22Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and its XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryAchievement22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, and only when attachToParent is true, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.memory_achievement_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryAchievement22Binding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // ClassCastException is thrown here if bind receives a root that is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_icon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.title;
      // A title view of any class other than FontSizeLimitTextView throws ClassCastException; with
      // both children absent, the message names sport_icon, since that lookup runs first.
      FontSizeLimitTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemoryAchievement22Binding((RelativeLayout) rootView, root, sportIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
