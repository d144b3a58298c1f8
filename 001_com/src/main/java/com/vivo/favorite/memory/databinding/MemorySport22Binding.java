/*
 * Wraps the memory_sport_2_2 view tree, whose root is a LinearLayout holding FontSizeLimitTextView
 * desc and title views and a SquareImageView icon. inflate inflates the view, optionally attaches
 * it, and passes it to bind, which looks up the children in order and throws on the first absent
 * one.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.SquareImageView;

public final class MemorySport22Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontSizeLimitTextView desc;

  /**
   * The same LinearLayout as rootView, taken by a cast in bind rather than a lookup, so getRoot()
   * and this field return one view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SquareImageView sportIcon;

  @NonNull
  public final FontSizeLimitTextView title;

  private MemorySport22Binding(@NonNull LinearLayout rootView,
      @NonNull FontSizeLimitTextView desc, @NonNull LinearLayout root,
      @NonNull SquareImageView sportIcon, @NonNull FontSizeLimitTextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.root = root;
    this.sportIcon = sportIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemorySport22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemorySport22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false leaves attaching to the addView below. With attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.memory_sport_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemorySport22Binding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.desc;
      FontSizeLimitTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only once desc has
      // been found.
      LinearLayout root = (LinearLayout) rootView;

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

      return new MemorySport22Binding((LinearLayout) rootView, desc, root, sportIcon, title);
    }
    // id names the failed lookup. The order is desc, sport_icon, title, so only the earliest
    // absent child appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
