/*
 * Binds the view_birthday_4_1 layout, whose root is a ConstraintLayout, to the same two views as
 * the 2_2 form: a FontSizeLimitTextView description and an ImageView. Only the layout resource
 * differs. Every entry point ends in bind, which either returns a binding with both fields set or
 * throws a NullPointerException naming the first missing id.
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

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewBirthday41Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView birthdayDesc;

  @NonNull
  public final ImageView imgBirthday;

  /**
   * Called only by bind, once both child views have been found.
   */
  private ViewBirthday41Binding(@NonNull ConstraintLayout rootView,
      @NonNull FontSizeLimitTextView birthdayDesc, @NonNull ImageView imgBirthday) {
    this.rootView = rootView;
    this.birthdayDesc = birthdayDesc;
    this.imgBirthday = imgBirthday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBirthday41Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBirthday41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives matching layout params without attaching. The optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_birthday_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBirthday41Binding bind(@NonNull View rootView) {
    int id;
    // The order is description, then image. The first lookup that returns null breaks out with its
    // id still set, and the second lookup is skipped.
    missingId: {
      id = R.id.birthday_desc;
      FontSizeLimitTextView birthdayDesc = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDesc == null) {
        break missingId;
      }

      id = R.id.img_birthday;
      ImageView imgBirthday = ViewBindings.findChildViewById(rootView, id);
      if (imgBirthday == null) {
        break missingId;
      }

      // Executes only if both lookups succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ViewBirthday41Binding((ConstraintLayout) rootView, birthdayDesc, imgBirthday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
