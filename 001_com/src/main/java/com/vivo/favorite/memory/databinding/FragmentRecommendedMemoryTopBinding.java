/*
 * Binds the fragment_recommended_memory_top layout, whose root must be a LinearLayout, to typed
 * fields for its head title and category tab bar. inflate builds the tree unattached, adds it to
 * the parent only on request, and hands the root to bind. bind looks up both children by id and
 * throws, naming the first one missing, so both fields are non-null in any instance.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.BigMainHeadTitle;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.CategoryTabLayout;

public final class FragmentRecommendedMemoryTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigMainHeadTitle bigMainHeadTitle;

  @NonNull
  public final CategoryTabLayout categoryTabLayout;

  private FragmentRecommendedMemoryTopBinding(@NonNull LinearLayout rootView,
      @NonNull BigMainHeadTitle bigMainHeadTitle, @NonNull CategoryTabLayout categoryTabLayout) {
    this.rootView = rootView;
    this.bigMainHeadTitle = bigMainHeadTitle;
    this.categoryTabLayout = categoryTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendedMemoryTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendedMemoryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attaching here would
    // return the parent, and bind would then search from there.
    View root = inflater.inflate(R.layout.fragment_recommended_memory_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendedMemoryTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.big_main_head_title;
      BigMainHeadTitle bigMainHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigMainHeadTitle == null) {
        break missingId;
      }

      id = R.id.category_tabLayout;
      CategoryTabLayout categoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabLayout == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's root is another class,
      // even when both children exist.
      return new FragmentRecommendedMemoryTopBinding((LinearLayout) rootView, bigMainHeadTitle,
          categoryTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
