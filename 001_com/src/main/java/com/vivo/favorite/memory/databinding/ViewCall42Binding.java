/*
 * Holds typed references into the view_call_4_2 layout: its ConstraintLayout root, two
 * FontSizeLimitTextView labels and an ImageView. Callers either inflate through an overload or
 * wrap an existing view with bind. Both paths check all three child IDs in order and only then
 * build the binding, so no field is ever null.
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

public final class ViewCall42Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView callTime;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final FontSizeLimitTextView number;

  private ViewCall42Binding(@NonNull ConstraintLayout rootView,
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
  public static ViewCall42Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCall42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it can be returned as the binding root. parent, when
    // given, only provides layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_call_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCall42Binding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Breaking out of the block leaves id at the failed lookup. With call_time missing, the later
    // lookups are never tried and the message names call_time.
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

      return new ViewCall42Binding((ConstraintLayout) rootView, callTime, imgCall, number);
    }
    // The resource name, such as package:id/call_time, is looked up only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
