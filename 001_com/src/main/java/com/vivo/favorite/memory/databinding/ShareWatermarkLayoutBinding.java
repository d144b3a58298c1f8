/*
 * Binds share_watermark_layout, a LinearLayout holding one TextView, and is also used by
 * ShareMemoryActivityBinding to wrap the included watermark view. Its bind looks up only
 * tv_watermark and throws a NullPointerException naming it if it is absent.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class ShareWatermarkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWatermark;

  /**
   * This is always the same object that getRoot returns, so a change made through either reference
   * affects the one view.
   */
  @NonNull
  public final LinearLayout watermark;

  private ShareWatermarkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWatermark, @NonNull LinearLayout watermark) {
    this.rootView = rootView;
    this.tvWatermark = tvWatermark;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_watermark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareWatermarkLayoutBinding bind(@NonNull View rootView) {
    // findChildViewById searches only below rootView, so the root itself can never be found this
    // way and is cast directly further down.
    int id = R.id.tv_watermark;
    TextView tvWatermark = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvWatermark == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself is the watermark container.
    LinearLayout watermark = (LinearLayout) rootView;

    // Both the root and the watermark come from the same cast, which throws ClassCastException if
    // the root is not a LinearLayout.
    return new ShareWatermarkLayoutBinding((LinearLayout) rootView, tvWatermark, watermark);
  }
}
