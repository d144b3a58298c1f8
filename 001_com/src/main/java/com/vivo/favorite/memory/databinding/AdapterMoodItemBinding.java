/*
 * Wraps one adapter_mood_item layout, a ConstraintLayout holding one FrameLayout, five ImageViews
 * and one TextView, and exposes each of them as a final field. inflate builds the tree and hands
 * its root to bind. bind looks up every child by id, and the object is built only when all seven
 * are found, so a binding never has a null field. The fields are filled once and are never
 * reassigned.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class AdapterMoodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flMoodName;

  @NonNull
  public final ImageView imgEnabledBg;

  @NonNull
  public final ImageView imgMoodBg;

  @NonNull
  public final ImageView imgMoodBgSelectFrame;

  @NonNull
  public final ImageView imgMoodBgSelectIcon;

  @NonNull
  public final ImageView imgMoodIcon;

  @NonNull
  public final TextView tvMoodName;

  private AdapterMoodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flMoodName,
      @NonNull ImageView imgEnabledBg,
      @NonNull ImageView imgMoodBg,
      @NonNull ImageView imgMoodBgSelectFrame,
      @NonNull ImageView imgMoodBgSelectIcon,
      @NonNull ImageView imgMoodIcon,
      @NonNull TextView tvMoodName) {
    this.rootView = rootView;
    this.flMoodName = flMoodName;
    this.imgEnabledBg = imgEnabledBg;
    this.imgMoodBg = imgMoodBg;
    this.imgMoodBgSelectFrame = imgMoodBgSelectFrame;
    this.imgMoodBgSelectIcon = imgMoodBgSelectIcon;
    this.imgMoodIcon = imgMoodIcon;
    this.tvMoodName = tvMoodName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only decides the layout params; attaching happens on the next lines,
    // so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.adapter_mood_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMoodItemBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Children are looked up in field order, and the first missing one ends the search. For
      // example, if fl_mood_name is present but img_enabled_bg is absent, id keeps
      // R.id.img_enabled_bg, and the five later views are never searched.
      id = R.id.fl_mood_name;
      // findChildViewById searches the views below rootView for the id and returns null when none
      // matches.
      FrameLayout flMoodName = ViewBindings.findChildViewById(rootView, id);
      if (flMoodName == null) {
        break missingId;
      }

      id = R.id.img_enabled_bg;
      ImageView imgEnabledBg = ViewBindings.findChildViewById(rootView, id);
      if (imgEnabledBg == null) {
        break missingId;
      }

      id = R.id.img_mood_bg;
      ImageView imgMoodBg = ViewBindings.findChildViewById(rootView, id);
      if (imgMoodBg == null) {
        break missingId;
      }

      id = R.id.img_mood_bg_select_frame;
      ImageView imgMoodBgSelectFrame = ViewBindings.findChildViewById(rootView, id);
      if (imgMoodBgSelectFrame == null) {
        break missingId;
      }

      id = R.id.img_mood_bg_select_icon;
      ImageView imgMoodBgSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMoodBgSelectIcon == null) {
        break missingId;
      }

      id = R.id.img_mood_icon;
      ImageView imgMoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMoodIcon == null) {
        break missingId;
      }

      id = R.id.tv_mood_name;
      TextView tvMoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvMoodName == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a missing child is reported
      // before a wrong root type would fail the cast.
      return new AdapterMoodItemBinding((ConstraintLayout) rootView, flMoodName, imgEnabledBg,
          imgMoodBg, imgMoodBgSelectFrame, imgMoodBgSelectIcon, imgMoodIcon, tvMoodName);
    }
    // getResourceName turns the stored int into the full package:id/name form, so with
    // img_mood_icon missing the message ends in id/img_mood_icon rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
