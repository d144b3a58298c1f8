/*
 * Binds the view_anniversary_4_2 layout in the same way as its 4_1 counterpart. The root is a
 * RelativeLayout, and the fields are the same five: two FontSizeLimitTextView labels, a
 * NoPaddingTextView, a FrameLayout and an ImageView. The only difference is the layout resource
 * that the inflate overload opens. Any code path leads to bind, which checks the ids one by one
 * and either returns a fully populated binding or throws.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.ui.view.NoPaddingTextView;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class ViewAnniversary42Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeLimitTextView anniversaryName;

  @NonNull
  public final NoPaddingTextView anniversaryNumber;

  @NonNull
  public final FrameLayout flyAnniversary;

  @NonNull
  public final ImageView movieIcon;

  @NonNull
  public final FontSizeLimitTextView movieName;

  /**
   * Only bind calls this constructor, so every field it stores has already been found in the tree.
   */
  private ViewAnniversary42Binding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeLimitTextView anniversaryName, @NonNull NoPaddingTextView anniversaryNumber,
      @NonNull FrameLayout flyAnniversary, @NonNull ImageView movieIcon,
      @NonNull FontSizeLimitTextView movieName) {
    this.rootView = rootView;
    this.anniversaryName = anniversaryName;
    this.anniversaryNumber = anniversaryNumber;
    this.flyAnniversary = flyAnniversary;
    this.movieIcon = movieIcon;
    this.movieName = movieName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnniversary42Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root then gets no layout params from a container, and
    // the caller must attach it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnniversary42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, the parent only guides the choice of layout params. Adding the view happens
    // below, and a null parent together with true would fail inside addView.
    View root = inflater.inflate(R.layout.view_anniversary_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnniversary42Binding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this labelled block is the failure path. Every check that fails breaks
    // to the code after it, with id still set to the id that was just looked up.
    missingId: {
      id = R.id.anniversary_name;
      FontSizeLimitTextView anniversaryName = ViewBindings.findChildViewById(rootView, id);
      if (anniversaryName == null) {
        break missingId;
      }

      id = R.id.anniversary_number;
      NoPaddingTextView anniversaryNumber = ViewBindings.findChildViewById(rootView, id);
      if (anniversaryNumber == null) {
        break missingId;
      }

      id = R.id.fly_anniversary;
      FrameLayout flyAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (flyAnniversary == null) {
        break missingId;
      }

      id = R.id.movie_icon;
      ImageView movieIcon = ViewBindings.findChildViewById(rootView, id);
      if (movieIcon == null) {
        break missingId;
      }

      id = R.id.movie_name;
      FontSizeLimitTextView movieName = ViewBindings.findChildViewById(rootView, id);
      if (movieName == null) {
        break missingId;
      }

      // This line is reached only when all five lookups returned views. The root cast assumes the
      // layout's top element is a RelativeLayout.
      return new ViewAnniversary42Binding((RelativeLayout) rootView, anniversaryName,
          anniversaryNumber, flyAnniversary, movieIcon, movieName);
    }
    // Converts the numeric id to its full resource name so the exception message is readable. This
    // needs the id to exist in the resources of the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
