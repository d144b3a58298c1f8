/*
 * Binds view_anniversary_1_1, a RelativeLayout with a single required NoPaddingTextView under
 * anniversary_number; the inflate overloads build the view tree and bind wraps it.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.ui.view.NoPaddingTextView;
import com.vivo.favorite.memory.R;

public final class ViewAnniversary11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NoPaddingTextView anniversaryNumber;

  private ViewAnniversary11Binding(@NonNull RelativeLayout rootView,
      @NonNull NoPaddingTextView anniversaryNumber) {
    this.rootView = rootView;
    this.anniversaryNumber = anniversaryNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnniversary11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnniversary11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters, and attaching happens separately when asked;
    // a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_anniversary_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnniversary11Binding bind(@NonNull View rootView) {
    // With one required view no labeled block is needed: a failed lookup throws at once, naming
    // anniversary_number through getResourceName.
    int id = R.id.anniversary_number;
    NoPaddingTextView anniversaryNumber = (NoPaddingTextView) ViewBindings.findChildViewById(rootView, id);
    if (anniversaryNumber == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast expects a RelativeLayout root and throws ClassCastException otherwise.
    return new ViewAnniversary11Binding((RelativeLayout) rootView, anniversaryNumber);
  }
}
