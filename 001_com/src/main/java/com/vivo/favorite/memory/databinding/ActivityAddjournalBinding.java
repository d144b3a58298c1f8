/*
 * Binds the activity_addjournal layout. inflate builds the view tree and hands it to bind, which
 * takes the root ConstraintLayout as both rootView and clAddjournal, looks up the recv_addjournal
 * child, and throws when that child is absent.
 */
package com.vivo.favorite.memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.common.widget.RichEditorConsoleView;
import com.vivo.favorite.memory.R;

public final class ActivityAddjournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAddjournal;

  @NonNull
  public final RichEditorConsoleView recvAddjournal;

  private ActivityAddjournalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAddjournal, @NonNull RichEditorConsoleView recvAddjournal) {
    this.rootView = rootView;
    this.clAddjournal = clAddjournal;
    this.recvAddjournal = recvAddjournal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddjournalBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddjournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; when attachToParent is true the root is added by hand next, so
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_addjournal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddjournalBinding bind(@NonNull View rootView) {
    ConstraintLayout clAddjournal = (ConstraintLayout) rootView;

    int id;
    // Labelled block: a missing child breaks out with id still set to that child's id, which the
    // lines after the block report.
    missingId: {
      id = R.id.recv_addjournal;
      RichEditorConsoleView recvAddjournal = ViewBindings.findChildViewById(rootView, id);
      if (recvAddjournal == null) {
        break missingId;
      }

      return new ActivityAddjournalBinding((ConstraintLayout) rootView, clAddjournal,
          recvAddjournal);
    }
    // getResourceName gives the full name, of the form package:id/recv_addjournal, so the message
    // names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
