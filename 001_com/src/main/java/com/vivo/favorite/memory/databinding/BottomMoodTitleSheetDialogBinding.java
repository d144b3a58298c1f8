/*
 * Wraps the LinearLayout inflated from bottom_mood_title_sheet_dialog; the layout exposes no child
 * views, so the binding holds only the root. inflate builds the view tree and hands it to bind,
 * which checks it for null and casts it; getRoot returns that same view.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.memory.R;

public final class BottomMoodTitleSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomMoodTitleSheetDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMoodTitleSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMoodTitleSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams suited to it while attaching stays under
    // this method's control; with attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.bottom_mood_title_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMoodTitleSheetDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new BottomMoodTitleSheetDialogBinding((LinearLayout) rootView);
  }
}
