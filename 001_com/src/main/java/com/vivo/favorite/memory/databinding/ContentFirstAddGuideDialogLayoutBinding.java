/*
 * Binds the content_first_add_guide_dialog_layout tree, a ConstraintLayout holding two text views,
 * an image and a Lottie animation view, to typed fields. inflate builds the tree and delegates to
 * bind, which resolves each child by id and throws naming the first one absent. The root is
 * exposed twice, through getRoot and through guideDialogRoot, both pointing at the same
 * ConstraintLayout.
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

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ContentFirstAddGuideDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontSizeLimitTextView guideDialogIllustrate;

  @NonNull
  public final ImageView guideDialogImage;

  @NonNull
  public final LottieAnimationView guideDialogLottieanimationview;

  @NonNull
  public final ConstraintLayout guideDialogRoot;

  @NonNull
  public final FontSizeLimitTextView guideDialogTitle;

  private ContentFirstAddGuideDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontSizeLimitTextView guideDialogIllustrate, @NonNull ImageView guideDialogImage,
      @NonNull LottieAnimationView guideDialogLottieanimationview,
      @NonNull ConstraintLayout guideDialogRoot, @NonNull FontSizeLimitTextView guideDialogTitle) {
    this.rootView = rootView;
    this.guideDialogIllustrate = guideDialogIllustrate;
    this.guideDialogImage = guideDialogImage;
    this.guideDialogLottieanimationview = guideDialogLottieanimationview;
    this.guideDialogRoot = guideDialogRoot;
    this.guideDialogTitle = guideDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFirstAddGuideDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFirstAddGuideDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, then added with addView; a null parent together with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.content_first_add_guide_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFirstAddGuideDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is set before every lookup so that a break leaves it at the failed id; the lookup order
    // is illustrate, image, animation view, title.
    missingId: {
      id = R.id.guide_dialog_illustrate;
      FontSizeLimitTextView guideDialogIllustrate = ViewBindings.findChildViewById(rootView, id);
      if (guideDialogIllustrate == null) {
        break missingId;
      }

      id = R.id.guide_dialog_image;
      ImageView guideDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (guideDialogImage == null) {
        break missingId;
      }

      id = R.id.guide_dialog_lottieanimationview;
      LottieAnimationView guideDialogLottieanimationview = ViewBindings.findChildViewById(rootView, id);
      if (guideDialogLottieanimationview == null) {
        break missingId;
      }

      // The root itself carries this id, so it is taken by cast rather than looked up;
      // findChildViewById only searches below rootView and would not find it. No id is set here,
      // so this step can never cause a break.
      ConstraintLayout guideDialogRoot = (ConstraintLayout) rootView;

      id = R.id.guide_dialog_title;
      FontSizeLimitTextView guideDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideDialogTitle == null) {
        break missingId;
      }

      return new ContentFirstAddGuideDialogLayoutBinding((ConstraintLayout) rootView,
          guideDialogIllustrate, guideDialogImage, guideDialogLottieanimationview, guideDialogRoot,
          guideDialogTitle);
    }
    // For example, if only the title is absent, the first three lookups pass, id holds
    // R.id.guide_dialog_title, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
