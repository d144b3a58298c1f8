/*
 * Wraps item_memory_classification_list_layout, a SlipCheckableListItem root holding one required
 * VListContent child. inflate produces the root and passes it to bind, which finds belongs_name
 * below the root and, if it is absent, fails with a NullPointerException naming that id.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

public final class ItemMemoryClassificationListLayoutBinding implements ViewBinding {
  @NonNull
  private final SlipCheckableListItem rootView;

  @NonNull
  public final VListContent belongsName;

  private ItemMemoryClassificationListLayoutBinding(@NonNull SlipCheckableListItem rootView,
      @NonNull VListContent belongsName) {
    this.rootView = rootView;
    this.belongsName = belongsName;
  }

  @Override
  @NonNull
  public SlipCheckableListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemoryClassificationListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryClassificationListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_memory_classification_list_layout, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryClassificationListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // With a single lookup, the id reported on failure is always belongs_name.
      id = R.id.belongs_name;
      VListContent belongsName = ViewBindings.findChildViewById(rootView, id);
      if (belongsName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the outer view is not a
      // SlipCheckableListItem; this check runs only after the child was found.
      return new ItemMemoryClassificationListLayoutBinding((SlipCheckableListItem) rootView,
          belongsName);
    }
    // getResourceName maps the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
