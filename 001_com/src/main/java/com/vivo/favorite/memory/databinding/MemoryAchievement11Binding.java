/*
 * Binds the memory_achievement_1_1 layout, a ConstraintLayout root holding a sport_icon image and
 * a title text. inflate builds the tree and passes its root to bind. bind looks up sport_icon
 * first and then title, and throws a NullPointerException naming the first one it cannot find. The
 * root is kept twice, as rootView behind getRoot and as the public field root.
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

public final class MemoryAchievement11Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same instance as rootView; bind takes it from the root cast, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final TextView title;

  private MemoryAchievement11Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull ImageView sportIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.root = root;
    this.sportIcon = sportIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryAchievement11Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryAchievement11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView runs only when attachToParent is true, so that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_achievement_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryAchievement11Binding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before either
      // lookup.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sport_icon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.title;
      // Checked after sport_icon, so if both children are missing, the message names sport_icon.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemoryAchievement11Binding((ConstraintLayout) rootView, root, sportIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
