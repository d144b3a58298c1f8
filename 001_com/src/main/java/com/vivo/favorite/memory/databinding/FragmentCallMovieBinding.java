/*
 * Binds the fragment_call_movie layout: a FrameLayout root holding ten named views. These are a
 * shadow frame, a content container, image and tips containers, a thumbnail, a type icon, title
 * and time texts, an important-date text and a tag view. The inflate methods build the tree and
 * pass its root to bind, which finds all ten children by id in a fixed order and throws on the
 * first one absent. Only then does the private constructor store them, so every public field
 * refers to a found view. No field aliases the root; it is reached only through getRoot.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.ui.view.NoPaddingTextView;
import com.vivo.favorite.common.widget.CardShadowFrameLayout;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class FragmentCallMovieBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLinear;

  @NonNull
  public final RelativeLayout imgLayout;

  @NonNull
  public final ImageView imgType;

  @NonNull
  public final NoPaddingTextView importantDate;

  @NonNull
  public final CustomDetailTagView llItemLabel;

  @NonNull
  public final CardShadowFrameLayout shadowLayout;

  @NonNull
  public final AppCompatImageView thumbImage;

  @NonNull
  public final FontSizeLimitTextView timeTxt;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final FontSizeLimitTextView titleTxt;

  private FragmentCallMovieBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLinear, @NonNull RelativeLayout imgLayout,
      @NonNull ImageView imgType, @NonNull NoPaddingTextView importantDate,
      @NonNull CustomDetailTagView llItemLabel, @NonNull CardShadowFrameLayout shadowLayout,
      @NonNull AppCompatImageView thumbImage, @NonNull FontSizeLimitTextView timeTxt,
      @NonNull RelativeLayout tipsLayout, @NonNull FontSizeLimitTextView titleTxt) {
    this.rootView = rootView;
    this.contentLinear = contentLinear;
    this.imgLayout = imgLayout;
    this.imgType = imgType;
    this.importantDate = importantDate;
    this.llItemLabel = llItemLabel;
    this.shadowLayout = shadowLayout;
    this.thumbImage = thumbImage;
    this.timeTxt = timeTxt;
    this.tipsLayout = tipsLayout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater; a true value with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.fragment_call_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallMovieBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups follow field order and set id before each search, so after a break id names the
    // first missing view. If the first five ids are found but shadow_layout is absent, the error
    // names shadow_layout, and thumb_image onward are not searched.
    missingId: {
      LinearLayout contentLinear;
      id = R.id.content_linear;
      // Searches the root's descendants; a view with this id but another type throws
      // ClassCastException here instead of taking the missing-view path.
      contentLinear = ViewBindings.findChildViewById(rootView, id);
      if (contentLinear == null) {
        break missingId;
      }

      RelativeLayout imgLayout;
      id = R.id.img_layout;
      imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      ImageView imgType;
      id = R.id.img_type;
      imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      NoPaddingTextView importantDate;
      id = R.id.important_date;
      importantDate = ViewBindings.findChildViewById(rootView, id);
      if (importantDate == null) {
        break missingId;
      }

      CustomDetailTagView llItemLabel;
      id = R.id.ll_item_label;
      llItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (llItemLabel == null) {
        break missingId;
      }

      CardShadowFrameLayout shadowLayout;
      id = R.id.shadow_layout;
      shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      AppCompatImageView thumbImage;
      id = R.id.thumb_image;
      thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      FontSizeLimitTextView timeTxt;
      id = R.id.time_txt;
      timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      RelativeLayout tipsLayout;
      id = R.id.tips_layout;
      tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      FontSizeLimitTextView titleTxt;
      id = R.id.title_txt;
      titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast to FrameLayout, which throws
      // if the root is another type.
      return new FragmentCallMovieBinding((FrameLayout) rootView, contentLinear, imgLayout, imgType,
          importantDate, llItemLabel, shadowLayout, thumbImage, timeTxt, tipsLayout, titleTxt);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
