/*
 * Binds the view_birthday_1_1 layout, whose root is a ConstraintLayout, to its single ImageView.
 * inflate creates the view and calls bind. bind confirms that img_birthday exists and otherwise
 * throws a NullPointerException naming it.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class ViewBirthday11Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBirthday;

  /**
   * Only bind calls this, after the image view has been found.
   */
  private ViewBirthday11Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBirthday) {
    this.rootView = rootView;
    this.imgBirthday = imgBirthday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBirthday11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBirthday11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_birthday_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBirthday11Binding bind(@NonNull View rootView) {
    int id;
    // With just one required child, any break here means img_birthday itself is missing.
    missingId: {
      id = R.id.img_birthday;
      ImageView imgBirthday = ViewBindings.findChildViewById(rootView, id);
      if (imgBirthday == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ViewBirthday11Binding((ConstraintLayout) rootView, imgBirthday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
