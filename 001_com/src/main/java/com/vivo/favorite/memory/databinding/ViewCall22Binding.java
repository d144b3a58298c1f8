/*
 * Binds the view_call_2_2 layout, a ConstraintLayout root with two FontSizeLimitTextView labels
 * and one ImageView, to typed fields. Both inflate overloads end in bind, which finds the three
 * children in order and builds the binding through the private constructor, so every field is
 * non-null once an instance exists.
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

public final class ViewCall22Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView callTime;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final FontSizeLimitTextView number;

  private ViewCall22Binding(@NonNull ConstraintLayout rootView,
      @NonNull FontSizeLimitTextView callTime, @NonNull ImageView imgCall,
      @NonNull FontSizeLimitTextView number) {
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
  public static ViewCall22Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned getRoot() is detached and carries
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCall22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned View as the layout root. Attaching is done by
    // hand below, and that step requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_call_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCall22Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out here with id still naming that child; for example, a missing
    // img_call leaves id as R.id.img_call.
    missingId: {
      id = R.id.call_time;
      FontSizeLimitTextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.img_call;
      ImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.number;
      FontSizeLimitTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewCall22Binding((ConstraintLayout) rootView, callTime, imgCall, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
