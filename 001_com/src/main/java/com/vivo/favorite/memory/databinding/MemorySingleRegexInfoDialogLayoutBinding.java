/*
 * Wraps the memory_single_regex_info_dialog_layout view tree: an edit text, a clear icon, an input
 * tip and a FrameLayout container, each kept as a final field. A caller either calls inflate,
 * which inflates the layout and hands the result to bind, or calls bind on a view it already has.
 * The private constructor is called only from bind, after every child lookup has returned
 * non-null, so no field of a built binding is null.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.edittext.VEditText;
import com.vivo.favorite.memory.R;

public final class MemorySingleRegexInfoDialogLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, so a layout with a different
   * root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final FrameLayout singleRegexInfoContainer;

  @NonNull
  public final VEditText singleRegexInfoEt;

  @NonNull
  public final TextView tvInputTip;

  private MemorySingleRegexInfoDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClear, @NonNull FrameLayout singleRegexInfoContainer,
      @NonNull VEditText singleRegexInfoEt, @NonNull TextView tvInputTip) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.singleRegexInfoContainer = singleRegexInfoContainer;
    this.singleRegexInfoEt = singleRegexInfoEt;
    this.tvInputTip = tvInputTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemorySingleRegexInfoDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemorySingleRegexInfoDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params. Attaching is
    // done by the addView below, before bind; with attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.memory_single_regex_info_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemorySingleRegexInfoDialogLayoutBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.single_regex_info_container;
      FrameLayout singleRegexInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleRegexInfoContainer == null) {
        break missingId;
      }

      id = R.id.single_regex_info_et;
      VEditText singleRegexInfoEt = ViewBindings.findChildViewById(rootView, id);
      if (singleRegexInfoEt == null) {
        break missingId;
      }

      id = R.id.tv_input_tip;
      TextView tvInputTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInputTip == null) {
        break missingId;
      }

      return new MemorySingleRegexInfoDialogLayoutBinding((LinearLayout) rootView, ivClear,
          singleRegexInfoContainer, singleRegexInfoEt, tvInputTip);
    }
    // Reached only through a break. id still holds the lookup that failed: if the clear icon and
    // container were found but the edit text was not, the message names single_regex_info_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
