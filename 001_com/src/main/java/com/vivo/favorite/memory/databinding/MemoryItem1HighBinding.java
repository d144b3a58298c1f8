/*
 * Binds R.layout.memory_item_1_high, a single-slot variant, to typed fields, including a nested
 * binding for an included info section. inflate creates the tree and delegates to bind, which
 * resolves four ids in order and fails fast with a NullPointerException naming the first one it
 * cannot find.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.AttachmentContainer;
import com.vivo.favorite.memory.view.MoodGroupView;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

public final class MemoryItem1HighBinding implements ViewBinding {
  @NonNull
  private final SlipCheckableListItem rootView;

  @NonNull
  public final AttachmentContainer attachmentContainer1;

  /**
   * In this layout, container is a ConstraintLayout, unlike the RelativeLayout used under the same
   * id by the multi-slot item bindings.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MemoryItemInfoLayoutBinding infoLayout;

  @NonNull
  public final MoodGroupView mood;

  private MemoryItem1HighBinding(@NonNull SlipCheckableListItem rootView,
      @NonNull AttachmentContainer attachmentContainer1, @NonNull ConstraintLayout container,
      @NonNull MemoryItemInfoLayoutBinding infoLayout, @NonNull MoodGroupView mood) {
    this.rootView = rootView;
    this.attachmentContainer1 = attachmentContainer1;
    this.container = container;
    this.infoLayout = infoLayout;
    this.mood = mood;
  }

  @Override
  @NonNull
  public SlipCheckableListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryItem1HighBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryItem1HighBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies LayoutParams only; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_item_1_high, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryItem1HighBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachment_container_1;
      AttachmentContainer attachmentContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer1 == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.info_layout;
      // The included section is looked up as a plain View because only its own binding class knows
      // its inner structure. MemoryItemInfoLayoutBinding.bind then wraps it, and runs before mood
      // is searched.
      View infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }
      MemoryItemInfoLayoutBinding binding_infoLayout = MemoryItemInfoLayoutBinding.bind(infoLayout);

      id = R.id.mood;
      MoodGroupView mood = ViewBindings.findChildViewById(rootView, id);
      if (mood == null) {
        break missingId;
      }

      // Reached only after all four ids are resolved. A root that is not a SlipCheckableListItem
      // fails here with ClassCastException.
      return new MemoryItem1HighBinding((SlipCheckableListItem) rootView, attachmentContainer1,
          container, binding_infoLayout, mood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
