/*
 * Wraps the memory_sport_1_1 view tree: a RelativeLayout root holding desc and title TextViews and
 * a SquareImageView icon. inflate inflates the layout, adds it to a parent if asked, and passes it
 * to bind. bind resolves each child and throws a NullPointerException naming the first one absent.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.SquareImageView;

public final class MemorySport11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * The same object as rootView and getRoot(): bind casts the root instead of looking up a child,
   * so this field has no missing-view check.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SquareImageView sportIcon;

  @NonNull
  public final TextView title;

  private MemorySport11Binding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull RelativeLayout root, @NonNull SquareImageView sportIcon, @NonNull TextView title) {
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
  public static MemorySport11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemorySport11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the parent only shapes the layout params. The explicit
    // addView attaches the view before binding, and throws NullPointerException if attachToParent
    // is true while parent is null.
    View root = inflater.inflate(R.layout.memory_sport_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemorySport11Binding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here, not with the
      // missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_icon;
      SquareImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemorySport11Binding((RelativeLayout) rootView, desc, root, sportIcon, title);
    }
    // id names whichever lookup broke out. Lookups run desc, sport_icon, title, so if both
    // sport_icon and title are absent, sport_icon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
