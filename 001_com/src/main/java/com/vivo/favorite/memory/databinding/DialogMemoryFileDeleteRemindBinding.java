/*
 * Binds the dialog_memory_file_delete_remind tree, a LinearLayout with a hint text, a
 * NestedScrollLayout3, a ViewPager2 and a page indicator, to typed fields. inflate creates the
 * tree and delegates to bind, which checks each child by id and throws naming the first one
 * absent. The binding only holds the pager and indicator; it does not connect them to each other.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.favorite.memory.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public final class DialogMemoryFileDeleteRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollLayout3 nslDialogFile;

  @NonNull
  public final TextView tvDialogHint;

  @NonNull
  public final ViewPager2 vpDialogFile;

  @NonNull
  public final VPageIndicator vpiDialogNum;

  /**
   * Reached only from bind after every child was found; each field is final, so the binding always
   * refers to the views of one inflated tree.
   */
  private DialogMemoryFileDeleteRemindBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollLayout3 nslDialogFile, @NonNull TextView tvDialogHint,
      @NonNull ViewPager2 vpDialogFile, @NonNull VPageIndicator vpiDialogNum) {
    this.rootView = rootView;
    this.nslDialogFile = nslDialogFile;
    this.tvDialogHint = tvDialogHint;
    this.vpDialogFile = vpDialogFile;
    this.vpiDialogNum = vpiDialogNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemoryFileDeleteRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemoryFileDeleteRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout parameters; with attachToParent true the same parent
    // receives the view through addView and must not be null.
    View root = inflater.inflate(R.layout.dialog_memory_file_delete_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemoryFileDeleteRemindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Lookups run scroll layout, hint, pager, indicator; id is updated before each, so if the
    // pager is missing the message names vp_dialog_file and the indicator is never checked.
    missingId: {
      id = R.id.nsl_dialog_file;
      NestedScrollLayout3 nslDialogFile = ViewBindings.findChildViewById(rootView, id);
      if (nslDialogFile == null) {
        break missingId;
      }

      id = R.id.tv_dialog_hint;
      TextView tvDialogHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHint == null) {
        break missingId;
      }

      id = R.id.vp_dialog_file;
      ViewPager2 vpDialogFile = ViewBindings.findChildViewById(rootView, id);
      if (vpDialogFile == null) {
        break missingId;
      }

      id = R.id.vpi_dialog_num;
      VPageIndicator vpiDialogNum = ViewBindings.findChildViewById(rootView, id);
      if (vpiDialogNum == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new DialogMemoryFileDeleteRemindBinding((LinearLayout) rootView, nslDialogFile,
          tvDialogHint, vpDialogFile, vpiDialogNum);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is not found in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
