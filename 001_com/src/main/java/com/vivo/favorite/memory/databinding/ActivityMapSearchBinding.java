/*
 * Binds the activity_map_search layout to twelve typed child views under a LinearLayout root.
 * inflate builds the tree unattached, optionally adds it to parent, then calls bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all twelve are found. The
 * first id that finds nothing becomes a NullPointerException naming that view's resource, so later
 * ids are never checked.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.BaseMapView;

public final class ActivityMapSearchBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is not one of the twelve looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bottomMapview and positionMapview are two BaseMapView children found under different ids.
   */
  @NonNull
  public final BaseMapView bottomMapview;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final ImageView locationZoomInBt;

  @NonNull
  public final ImageView locationZoomOutBt;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final ImageView parkDeleteButton;

  @NonNull
  public final ImageView parkMyLocationBt;

  @NonNull
  public final LinearLayout parkSearchBar;

  @NonNull
  public final AutoCompleteTextView parkSearchkey;

  @NonNull
  public final VToolbar parkTitleView;

  @NonNull
  public final RelativeLayout parkTitleViewLayout;

  @NonNull
  public final BaseMapView positionMapview;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ActivityMapSearchBinding(@NonNull LinearLayout rootView,
      @NonNull BaseMapView bottomMapview, @NonNull LinearLayout bottomMenu,
      @NonNull ImageView locationZoomInBt, @NonNull ImageView locationZoomOutBt,
      @NonNull RelativeLayout mapContainer, @NonNull ImageView parkDeleteButton,
      @NonNull ImageView parkMyLocationBt, @NonNull LinearLayout parkSearchBar,
      @NonNull AutoCompleteTextView parkSearchkey, @NonNull VToolbar parkTitleView,
      @NonNull RelativeLayout parkTitleViewLayout, @NonNull BaseMapView positionMapview) {
    this.rootView = rootView;
    this.bottomMapview = bottomMapview;
    this.bottomMenu = bottomMenu;
    this.locationZoomInBt = locationZoomInBt;
    this.locationZoomOutBt = locationZoomOutBt;
    this.mapContainer = mapContainer;
    this.parkDeleteButton = parkDeleteButton;
    this.parkMyLocationBt = parkMyLocationBt;
    this.parkSearchBar = parkSearchBar;
    this.parkSearchkey = parkSearchkey;
    this.parkTitleView = parkTitleView;
    this.parkTitleViewLayout = parkTitleViewLayout;
    this.positionMapview = positionMapview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent's layout params shape the root
    // without adding it. The add, when asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_map_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapSearchBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the error path after it can still read the last id
    // tried.
    int id;
    missingId: {
      id = R.id.bottom_mapview;
      // findChildViewById searches the root's descendants but skips the root itself, and its
      // generic return type lets each assignment compile without a cast.
      BaseMapView bottomMapview = ViewBindings.findChildViewById(rootView, id);
      if (bottomMapview == null) {
        // Breaking out skips every later lookup. For example, if bottom_menu is missing, id is
        // left at R.id.bottom_menu and the ten lookups after it never run.
        break missingId;
      }

      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.location_zoom_in_bt;
      ImageView locationZoomInBt = ViewBindings.findChildViewById(rootView, id);
      if (locationZoomInBt == null) {
        break missingId;
      }

      id = R.id.location_zoom_out_bt;
      ImageView locationZoomOutBt = ViewBindings.findChildViewById(rootView, id);
      if (locationZoomOutBt == null) {
        break missingId;
      }

      id = R.id.map_container;
      RelativeLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.park_delete_button;
      ImageView parkDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (parkDeleteButton == null) {
        break missingId;
      }

      id = R.id.park_my_location_bt;
      ImageView parkMyLocationBt = ViewBindings.findChildViewById(rootView, id);
      if (parkMyLocationBt == null) {
        break missingId;
      }

      id = R.id.park_search_bar;
      LinearLayout parkSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (parkSearchBar == null) {
        break missingId;
      }

      id = R.id.park_searchkey;
      AutoCompleteTextView parkSearchkey = ViewBindings.findChildViewById(rootView, id);
      if (parkSearchkey == null) {
        break missingId;
      }

      id = R.id.park_title_view;
      VToolbar parkTitleView = ViewBindings.findChildViewById(rootView, id);
      if (parkTitleView == null) {
        break missingId;
      }

      id = R.id.park_title_view_layout;
      RelativeLayout parkTitleViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkTitleViewLayout == null) {
        break missingId;
      }

      id = R.id.position_mapview;
      BaseMapView positionMapview = ViewBindings.findChildViewById(rootView, id);
      if (positionMapview == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityMapSearchBinding((LinearLayout) rootView, bottomMapview, bottomMenu,
          locationZoomInBt, locationZoomOutBt, mapContainer, parkDeleteButton, parkMyLocationBt,
          parkSearchBar, parkSearchkey, parkTitleView, parkTitleViewLayout, positionMapview);
    }
    // id here is the first id that found nothing, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
