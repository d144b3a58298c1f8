/*
 * Binds the memory_watch_movie_2_1 layout: a RelativeLayout root with a FontSizeLimitTextView for
 * date, an ImageView for movie_icon and a FontSizeLimitTextView for movie_name. The inflate
 * overloads build the tree and call bind, which finds the three children by id in that order. The
 * first one missing ends the call with a NullPointerException carrying its resource name.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class MemoryWatchMovie21Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeLimitTextView date;

  @NonNull
  public final ImageView movieIcon;

  @NonNull
  public final FontSizeLimitTextView movieName;

  private MemoryWatchMovie21Binding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeLimitTextView date, @NonNull ImageView movieIcon,
      @NonNull FontSizeLimitTextView movieName) {
    this.rootView = rootView;
    this.date = date;
    this.movieIcon = movieIcon;
    this.movieName = movieName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryWatchMovie21Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryWatchMovie21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.memory_watch_movie_2_1, parent, false);
    if (attachToParent) {
      // Runs after inflation, which kept attachToRoot false; parent must be non-null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryWatchMovie21Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.date;
      FontSizeLimitTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // Only tried once date was found; if both date and movie_icon are absent the message names
      // date.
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

      // The root cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new MemoryWatchMovie21Binding((RelativeLayout) rootView, date, movieIcon, movieName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
