/*
 * Binds the memory_item_0 layout, whose root is a SlipCheckableListItem, to typed fields for its
 * RelativeLayout container and its MoodGroupView mood. Callers either inflate through one of the
 * two inflate overloads, both of which end in bind, or call bind on a view they already hold. bind
 * checks container first and then mood, and builds the binding only when both are found.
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

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.MoodGroupView;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

public final class MemoryItem0Binding implements ViewBinding {
  @NonNull
  private final SlipCheckableListItem rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MoodGroupView mood;

  private MemoryItem0Binding(@NonNull SlipCheckableListItem rootView,
      @NonNull RelativeLayout container, @NonNull MoodGroupView mood) {
    this.rootView = rootView;
    this.container = container;
    this.mood = mood;
  }

  @Override
  @NonNull
  public SlipCheckableListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryItem0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the item root itself; attaching is
    // done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.memory_item_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryItem0Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID name.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        // Leaves the labeled block with id still set to R.id.container, so the exception below
        // names that view.
        break missingId;
      }

      id = R.id.mood;
      MoodGroupView mood = ViewBindings.findChildViewById(rootView, id);
      if (mood == null) {
        // Example: if container exists but mood does not, id was set to R.id.mood just before this
        // break, so the message names mood.
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root of any other view type.
      return new MemoryItem0Binding((SlipCheckableListItem) rootView, container, mood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
