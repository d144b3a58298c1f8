/*
 * Binds the fragment_memoryinfo layout to nineteen public view fields plus its ConstraintLayout
 * root. Several of these come in pairs: blurStatusLayout and blurStatusLayoutTemp, clAttachment
 * and clAttachmentLeft, clRoot and clRootLeft, recvAddjournal and recvAddjournalTemp, viewSeat and
 * viewSeatTemp, and toolbar and vtoolbarTemp. inflate creates the tree and passes its root to
 * bind, which fetches eighteen children by id in a fixed order and casts each one. The first
 * missing id stops the search and is reported in a NullPointerException; otherwise the constructor
 * stores every view in a final field. clRoot is not looked up at all but is the root view itself.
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

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.common.widget.RichEditorConsoleView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoGroupView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * View binding for the fragment_memoryinfo layout.
 */
public final class FragmentMemoryinfoBinding implements ViewBinding {
  /**
   * Holds the same object as clRoot, since bind passes the view it received for both arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurStatusBarLayout blurStatusLayout;

  @NonNull
  public final BlurStatusBarLayout blurStatusLayoutTemp;

  @NonNull
  public final MemoryAttachmentInfoGroupView clAttachment;

  @NonNull
  public final MemoryAttachmentInfoGroupView clAttachmentLeft;

  /**
   * Not found by id: bind assigns the cast root view here, so clRoot and getRoot() are the same
   * view, and this field can never be the cause of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clRootLeft;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final VEditText editNote;

  @NonNull
  public final VEditText editTitle;

  @NonNull
  public final CustomDetailTagView llItemCollectLabel;

  @NonNull
  public final NestedScrollLayout nestedLayout;

  @NonNull
  public final VFastNestedScrollView nsvContent;

  @NonNull
  public final RichEditorConsoleView recvAddjournal;

  @NonNull
  public final RichEditorConsoleView recvAddjournalTemp;

  @NonNull
  public final VToolbar toolbar;

  @NonNull
  public final View viewContent;

  @NonNull
  public final View viewSeat;

  @NonNull
  public final View viewSeatTemp;

  @NonNull
  public final VToolbar vtoolbarTemp;

  /**
   * Called only from bind after all eighteen lookups have returned non-null views, with rootView
   * and clRoot given the same object.
   */
  private FragmentMemoryinfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurStatusBarLayout blurStatusLayout,
      @NonNull BlurStatusBarLayout blurStatusLayoutTemp,
      @NonNull MemoryAttachmentInfoGroupView clAttachment,
      @NonNull MemoryAttachmentInfoGroupView clAttachmentLeft, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clRootLeft, @NonNull ConstraintLayout constraintLayout,
      @NonNull VEditText editNote, @NonNull VEditText editTitle,
      @NonNull CustomDetailTagView llItemCollectLabel, @NonNull NestedScrollLayout nestedLayout,
      @NonNull VFastNestedScrollView nsvContent, @NonNull RichEditorConsoleView recvAddjournal,
      @NonNull RichEditorConsoleView recvAddjournalTemp, @NonNull VToolbar toolbar,
      @NonNull View viewContent, @NonNull View viewSeat, @NonNull View viewSeatTemp,
      @NonNull VToolbar vtoolbarTemp) {
    this.rootView = rootView;
    this.blurStatusLayout = blurStatusLayout;
    this.blurStatusLayoutTemp = blurStatusLayoutTemp;
    this.clAttachment = clAttachment;
    this.clAttachmentLeft = clAttachmentLeft;
    this.clRoot = clRoot;
    this.clRootLeft = clRootLeft;
    this.constraintLayout = constraintLayout;
    this.editNote = editNote;
    this.editTitle = editTitle;
    this.llItemCollectLabel = llItemCollectLabel;
    this.nestedLayout = nestedLayout;
    this.nsvContent = nsvContent;
    this.recvAddjournal = recvAddjournal;
    this.recvAddjournalTemp = recvAddjournalTemp;
    this.toolbar = toolbar;
    this.viewContent = viewContent;
    this.viewSeat = viewSeat;
    this.viewSeatTemp = viewSeatTemp;
    this.vtoolbarTemp = vtoolbarTemp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, or addView throws a NullPointerException. The
   * inflater is given false so that its return value is the layout root bind expects, not the
   * parent.
   */
  @NonNull
  public static FragmentMemoryinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_memoryinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryinfoBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource id.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the lookup that failed. With
    // eighteen checks, only the first absent id in this order is reported; for example, with
    // edit_note and toolbar both absent, the message names edit_note.
    missingId: {
      id = R.id.blur_status_layout;
      BlurStatusBarLayout blurStatusLayout = (BlurStatusBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurStatusLayout == null) {
        break missingId;
      }

      id = R.id.blur_status_layout_temp;
      BlurStatusBarLayout blurStatusLayoutTemp = (BlurStatusBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurStatusLayoutTemp == null) {
        break missingId;
      }

      id = R.id.cl_attachment;
      MemoryAttachmentInfoGroupView clAttachment =
          (MemoryAttachmentInfoGroupView) ViewBindings.findChildViewById(rootView, id);
      if (clAttachment == null) {
        break missingId;
      }

      id = R.id.cl_attachment_left;
      MemoryAttachmentInfoGroupView clAttachmentLeft =
          (MemoryAttachmentInfoGroupView) ViewBindings.findChildViewById(rootView, id);
      if (clAttachmentLeft == null) {
        break missingId;
      }

      // The root is cast directly instead of being searched for, and id is left unchanged. A root
      // that is not a ConstraintLayout throws a ClassCastException at this line, before
      // cl_root_left is looked up.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_root_left;
      ConstraintLayout clRootLeft = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRootLeft == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.edit_note;
      VEditText editNote = (VEditText) ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.edit_title;
      VEditText editTitle = (VEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.ll_item_collect_label;
      CustomDetailTagView llItemCollectLabel = (CustomDetailTagView) ViewBindings.findChildViewById(rootView, id);
      if (llItemCollectLabel == null) {
        break missingId;
      }

      id = R.id.nested_layout;
      NestedScrollLayout nestedLayout = (NestedScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (nestedLayout == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      VFastNestedScrollView nsvContent = (VFastNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.recv_addjournal;
      RichEditorConsoleView recvAddjournal = (RichEditorConsoleView) ViewBindings.findChildViewById(rootView, id);
      if (recvAddjournal == null) {
        break missingId;
      }

      id = R.id.recv_addjournal_temp;
      RichEditorConsoleView recvAddjournalTemp = (RichEditorConsoleView) ViewBindings.findChildViewById(rootView, id);
      if (recvAddjournalTemp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      VToolbar toolbar = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // view_content, view_seat and view_seat_temp are kept as plain View, so a widget of any
      // class under these ids passes the lookup. The typed lookups above throw a
      // ClassCastException on a class mismatch instead.
      id = R.id.view_content;
      View viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.view_seat;
      View viewSeat = ViewBindings.findChildViewById(rootView, id);
      if (viewSeat == null) {
        break missingId;
      }

      id = R.id.view_seat_temp;
      View viewSeatTemp = ViewBindings.findChildViewById(rootView, id);
      if (viewSeatTemp == null) {
        break missingId;
      }

      id = R.id.vtoolbar_temp;
      VToolbar vtoolbarTemp = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (vtoolbarTemp == null) {
        break missingId;
      }

      // rootView is cast again here for the private root field; it is the same object already
      // passed as clRoot.
      return new FragmentMemoryinfoBinding((ConstraintLayout) rootView, blurStatusLayout,
          blurStatusLayoutTemp, clAttachment, clAttachmentLeft, clRoot, clRootLeft,
          constraintLayout, editNote, editTitle, llItemCollectLabel, nestedLayout, nsvContent,
          recvAddjournal, recvAddjournalTemp, toolbar, viewContent, viewSeat, viewSeatTemp,
          vtoolbarTemp);
    }
    // Reached only by a break, when id still holds the last id assigned. getResourceName turns it
    // into package:id/name text, for example one ending in :id/edit_note, which becomes the end of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
