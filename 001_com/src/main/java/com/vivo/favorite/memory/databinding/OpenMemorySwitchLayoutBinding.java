/*
 * Wraps the open_memory_switch_layout resource, whose root is a ConstraintLayout, and holds direct
 * references to its image view and two text views so callers need no lookups by ID. Both inflate
 * overloads end in bind, which checks that each required child exists before the constructor runs,
 * so a built instance never holds a missing view.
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

public final class OpenMemorySwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TextView textview1;

  @NonNull
  public final TextView textview2;

  private OpenMemorySwitchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGuide, @NonNull TextView textview1, @NonNull TextView textview2) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.textview1 = textview1;
    this.textview2 = textview2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenMemorySwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenMemorySwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters, and attaching is always left
    // to the check below; calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.open_memory_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenMemorySwitchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first absent view, checked in the order iv_guide, textview1, textview2.
    missingId: {
      id = R.id.iv_guide;
      ImageView ivGuide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textview2 == null) {
        break missingId;
      }

      return new OpenMemorySwitchLayoutBinding((ConstraintLayout) rootView, ivGuide, textview1,
          textview2);
    }
    // getResourceName turns the numeric ID into its full resource name so the exception message
    // says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
