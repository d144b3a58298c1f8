/*
 * Binds view_anniversary_2_1, a RelativeLayout holding a name text, a number text, a FrameLayout
 * and an icon image. inflate passes the inflated root to bind, which requires all four children
 * and reports the first missing one by resource name. The number view has the same ID and
 * NoPaddingTextView type as in ViewAnniversary11Binding, so code that only sets anniversaryNumber
 * sees the same field type in both bindings.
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

public final class ViewAnniversary21Binding implements ViewBinding {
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

  private ViewAnniversary21Binding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeLimitTextView anniversaryName,
      @NonNull NoPaddingTextView anniversaryNumber, @NonNull FrameLayout flyAnniversary,
      @NonNull ImageView movieIcon) {
    this.rootView = rootView;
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
  public static ViewAnniversary21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnniversary21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done below when the flag is
    // set, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_anniversary_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnniversary21Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order anniversary_name, anniversary_number, fly_anniversary, movie_icon.
    // For example, if both fly_anniversary and movie_icon are absent, the message names
    // fly_anniversary, because the break happens before movie_icon is searched.
    missingId: {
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
      return new ViewAnniversary21Binding((RelativeLayout) rootView, anniversaryName,
          anniversaryNumber, flyAnniversary, movieIcon);
    }
    // Reached only through a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
