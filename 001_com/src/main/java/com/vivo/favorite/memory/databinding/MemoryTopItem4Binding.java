/*
 * Exposes the memory_top_item_4 layout as a ViewBinding with a RelativeLayout root and four final
 * AttachmentContainer fields, set only by the private constructor. Both inflate overloads build
 * the view tree and pass its root to bind, which can also take an existing root. bind fills the
 * fields by id in order 1 to 4 and aborts with a NullPointerException naming any absent child.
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

public final class MemoryTopItem4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AttachmentContainer attachmentContainer1;

  @NonNull
  public final AttachmentContainer attachmentContainer2;

  @NonNull
  public final AttachmentContainer attachmentContainer3;

  /**
   * The fourth slot; bind only reaches its lookup after containers 1 to 3 were all found.
   */
  @NonNull
  public final AttachmentContainer attachmentContainer4;

  private MemoryTopItem4Binding(@NonNull RelativeLayout rootView,
      @NonNull AttachmentContainer attachmentContainer1,
      @NonNull AttachmentContainer attachmentContainer2,
      @NonNull AttachmentContainer attachmentContainer3,
      @NonNull AttachmentContainer attachmentContainer4) {
    this.rootView = rootView;
    this.attachmentContainer1 = attachmentContainer1;
    this.attachmentContainer2 = attachmentContainer2;
    this.attachmentContainer3 = attachmentContainer3;
    this.attachmentContainer4 = attachmentContainer4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryTopItem4Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false, so the
    // caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryTopItem4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root even when parent is given; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.memory_top_item_4, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryTopItem4Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.attachment_container_1;
      AttachmentContainer attachmentContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer1 == null) {
        break missingId;
      }

      id = R.id.attachment_container_2;
      AttachmentContainer attachmentContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer2 == null) {
        break missingId;
      }

      id = R.id.attachment_container_3;
      AttachmentContainer attachmentContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer3 == null) {
        break missingId;
      }

      id = R.id.attachment_container_4;
      AttachmentContainer attachmentContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer4 == null) {
        break missingId;
      }

      return new MemoryTopItem4Binding((RelativeLayout) rootView, attachmentContainer1,
          attachmentContainer2, attachmentContainer3, attachmentContainer4);
    }
    // For example, if only attachment_container_4 is missing, the first three lookups pass, id
    // ends as R.id.attachment_container_4, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
