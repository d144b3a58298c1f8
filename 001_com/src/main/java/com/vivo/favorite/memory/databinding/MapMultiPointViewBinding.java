/*
 * Binds the multi-point map view layout, a RelativeLayout root with one required text view,
 * num_txt. Callers inflate through either inflate overload, or call bind on an existing root; bind
 * throws a NullPointerException naming num_txt when that child is absent.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class MapMultiPointViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView numTxt;

  private MapMultiPointViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView numTxt) {
    this.rootView = rootView;
    this.numTxt = numTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMultiPointViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and its XML layout params are not
    // applied; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMultiPointViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; it is added afterwards only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.map_multi_point_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMultiPointViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.num_txt;
      // The lookup covers only the root's descendants, and a num_txt view that is not a TextView
      // throws ClassCastException at this assignment.
      TextView numTxt = ViewBindings.findChildViewById(rootView, id);
      if (numTxt == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // RelativeLayout.
      return new MapMultiPointViewBinding((RelativeLayout) rootView, numTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
