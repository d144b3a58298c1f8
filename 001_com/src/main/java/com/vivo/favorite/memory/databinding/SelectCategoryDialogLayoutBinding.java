/*
 * Binds the select_category_dialog_layout resource, rooted in a LinearLayout, and exposes its
 * SpringScrollLayout container and its VRecyclerView. Both inflate overloads route through bind,
 * which searches below the root for both IDs and throws before construction if either is absent,
 * so both fields are non-null once an instance exists.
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

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.R;

public final class SelectCategoryDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SpringScrollLayout selectOwnerNestedLayoutContainer;

  @NonNull
  public final VRecyclerView selectRelationShipRv;

  private SelectCategoryDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SpringScrollLayout selectOwnerNestedLayoutContainer,
      @NonNull VRecyclerView selectRelationShipRv) {
    this.rootView = rootView;
    this.selectOwnerNestedLayoutContainer = selectOwnerNestedLayoutContainer;
    this.selectRelationShipRv = selectRelationShipRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCategoryDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCategoryDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters, and attaching waits for the flag check, so
    // the returned binding's root is always the inflated view itself; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.select_category_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCategoryDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives both lookups one shared failure path, and id always holds the ID
    // searched last: if select_owner_nested_layout_container is missing, the message names it and
    // the recycler view is never looked up.
    missingId: {
      id = R.id.select_owner_nested_layout_container;
      SpringScrollLayout selectOwnerNestedLayoutContainer = (SpringScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectOwnerNestedLayoutContainer == null) {
        break missingId;
      }

      id = R.id.select_relation_ship_rv;
      VRecyclerView selectRelationShipRv = (VRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectRelationShipRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout.
      return new SelectCategoryDialogLayoutBinding((LinearLayout) rootView,
          selectOwnerNestedLayoutContainer, selectRelationShipRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
