/*
 * Wraps the fragment_summary layout so callers reach its thirteen child views through typed final
 * fields instead of repeated lookups. Callers get an instance from one of the inflate overloads,
 * which inflate the layout and then hand the root to bind, or from bind directly when the view
 * already exists. bind looks up every required id in a fixed order and builds the object only once
 * all of them are found, so a returned binding never holds a null view. The root itself must be a
 * FrameLayout, and getRoot returns it.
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

import com.vivo.favorite.common.widget.AutoResizeTextView;
import com.vivo.favorite.common.widget.CardShadowFrameLayout;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.memory.R;

public final class FragmentSummaryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLinear;

  @NonNull
  public final AutoResizeTextView countLocation;

  @NonNull
  public final AutoResizeTextView countTxt;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final TextView descTravelLocation;

  @NonNull
  public final TextView descTravelRegion;

  @NonNull
  public final CustomDetailTagView llItemLabel;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final CardShadowFrameLayout shadowLayout;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView typeLocation;

  @NonNull
  public final TextView typeTxt;

  /**
   * Private, so the only way to build an instance is bind, which has already checked every
   * argument for null.
   */
  private FragmentSummaryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLinear, @NonNull AutoResizeTextView countLocation,
      @NonNull AutoResizeTextView countTxt, @NonNull LinearLayout descLayout,
      @NonNull TextView descTravelLocation, @NonNull TextView descTravelRegion,
      @NonNull CustomDetailTagView llItemLabel, @NonNull LinearLayout locationLayout,
      @NonNull CardShadowFrameLayout shadowLayout, @NonNull TextView timeTxt,
      @NonNull TextView titleTxt, @NonNull TextView typeLocation, @NonNull TextView typeTxt) {
    this.rootView = rootView;
    this.contentLinear = contentLinear;
    this.countLocation = countLocation;
    this.countTxt = countTxt;
    this.descLayout = descLayout;
    this.descTravelLocation = descTravelLocation;
    this.descTravelRegion = descTravelRegion;
    this.llItemLabel = llItemLabel;
    this.locationLayout = locationLayout;
    this.shadowLayout = shadowLayout;
    this.timeTxt = timeTxt;
    this.titleTxt = titleTxt;
    this.typeLocation = typeLocation;
    this.typeTxt = typeTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added to it with
   * addView.
   */
  @NonNull
  public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can use parent to build the
    // root's layout params while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException if rootView is
   * not a FrameLayout or a found view has a different type than its local.
   */
  @NonNull
  public static FragmentSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it still holds the id that was
      // not found; for example, if title_txt is absent the message carries the resource name of
      // title_txt, even when type_location and type_txt are absent too.
      id = R.id.content_linear;
      // Searches the views below rootView for this id; a null result ends the block at once and
      // skips all later lookups.
      LinearLayout contentLinear = ViewBindings.findChildViewById(rootView, id);
      if (contentLinear == null) {
        break missingId;
      }

      id = R.id.count_location;
      AutoResizeTextView countLocation = ViewBindings.findChildViewById(rootView, id);
      if (countLocation == null) {
        break missingId;
      }

      id = R.id.count_txt;
      AutoResizeTextView countTxt = ViewBindings.findChildViewById(rootView, id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      LinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.desc_travel_location;
      TextView descTravelLocation = ViewBindings.findChildViewById(rootView, id);
      if (descTravelLocation == null) {
        break missingId;
      }

      id = R.id.desc_travel_region;
      TextView descTravelRegion = ViewBindings.findChildViewById(rootView, id);
      if (descTravelRegion == null) {
        break missingId;
      }

      id = R.id.ll_item_label;
      CustomDetailTagView llItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (llItemLabel == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      CardShadowFrameLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.time_txt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.type_location;
      TextView typeLocation = ViewBindings.findChildViewById(rootView, id);
      if (typeLocation == null) {
        break missingId;
      }

      id = R.id.type_txt;
      TextView typeTxt = ViewBindings.findChildViewById(rootView, id);
      if (typeTxt == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new FragmentSummaryBinding((FrameLayout) rootView, contentLinear, countLocation,
          countTxt, descLayout, descTravelLocation, descTravelRegion, llItemLabel, locationLayout,
          shadowLayout, timeTxt, titleTxt, typeLocation, typeTxt);
    }
    // Turns the numeric id into its resource name, so the exception message shows a layout id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
