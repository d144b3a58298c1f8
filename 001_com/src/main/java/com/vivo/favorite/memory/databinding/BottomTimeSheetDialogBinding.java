/*
 * Holds typed references to the views of the bottom_time_sheet_dialog layout, a RelativeLayout
 * with a date picker, two radio-button rows, title and text views, a close image and a confirm
 * button. inflate creates the tree and passes it to bind, which looks up each child once and fails
 * fast if any is absent, so callers can read the public fields without null checks. The fields are
 * final and set once in the private constructor, so a binding stays tied to the tree it was built
 * from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.timepicker.VDatePicker;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;

public final class BottomTimeSheetDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final VButton btnConfirm;

  @NonNull
  public final ConstraintLayout clCreateTime;

  @NonNull
  public final ConstraintLayout clSetTime;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final VDatePicker datepickerTime;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final VRadioButton rbCreateTime;

  @NonNull
  public final VRadioButton rbSetTime;

  @NonNull
  public final FontSizeLimitTextView tvCreateTime;

  @NonNull
  public final FontSizeLimitTextView tvCreateTimeTitle;

  @NonNull
  public final FontSizeLimitTextView tvSetTimeTitle;

  @NonNull
  public final TextView txtTitle;

  private BottomTimeSheetDialogBinding(@NonNull RelativeLayout rootView, @NonNull View bg,
      @NonNull VButton btnConfirm, @NonNull ConstraintLayout clCreateTime,
      @NonNull ConstraintLayout clSetTime, @NonNull ConstraintLayout clTitle,
      @NonNull VDatePicker datepickerTime, @NonNull ImageView imgClose,
      @NonNull LinearLayout layoutContent, @NonNull VRadioButton rbCreateTime,
      @NonNull VRadioButton rbSetTime, @NonNull FontSizeLimitTextView tvCreateTime,
      @NonNull FontSizeLimitTextView tvCreateTimeTitle,
      @NonNull FontSizeLimitTextView tvSetTimeTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnConfirm = btnConfirm;
    this.clCreateTime = clCreateTime;
    this.clSetTime = clSetTime;
    this.clTitle = clTitle;
    this.datepickerTime = datepickerTime;
    this.imgClose = imgClose;
    this.layoutContent = layoutContent;
    this.rbCreateTime = rbCreateTime;
    this.rbSetTime = rbSetTime;
    this.tvCreateTime = tvCreateTime;
    this.tvCreateTimeTitle = tvCreateTimeTitle;
    this.tvSetTimeTitle = tvSetTimeTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomTimeSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until some
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomTimeSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards; the parent is still passed so the
    // root gets LayoutParams suited to it. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_time_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomTimeSheetDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Each step writes id before its lookup, so on a break id holds exactly the lookup that
    // failed; the order of these steps decides which id is reported when several are absent.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches the views below rootView, not rootView itself.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      VButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_create_time;
      ConstraintLayout clCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (clCreateTime == null) {
        break missingId;
      }

      id = R.id.cl_set_time;
      ConstraintLayout clSetTime = ViewBindings.findChildViewById(rootView, id);
      if (clSetTime == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.datepicker_time;
      VDatePicker datepickerTime = ViewBindings.findChildViewById(rootView, id);
      if (datepickerTime == null) {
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

      id = R.id.rb_create_time;
      VRadioButton rbCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (rbCreateTime == null) {
        break missingId;
      }

      id = R.id.rb_set_time;
      VRadioButton rbSetTime = ViewBindings.findChildViewById(rootView, id);
      if (rbSetTime == null) {
        break missingId;
      }

      // For example, if tv_create_time is missing, the ten lookups above succeed, id is left at
      // R.id.tv_create_time, and the checks stop here without trying the remaining three.
      id = R.id.tv_create_time;
      FontSizeLimitTextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_create_time_title;
      FontSizeLimitTextView tvCreateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_set_time_title;
      FontSizeLimitTextView tvSetTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetTimeTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other type throws
      // ClassCastException even when every child was found.
      return new BottomTimeSheetDialogBinding((RelativeLayout) rootView, bg, btnConfirm,
          clCreateTime, clSetTime, clTitle, datepickerTime, imgClose, layoutContent, rbCreateTime,
          rbSetTime, tvCreateTime, tvCreateTimeTitle, tvSetTimeTitle, txtTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the id is not found in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
