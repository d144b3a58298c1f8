/*
 * Binds the fragment_attach_single_map layout: a FrameLayout root with an address text, a card for
 * the map area, a full-screen button and its container, a shadow frame and a gradient view. The
 * inflate methods create the tree and call bind. bind finds the six children by id in a fixed
 * order and throws on the first missing one, so every field of a returned binding is non-null. The
 * root is also stored as rootContent.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.CardShadowFrameLayout;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class FragmentAttachSingleMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView addressTxt;

  @NonNull
  public final ImageView fullScreenBtn;

  @NonNull
  public final LinearLayout fullScreenLinear;

  /**
   * Only the card is bound for the map area; no view inside it is looked up.
   */
  @NonNull
  public final CardView mapLayout;

  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final CardShadowFrameLayout shadowLayout;

  @NonNull
  public final View shapeGradientView;

  private FragmentAttachSingleMapBinding(@NonNull FrameLayout rootView,
      @NonNull FontSizeLimitTextView addressTxt, @NonNull ImageView fullScreenBtn,
      @NonNull LinearLayout fullScreenLinear, @NonNull CardView mapLayout,
      @NonNull FrameLayout rootContent, @NonNull CardShadowFrameLayout shadowLayout,
      @NonNull View shapeGradientView) {
    this.rootView = rootView;
    this.addressTxt = addressTxt;
    this.fullScreenBtn = fullScreenBtn;
    this.fullScreenLinear = fullScreenLinear;
    this.mapLayout = mapLayout;
    this.rootContent = rootContent;
    this.shadowLayout = shadowLayout;
    this.shapeGradientView = shapeGradientView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachSingleMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachSingleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_attach_single_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachSingleMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before every lookup, so a break carries the id of the first missing child. For
    // example, with address_txt present and full_screen_btn absent, the message names
    // full_screen_btn and later ids go unchecked.
    missingId: {
      FontSizeLimitTextView addressTxt;
      id = R.id.address_txt;
      // Finds the id among the root's descendants; a view of the wrong type there throws
      // ClassCastException at this assignment.
      addressTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressTxt == null) {
        break missingId;
      }

      ImageView fullScreenBtn;
      id = R.id.full_screen_btn;
      fullScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtn == null) {
        break missingId;
      }

      LinearLayout fullScreenLinear;
      id = R.id.full_screen_linear;
      fullScreenLinear = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLinear == null) {
        break missingId;
      }

      CardView mapLayout;
      id = R.id.map_layout;
      mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      // The root is reused, cast to FrameLayout, with no lookup or null check.
      FrameLayout rootContent = (FrameLayout) rootView;

      CardShadowFrameLayout shadowLayout;
      id = R.id.shadow_layout;
      shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      View shapeGradientView;
      id = R.id.shape_gradient_view;
      shapeGradientView = ViewBindings.findChildViewById(rootView, id);
      if (shapeGradientView == null) {
        break missingId;
      }

      return new FragmentAttachSingleMapBinding((FrameLayout) rootView, addressTxt, fullScreenBtn,
          fullScreenLinear, mapLayout, rootContent, shadowLayout, shapeGradientView);
    }
    // Turns the int id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
