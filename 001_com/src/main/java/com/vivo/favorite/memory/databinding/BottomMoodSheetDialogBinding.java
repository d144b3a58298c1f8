/*
 * Binds the bottom_mood_sheet_dialog layout: a RelativeLayout root with six children, namely a
 * plain View, a ConstraintLayout, an ImageView, a LinearLayout, a RecyclerView and a TextView.
 * inflate builds the tree and hands its root to bind. bind resolves all six by id in field order
 * and returns a binding only when every one is found, so callers can use any field without a null
 * check. On the first miss it throws, naming that id.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.memory.R;

public final class BottomMoodSheetDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup and no cast can
   * fail for it.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Only the view is looked up here; nothing in this binding sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvBottomMoodTitleSheetDialog;

  @NonNull
  public final TextView txtTitle;

  private BottomMoodSheetDialogBinding(@NonNull RelativeLayout rootView, @NonNull View bg,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView imgClose,
      @NonNull LinearLayout layoutContent, @NonNull RecyclerView rvBottomMoodTitleSheetDialog,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.clTitle = clTitle;
    this.imgClose = imgClose;
    this.layoutContent = layoutContent;
    this.rvBottomMoodTitleSheetDialog = rvBottomMoodTitleSheetDialog;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMoodSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMoodSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_mood_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMoodSheetDialogBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Six lookups run in the order bg, cl_title, img_close, layout_content,
      // rv_bottom_mood_title_sheet_dialog, txt_title. For example, if layout_content is missing,
      // id is left as R.id.layout_content after three successful lookups, and the last two are not
      // searched.
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // The variable's type sets what the lookup must return, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException instead of being reported as missing.
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.rv_bottom_mood_title_sheet_dialog;
      // The search covers all views below rootView, not just its direct children, so the list may
      // sit inside layout_content or anywhere else in the tree.
      RecyclerView rvBottomMoodTitleSheetDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomMoodTitleSheetDialog == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only with all six children non-null; the root is then cast, and a root that is not
      // a RelativeLayout throws ClassCastException.
      return new BottomMoodSheetDialogBinding((RelativeLayout) rootView, bg, clTitle, imgClose,
          layoutContent, rvBottomMoodTitleSheetDialog, txtTitle);
    }
    // getResourceName turns the failing int into package:id/name text, so a missing txt_title
    // yields a message ending in id/txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
