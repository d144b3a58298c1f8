/*
 * Wraps label_filter_type_group_title, a layout that is a single TextView, exposed both through
 * getRoot and as labelTypeGroupTitleView; bind only checks and casts the root.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.memory.R;

public final class LabelFilterTypeGroupTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView labelTypeGroupTitleView;

  private LabelFilterTypeGroupTitleBinding(@NonNull TextView rootView,
      @NonNull TextView labelTypeGroupTitleView) {
    this.rootView = rootView;
    this.labelTypeGroupTitleView = labelTypeGroupTitleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelFilterTypeGroupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelFilterTypeGroupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.label_filter_type_group_title, parent, false);
    if (attachToParent) {
      // attachToParent being true requires a non-null parent, which receives the root through
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelFilterTypeGroupTitleBinding bind(@NonNull View rootView) {
    // Guards against a null root, which the cast below would otherwise let through into both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView labelTypeGroupTitleView = (TextView) rootView;

    return new LabelFilterTypeGroupTitleBinding((TextView) rootView, labelTypeGroupTitleView);
  }
}
