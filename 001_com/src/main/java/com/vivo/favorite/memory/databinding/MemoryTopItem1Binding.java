/*
 * Wraps the memory_top_item_1 view tree: a RelativeLayout root around one required
 * AttachmentContainer. inflate inflates the view, attaches it when asked, and passes it to bind,
 * which finds the container or throws with its resource name.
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

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.AttachmentContainer;

public final class MemoryTopItem1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AttachmentContainer attachmentContainer1;

  private MemoryTopItem1Binding(@NonNull RelativeLayout rootView,
      @NonNull AttachmentContainer attachmentContainer1) {
    this.rootView = rootView;
    this.attachmentContainer1 = attachmentContainer1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryTopItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryTopItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the addView below. That call
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.memory_top_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryTopItem1Binding bind(@NonNull View rootView) {
    int id = R.id.attachment_container_1;
    AttachmentContainer attachmentContainer1 = ViewBindings.findChildViewById(rootView, id);
    // A missing attachment_container_1 throws a NullPointerException whose message carries that
    // resource name.
    if (attachmentContainer1 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so an absent container is reported before a
    // non-RelativeLayout root can throw ClassCastException.
    return new MemoryTopItem1Binding((RelativeLayout) rootView, attachmentContainer1);
  }
}
