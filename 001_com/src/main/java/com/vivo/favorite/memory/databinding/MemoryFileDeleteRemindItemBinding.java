/*
 * Gives typed access to the views of the memory_file_delete_remind_item layout, whose root is a
 * LinearLayout holding one AttachmentContainer. Both inflate overloads end in bind. bind looks up
 * that single child and returns a binding that holds the root and the child, or throws an
 * exception naming the missing ID.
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

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.AttachmentContainer;

public final class MemoryFileDeleteRemindItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is never null once constructed, because bind calls the constructor only after the lookup
   * has succeeded.
   */
  @NonNull
  public final AttachmentContainer attachmentContainer;

  private MemoryFileDeleteRemindItemBinding(@NonNull LinearLayout rootView,
      @NonNull AttachmentContainer attachmentContainer) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryFileDeleteRemindItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryFileDeleteRemindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, and
    // that root is the view bind must receive; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.memory_file_delete_remind_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryFileDeleteRemindItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID name.
    int id;
    missingId: {
      id = R.id.attachment_container;
      AttachmentContainer attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new MemoryFileDeleteRemindItemBinding((LinearLayout) rootView, attachmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
