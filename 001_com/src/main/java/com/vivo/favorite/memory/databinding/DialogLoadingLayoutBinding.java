/*
 * Binds the dialog_loading_layout tree, a LinearLayout with a title, a progress bar, a progress
 * text and a cancel text, to typed fields. inflate creates the tree and passes it to bind, which
 * resolves the four children in a fixed order and throws if one is missing, so all fields are
 * non-null once construction succeeds.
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

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.favorite.memory.R;

public final class DialogLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exportCancel;

  @NonNull
  public final TextView exportDialogTitle;

  @NonNull
  public final VProgressBar exportProgressBar;

  @NonNull
  public final TextView exportProgressText;

  /**
   * Called only from bind once all four lookups have returned views.
   */
  private DialogLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exportCancel, @NonNull TextView exportDialogTitle,
      @NonNull VProgressBar exportProgressBar, @NonNull TextView exportProgressText) {
    this.rootView = rootView;
    this.exportCancel = exportCancel;
    this.exportDialogTitle = exportDialogTitle;
    this.exportProgressBar = exportProgressBar;
    this.exportProgressText = exportProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then attached by addView when requested, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Lookups run cancel, title, progress bar, progress text; with both the title and the progress
    // text missing, id stops at R.id.export_dialog_title and that is the only name reported.
    missingId: {
      id = R.id.export_cancel;
      TextView exportCancel = ViewBindings.findChildViewById(rootView, id);
      if (exportCancel == null) {
        break missingId;
      }

      id = R.id.export_dialog_title;
      TextView exportDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (exportDialogTitle == null) {
        break missingId;
      }

      id = R.id.export_progress_bar;
      VProgressBar exportProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressBar == null) {
        break missingId;
      }

      id = R.id.export_progress_text;
      TextView exportProgressText = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressText == null) {
        break missingId;
      }

      return new DialogLoadingLayoutBinding((LinearLayout) rootView, exportCancel,
          exportDialogTitle, exportProgressBar, exportProgressText);
    }
    // getResourceName gives the full package:type/entry name; the failure surfaces as a
    // NullPointerException carrying that text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
