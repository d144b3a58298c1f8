/*
 * Binds the fragment_attach_driver_map layout: a FrameLayout root holding an address text, a
 * DrawPointsMapView, a card, a full-screen button with its container, a shadow frame and a
 * gradient view. The inflate methods build the tree and defer to bind. bind fetches the seven
 * children by id in a fixed order and throws on the first one that is absent. Only when all are
 * found does it call the private constructor. The root is also exposed as rootContent.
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
import com.vivo.favorite.memory.view.DrawPointsMapView;

public final class FragmentAttachDriverMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeLimitTextView addressTxt;

  @NonNull
  public final DrawPointsMapView driverMap;

  @NonNull
  public final ImageView fullScreenBtn;

  @NonNull
  public final LinearLayout fullScreenLinear;

  @NonNull
  public final CardView mapLayout;

  /**
   * Same object as rootView, kept as a separate public field.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final CardShadowFrameLayout shadowLayout;

  @NonNull
  public final View shapeGradientView;

  private FragmentAttachDriverMapBinding(@NonNull FrameLayout rootView,
      @NonNull FontSizeLimitTextView addressTxt, @NonNull DrawPointsMapView driverMap,
      @NonNull ImageView fullScreenBtn, @NonNull LinearLayout fullScreenLinear,
      @NonNull CardView mapLayout, @NonNull FrameLayout rootContent,
      @NonNull CardShadowFrameLayout shadowLayout, @NonNull View shapeGradientView) {
    this.rootView = rootView;
    this.addressTxt = addressTxt;
    this.driverMap = driverMap;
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
  public static FragmentAttachDriverMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachDriverMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params at this step; with attachToParent true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_attach_driver_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachDriverMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order and set id first, so after a break id names the first absent
    // view. If address_txt and driver_map exist but full_screen_btn does not, the error names
    // full_screen_btn and the rest are never searched.
    missingId: {
      FontSizeLimitTextView addressTxt;
      id = R.id.address_txt;
      // Searches the root's descendants for the id; a view of another type there throws
      // ClassCastException on assignment rather than reaching the missing-view path.
      addressTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressTxt == null) {
        break missingId;
      }

      DrawPointsMapView driverMap;
      id = R.id.driver_map;
      driverMap = ViewBindings.findChildViewById(rootView, id);
      if (driverMap == null) {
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

      // The root cast needs no id check, so it sits between lookups without touching id.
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

      // Reached only when all seven lookups returned non-null views.
      return new FragmentAttachDriverMapBinding((FrameLayout) rootView, addressTxt, driverMap,
          fullScreenBtn, fullScreenLinear, mapLayout, rootContent, shadowLayout, shapeGradientView);
    }
    // Resolves the int id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
