/*
 * Maps the view_call_4_1 layout onto typed fields: a ConstraintLayout root, the call_time and
 * number FontSizeLimitTextView labels, and the img_call ImageView. Inflation by either overload is
 * followed by bind, which looks the children up in that order and constructs the binding only when
 * all three are present.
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

public final class ViewCall41Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView callTime;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final FontSizeLimitTextView number;

  private ViewCall41Binding(@NonNull ConstraintLayout rootView,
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
  public static ViewCall41Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is neither attached nor given parent layout params; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCall41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result stays the layout root. A true attachToParent then adds
    // it to parent, which must not be null.
    View root = inflater.inflate(R.layout.view_call_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCall41Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // When a lookup returns null, the break skips the return and the throw below reports whatever
    // id holds; if only number is missing, that is R.id.number.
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

      // The root must be a ConstraintLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new ViewCall41Binding((ConstraintLayout) rootView, callTime, imgCall, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
