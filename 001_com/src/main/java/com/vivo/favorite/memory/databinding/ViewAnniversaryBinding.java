/*
 * Binds the view_anniversary layout, whose root is a RelativeLayout, to two plain TextViews and an
 * ImageView. Creating the view through inflate and wrapping an existing one through bind both end
 * in the same checks. The ids are checked in the order name, image, year text. The first one that
 * is missing stops the binding with a NullPointerException, and no partial object is ever
 * returned.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class ViewAnniversaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView anniversaryName;

  @NonNull
  public final ImageView imgAnniversary;

  @NonNull
  public final TextView yearDesc;

  /**
   * Fields are final and filled only from bind, so a binding never holds a null view.
   */
  private ViewAnniversaryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView anniversaryName, @NonNull ImageView imgAnniversary,
      @NonNull TextView yearDesc) {
    this.rootView = rootView;
    this.anniversaryName = anniversaryName;
    this.imgAnniversary = imgAnniversary;
    this.yearDesc = yearDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached. When attachToParent is
    // true, parent has to be non-null.
    View root = inflater.inflate(R.layout.view_anniversary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnniversaryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so on a break the error can report exactly which
    // required child is missing.
    missingId: {
      id = R.id.anniversary_name;
      TextView anniversaryName = ViewBindings.findChildViewById(rootView, id);
      if (anniversaryName == null) {
        break missingId;
      }

      id = R.id.img_anniversary;
      ImageView imgAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (imgAnniversary == null) {
        break missingId;
      }

      id = R.id.year_desc;
      TextView yearDesc = ViewBindings.findChildViewById(rootView, id);
      if (yearDesc == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all three children are found. If the root has
      // another type, a ClassCastException is thrown instead.
      return new ViewAnniversaryBinding((RelativeLayout) rootView, anniversaryName, imgAnniversary,
          yearDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
