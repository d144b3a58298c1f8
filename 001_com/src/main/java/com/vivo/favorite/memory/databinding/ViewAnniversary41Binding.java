/*
 * Turns the view_anniversary_4_1 layout, whose root is a RelativeLayout, into one object that
 * holds typed references to five of its views: two FontSizeLimitTextView labels, a
 * NoPaddingTextView, a FrameLayout and an ImageView. Both inflate overloads end in bind, and bind
 * can also be called directly on a view that is already inflated. Each child is looked up once, so
 * callers read the public final fields and never search the tree again. If any of the five ids is
 * absent, the call fails at once with an exception that names that id.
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

public final class ViewAnniversary41Binding implements ViewBinding {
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
   * Private, so the only way to get an instance is through bind, after every lookup has returned a
   * non-null view.
   */
  private ViewAnniversary41Binding(@NonNull RelativeLayout rootView,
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
  public static ViewAnniversary41Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnniversary41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but false, so it can build layout params that suit the parent
    // without attaching the view. Attaching is done in the next step, and only on request. parent
    // must not be null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_anniversary_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnniversary41Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id that was not found,
    // in this order. For example, if anniversary_number is absent, the three later ids are never
    // checked and the message names anniversary_number.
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

      // The cast runs only after all five lookups succeed. A root that is not a RelativeLayout
      // therefore throws a ClassCastException, not the missing-id error.
      return new ViewAnniversary41Binding((RelativeLayout) rootView, anniversaryName,
          anniversaryNumber, flyAnniversary, movieIcon, movieName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
