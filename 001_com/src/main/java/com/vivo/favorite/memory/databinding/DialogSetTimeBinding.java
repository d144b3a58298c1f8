/*
 * Binds the dialog_set_time tree, a LinearLayout with a recommended-time row holding a title and a
 * time text, and a FrameLayout with its own text, to typed fields. inflate builds the tree and
 * hands it to bind, which resolves the five children in order and throws naming the first absent
 * one. Once built, every field refers to a view in the tree returned by getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class DialogSetTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCustomTime;

  @NonNull
  public final LinearLayout llRecommendTime;

  @NonNull
  public final TextView tvCustomTime;

  @NonNull
  public final TextView tvRecommendTime;

  @NonNull
  public final TextView tvRecommendTitle;

  /**
   * Only bind calls this, with views it has already checked for null.
   */
  private DialogSetTimeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flCustomTime,
      @NonNull LinearLayout llRecommendTime, @NonNull TextView tvCustomTime,
      @NonNull TextView tvRecommendTime, @NonNull TextView tvRecommendTitle) {
    this.rootView = rootView;
    this.flCustomTime = flCustomTime;
    this.llRecommendTime = llRecommendTime;
    this.tvCustomTime = tvCustomTime;
    this.tvRecommendTime = tvRecommendTime;
    this.tvRecommendTitle = tvRecommendTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach, so the root's layout_
    // attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view itself; a null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.dialog_set_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // If tv_custom_time is the only view absent, fl_custom_time and ll_recommend_time pass, id is
    // left at R.id.tv_custom_time, and the last two lookups are skipped.
    missingId: {
      id = R.id.fl_custom_time;
      FrameLayout flCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (flCustomTime == null) {
        break missingId;
      }

      id = R.id.ll_recommend_time;
      LinearLayout llRecommendTime = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendTime == null) {
        break missingId;
      }

      id = R.id.tv_custom_time;
      TextView tvCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTime == null) {
        break missingId;
      }

      id = R.id.tv_recommend_time;
      TextView tvRecommendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTime == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      return new DialogSetTimeBinding((LinearLayout) rootView, flCustomTime, llRecommendTime,
          tvCustomTime, tvRecommendTime, tvRecommendTitle);
    }
    // The message is the resource name of the failed id, in the form package:id/tv_custom_time for
    // the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
