/*
 * Binds label_filter_type_group_item, whose RelativeLayout root holds one required VButton. bind
 * searches for label_type_group_item_view below the root, then exposes the root twice: through
 * getRoot and as listLayout. inflate creates the root and delegates to bind.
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

import com.torviria.widget.button.VButton;
import com.vivo.favorite.memory.R;

public final class LabelFilterTypeGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VButton labelTypeGroupItemView;

  @NonNull
  public final RelativeLayout listLayout;

  private LabelFilterTypeGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull VButton labelTypeGroupItemView, @NonNull RelativeLayout listLayout) {
    this.rootView = rootView;
    this.labelTypeGroupItemView = labelTypeGroupItemView;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelFilterTypeGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelFilterTypeGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.label_filter_type_group_item, parent, false);
    // parent must be non-null on this path, since the root is added to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelFilterTypeGroupItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.label_type_group_item_view;
      // Only this id is looked up, so it is the only one a failure message can name.
      VButton labelTypeGroupItemView = ViewBindings.findChildViewById(rootView, id);
      if (labelTypeGroupItemView == null) {
        break missingId;
      }

      // listLayout is the root itself, not a child, so it needs no lookup and cannot be missing;
      // the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout listLayout = (RelativeLayout) rootView;

      return new LabelFilterTypeGroupItemBinding((RelativeLayout) rootView, labelTypeGroupItemView,
          listLayout);
    }
    // Maps the missing id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
