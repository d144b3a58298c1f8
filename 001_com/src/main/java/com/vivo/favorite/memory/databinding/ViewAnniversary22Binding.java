/*
 * Binds view_anniversary_2_2, which holds the same four children as view_anniversary_2_1 plus an
 * extra FontSizeLimitTextView under anniversary. bind looks up all five in order and constructs
 * the binding only when each is present. Otherwise it throws a NullPointerException with the
 * resource name of the first missing ID. The inflate overloads are thin entry points that end in
 * bind.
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

public final class ViewAnniversary22Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the only field not found in ViewAnniversary21Binding; it and anniversaryName share the
   * FontSizeLimitTextView type, so only their IDs tell them apart.
   */
  @NonNull
  public final FontSizeLimitTextView anniversary;

  @NonNull
  public final FontSizeLimitTextView anniversaryName;

  @NonNull
  public final NoPaddingTextView anniversaryNumber;

  @NonNull
  public final FrameLayout flyAnniversary;

  @NonNull
  public final ImageView movieIcon;

  private ViewAnniversary22Binding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeLimitTextView anniversary,
      @NonNull FontSizeLimitTextView anniversaryName,
      @NonNull NoPaddingTextView anniversaryNumber, @NonNull FrameLayout flyAnniversary,
      @NonNull ImageView movieIcon) {
    this.rootView = rootView;
    this.anniversary = anniversary;
    this.anniversaryName = anniversaryName;
    this.anniversaryNumber = anniversaryNumber;
    this.flyAnniversary = flyAnniversary;
    this.movieIcon = movieIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnniversary22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnniversary22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching waits for the flag, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_anniversary_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnniversary22Binding bind(@NonNull View rootView) {
    int id;
    // id is shared by all five lookups. anniversary is checked first, so a layout holding only the
    // view_anniversary_2_1 children would fail here with a message naming anniversary.
    missingId: {
      id = R.id.anniversary;
      FontSizeLimitTextView anniversary = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (anniversary == null) {
        break missingId;
      }

      id = R.id.anniversary_name;
      FontSizeLimitTextView anniversaryName = (FontSizeLimitTextView) ViewBindings.findChildViewById(rootView, id);
      if (anniversaryName == null) {
        break missingId;
      }

      id = R.id.anniversary_number;
      NoPaddingTextView anniversaryNumber = (NoPaddingTextView) ViewBindings.findChildViewById(rootView, id);
      if (anniversaryNumber == null) {
        break missingId;
      }

      id = R.id.fly_anniversary;
      FrameLayout flyAnniversary = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flyAnniversary == null) {
        break missingId;
      }

      id = R.id.movie_icon;
      ImageView movieIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (movieIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ViewAnniversary22Binding((RelativeLayout) rootView, anniversary, anniversaryName,
          anniversaryNumber, flyAnniversary, movieIcon);
    }
    // Reached only through a break, so id is the ID whose lookup returned null, resolved to its
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
