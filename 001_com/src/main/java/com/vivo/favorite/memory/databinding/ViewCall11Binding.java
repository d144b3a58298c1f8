/*
 * Binds the view_call_1_1 layout, whose root is a ConstraintLayout, to two TextViews, call_time
 * and number, and an ImageView, img_call. The inflate overloads and direct calls to bind all go
 * through one chain of checks. The chain returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class ViewCall11Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callTime;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final TextView number;

  /**
   * Private. bind creates the only instances, after all three lookups have succeeded.
   */
  private ViewCall11Binding(@NonNull ConstraintLayout rootView, @NonNull TextView callTime,
      @NonNull ImageView imgCall, @NonNull TextView number) {
    this.rootView = rootView;
    this.callTime = callTime;
    this.imgCall = imgCall;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCall11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCall11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. Attaching follows only
    // when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_call_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCall11Binding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order call_time, img_call, number. For example, a layout missing both
    // img_call and number reports only img_call, because the break happens before number is looked
    // up.
    missingId: {
      id = R.id.call_time;
      TextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.img_call;
      ImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout. A different root type throws ClassCastException
      // rather than the missing-id error.
      return new ViewCall11Binding((ConstraintLayout) rootView, callTime, imgCall, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
