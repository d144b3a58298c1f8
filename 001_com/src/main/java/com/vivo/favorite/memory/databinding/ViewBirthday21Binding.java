/*
 * Binds the view_birthday_2_1 layout, whose root is a ConstraintLayout, to a
 * FontSizeLimitTextView, an ImageView and three Guideline views. Guidelines are ConstraintLayout
 * helpers that only position other views, yet bind treats them as required just like the visible
 * children. The inflate overloads lead to bind, which checks five ids in a fixed order. It returns
 * a binding only if all five are found, and otherwise throws with the name of the first missing
 * one.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewBirthday21Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView birthdayDesc;

  @NonNull
  public final Guideline guidelineVerticalEnd;

  @NonNull
  public final Guideline guidelineVerticalImgStart;

  @NonNull
  public final Guideline guidelineVerticalStart;

  @NonNull
  public final ImageView imgBirthday;

  /**
   * Private. Instances come only from bind, and each of the five child arguments has already been
   * checked for null there.
   */
  private ViewBirthday21Binding(@NonNull ConstraintLayout rootView,
      @NonNull FontSizeLimitTextView birthdayDesc,
      @NonNull Guideline guidelineVerticalEnd, @NonNull Guideline guidelineVerticalImgStart,
      @NonNull Guideline guidelineVerticalStart, @NonNull ImageView imgBirthday) {
    this.rootView = rootView;
    this.birthdayDesc = birthdayDesc;
    this.guidelineVerticalEnd = guidelineVerticalEnd;
    this.guidelineVerticalImgStart = guidelineVerticalImgStart;
    this.guidelineVerticalStart = guidelineVerticalStart;
    this.imgBirthday = imgBirthday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBirthday21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBirthday21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still letting the parent shape the
    // layout params. Attaching happens below, so parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_birthday_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBirthday21Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order is birthday_desc, then the end, image-start and start guidelines, then
    // img_birthday. If, for example, only guideline_vertical_img_start is absent, the first two
    // checks pass, the third breaks, and the message names that guideline.
    missingId: {
      id = R.id.birthday_desc;
      FontSizeLimitTextView birthdayDesc = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDesc == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_end;
      Guideline guidelineVerticalEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalEnd == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_img_start;
      Guideline guidelineVerticalImgStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalImgStart == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_start;
      Guideline guidelineVerticalStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalStart == null) {
        break missingId;
      }

      id = R.id.img_birthday;
      ImageView imgBirthday = ViewBindings.findChildViewById(rootView, id);
      if (imgBirthday == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the layout's top element to
      // be a ConstraintLayout.
      return new ViewBirthday21Binding((ConstraintLayout) rootView, birthdayDesc,
          guidelineVerticalEnd, guidelineVerticalImgStart, guidelineVerticalStart, imgBirthday);
    }
    // getResourceName turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
