/*
 * Binds the content tag item layout, a LinearLayout root with one required text view, tv_tag_item.
 * Callers inflate through either inflate overload or call bind on an existing root. bind throws a
 * NullPointerException naming tv_tag_item when that child is absent.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class MemoryContentTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTagItem;

  private MemoryContentTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTagItem) {
    this.rootView = rootView;
    this.tvTagItem = tvTagItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryContentTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryContentTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView runs only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.memory_content_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryContentTagItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.tv_tag_item;
      // The lookup covers only the root's descendants; a tv_tag_item view that is not a TextView
      // throws ClassCastException here.
      TextView tvTagItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTagItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this cast runs only after the
      // child lookup succeeds.
      return new MemoryContentTagItemBinding((LinearLayout) rootView, tvTagItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
