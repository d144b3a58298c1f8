/*
 * Binds the memory_video layout, whose root is a RoundedConstraintLayout holding a
 * RoundedCornerImageView and a TextView. The inflate overloads create the tree and call bind,
 * which looks up img_video and tv_video_time by id. It throws a NullPointerException naming
 * whichever is missing first, while videoLayout needs no lookup.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.RoundedConstraintLayout;
import com.vivo.favorite.memory.view.RoundedCornerImageView;

public final class MemoryVideoBinding implements ViewBinding {
  @NonNull
  private final RoundedConstraintLayout rootView;

  @NonNull
  public final RoundedCornerImageView imgVideo;

  @NonNull
  public final TextView tvVideoTime;

  /**
   * Same object as rootView, exposed publicly; bind takes it from the root rather than searching
   * for it.
   */
  @NonNull
  public final RoundedConstraintLayout videoLayout;

  private MemoryVideoBinding(@NonNull RoundedConstraintLayout rootView,
      @NonNull RoundedCornerImageView imgVideo, @NonNull TextView tvVideoTime,
      @NonNull RoundedConstraintLayout videoLayout) {
    this.rootView = rootView;
    this.imgVideo = imgVideo;
    this.tvVideoTime = tvVideoTime;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public RoundedConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only shapes the root's layout params, because attachToRoot is false;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.img_video;
      RoundedCornerImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // No lookup or null check: the root itself is the value, so the cast fails with
      // ClassCastException if the layout root is not a RoundedConstraintLayout.
      RoundedConstraintLayout videoLayout = (RoundedConstraintLayout) rootView;

      return new MemoryVideoBinding((RoundedConstraintLayout) rootView, imgVideo, tvVideoTime,
          videoLayout);
    }
    // id is img_video or tv_video_time here, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
