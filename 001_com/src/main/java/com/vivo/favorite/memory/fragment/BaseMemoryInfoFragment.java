/*
 * Edits or displays one memory record: a title and note, a mood, a date, labels, and a grid of
 * image, video and map attachments. Text watchers, the mood and date callbacks and the
 * attachment-group listeners all write into memoryInfo and call saveMemoryTemp. That call
 * serializes the record into the "memoryInfo" preferences on a pool thread. oldMemoryInfo is a
 * baseline copy, also persisted and restored when showMemoryInfo gets isUpdateExit; hasChanges
 * compares against it to decide whether leaving asks to save. Media from pickers, the camera,
 * paste and drag-and-drop that arrive as content uris are copied to local cache files by
 * downloadMissingAttachments, whose progress is counted under the blurStatusBarVo lock. Keyboard
 * insets set the console bar's margin and a spacer's height; actions asked for while the keyboard
 * is up wait in pendingAction until it closes.
 */
package com.vivo.favorite.memory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.ContentInfo;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OnReceiveContentListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.edittext.VEditText;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.MediaPickerUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.SelectionUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.base.utils.ToastHelper;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.CutoutUtils;
import com.vivo.favorite.common.utils.LocationUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.SpUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.common.widget.RichEditorConsoleView;
import com.vivo.favorite.memory.MemoryAttachDetailActivity;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.SearchMapActivity;
import com.vivo.favorite.memory.data.bean.DragContentBean;
import com.vivo.favorite.memory.databinding.FragmentMemoryinfoBinding;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryType;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.MoodInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MapInfoBean;
import com.vivo.favorite.memory.event.AttachmentEvent;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoGroupView;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoView;

import helper.AttachmentController;
import helper.AttachmentUtils;
import formatter.DateFormatter;
import helper.KeypadHeightHelper;
import helper.MoodConfig;
import helper.ScreenStateHelper;
import support.ThumbCache;
import helper.ValueFilter;

import vo.BlurStatusBarVo;
import vo.RichEditorConsoleVo;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import presenter.DatePresenter;
import presenter.MoodPresenter;

import mood.MoodPanel;

import mvp.MemoryInfoPresenter;

import classification.ClassificationUtils;

import statistics.StatisticsReporter;

import sync.AieSyncManager;

import tags.LabelRepository;

import bus.EventHub;

import state.StateManager;

import app.AppContext;

import dialog.LoadingDialogBuilder;

import contract.EditControlHost;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Several methods branch on whether this instance is a DetailsMemoryInfoFragment. That case hides
 * an empty note, skips the automatic keyboard and cursor scrolling, leaves the note's minimum
 * height alone, reports exposure instead of a session, and is the only case allowed to take labels
 * out of delete mode.
 */
public class BaseMemoryInfoFragment extends BaseFragment implements EditControlHost {
    /**
     * Working copy being edited. Every watcher and listener writes here and then calls
     * saveMemoryTemp, and showMemoryInfo replaces it with a clone of the record being shown.
     */
    protected MemoryInfoBean memoryInfo = new MemoryInfoBean();
    /**
     * Baseline for hasChanges, reportEditEvent and reportMemoryEvent. It stays null until
     * showMemoryInfo runs, so those methods need that call first.
     */
    protected MemoryInfoBean oldMemoryInfo;
    /**
     * Created in onCreateView. Its group view's tree map holds the attachments in display order,
     * and getAttachmentInfoList reads it to rebuild the list.
     */
    private AttachmentController attachmentContainer;
    private ScreenStateHelper screenState;
    private MoodPresenter moodPresenter;
    private DatePresenter datePresenter;
    /**
     * Written by KeypadHeightHelper.onEnd and cleared in the multi-window branches of the date and
     * mood clicks. While it is true, date, mood and camera requests are parked in pendingAction
     * instead of opening at once.
     */
    protected boolean isKeypadOpen = false;
    /**
     * Refreshed by updateNavBarHeight. It is subtracted in the scroll, resize and minimum-height
     * math, and it becomes the console's bottom margin when the keyboard closes without gesture
     * navigation.
     */
    private int navBarHeight = 0;
    /**
     * Height passed to the last onEnd. resizeViewContent caps the spacer at this value, and
     * updateBlurAndConsole picks its console rectangle by testing it against zero.
     */
    private int keypadHeight = 0;
    /**
     * Set by clearMemoryTemp under the fragment lock and not cleared again in this class. Once it
     * is true, queued saveMemoryTemp and saveOldMemoryTemp tasks write nothing, so a late save
     * cannot bring back a cleared draft.
     */
    private volatile boolean isDiscarded = false;
    /**
     * Editor and selection range captured by saveCursorAndClearFocus just before it clears focus
     * for a picker, camera or map.
     */
    private EditText focusedEdit;
    private int editSelectionStart;
    private int editSelectionEnd;
    /**
     * Set by saveCursorAndClearFocus when the console's bottom margin was larger than navBarHeight
     * at the moment focus was cleared.
     */
    private boolean restoreBottomMargin;
    /**
     * Label texts in the order the tag view shows them. Position arguments from the tag listener
     * index into this list, so it has to stay in step with llItemCollectLabel.
     */
    private final ArrayList<String> tagNames  = new ArrayList<>();
    /**
     * Built lazily by showDiscardDialog and then reused, so repeated back presses show the same
     * dialog instead of stacking new ones.
     */
    protected g_2 saveChangesDialog;
    protected FragmentMemoryinfoBinding binding;
    /**
     * Time of the last attachment-limit toast. showAttachmentLimitToast suppresses repeats that
     * come within 2000 ms of it.
     */
    private long lastToastTime = 0;
    protected MemoryInfoPresenter presenter;
    protected FragmentActivity hostActivity;
    /**
     * Guid picked just before the camera is launched. addCameraAttachment rebuilds the same cache
     * path from it, so it has to survive until the capture result comes back.
     */
    protected String pendingImageName;
    protected String pendingVideoName;
    /**
     * Snapshot of orientation, fold state and multi-window mode. onConfigurationChanged compares
     * the new configuration against it to choose which layout refresh to run.
     */
    private int lastOrientation;
    private int lastUiMode;
    private boolean lastLayoutMode;
    protected boolean fromDetail;
    protected Handler uiHandler;
    /**
     * Work deferred while the keyboard is open. onEnd runs it once the keyboard reports closed and
     * then clears it; a newer request overwrites an older one, so only the last is kept.
     */
    private Runnable pendingAction;
    private com.torviria.widget.timepicker.b_2 timePicker;
    private ItemPopupMenu popupMenu;
    /**
     * Besides carrying blur data, this object is the monitor for download progress.
     * onFileDownloaded and advanceProgress change the counters inside its lock and call notifyAll
     * when every attachment is done.
     */
    protected final BlurStatusBarVo blurStatusBarVo = new BlurStatusBarVo();
    private final RichEditorConsoleVo richEditorVo = new RichEditorConsoleVo();
    protected Dialog composingDialog;
    protected ProgressBar exportProgressBar;
    protected TextView exportProgressText;
    protected TextView exportCancelView;
    /**
     * Progress counters written inside the blurStatusBarVo lock from UI-thread callbacks.
     * showComposing reads them to fill in the dialog when it appears.
     */
    protected volatile int completedCount = 0;
    protected volatile int totalCount = 0;
    /**
     * Set by the progress dialog's dismiss listener, which the cancel button also triggers through
     * dismissComposing.
     */
    protected volatile boolean isComposingDismissed = false;
    /**
     * Passed on to MemoryAttachDetailActivity. The value "new" makes reportMemoryEvent send an
     * empty old-state summary.
     */
    protected String fromMode;
    private DateFormatter dateFormatter;
    /**
     * Cleared when showMemoryInfo loads a title longer than 64 chars outside the detail view.
     * While it is false, the title watcher still shows the tip but does not truncate. It turns
     * true again as soon as the title is within 64 code points.
     */
    private boolean canWarnTitleMax = true;
    /**
     * Receives keyboard heights during the inset animation. Its listener applies a value as the
     * console's bottom margin only while the keyboard is open and the activity reports a
     * navigation bar.
     */
    private ValueFilter keypadHeightFilter;


    /**
     * The text-selection action mode currently tracked. onCreateActionMode closes the previous one
     * before storing the new one, so only one is held at a time.
     */
    private ActionMode selectionActionMode;
    private com.torviria.widget.scrollbar.f_2 scrollBar;

    /**
     * Receives pasted or inserted content for one editor. Image or video uris become attachments,
     * items without a uri insert their text at the cursor, and other uris show a not-supported
     * toast. Returning null tells the platform all content was consumed, so nothing gets inserted
     * a second time by the default handling.
     */
    private class ContentReceiver implements OnReceiveContentListener {

        EditText editText;
        public ContentReceiver(EditText editText) {
            this.editText = editText;
        }
        @Override
        public ContentInfo onReceiveContent(@NonNull View view, @NonNull ContentInfo payload) {
            ClipData clip = payload.getClip();
            if (clip == null) {
                return null;
            }
            ArrayList<Uri> addChaches = new ArrayList<>();
            ClipDescription description = clip.getDescription();
            String mimeType = null;
            // Only the clip's first MIME type is read, and it is applied to every item. A clip
            // declaring "image/png" first therefore treats all of its uris as images.
            if (description != null && description.getMimeTypeCount() > 0) {
                mimeType = clip.getDescription().getMimeType(0);
            } else {
                LogUtils.logVerbose("BaseMemoryInfoFragment", "Invalid ClipDescription or no MIME types");
            }
            for (int i = 0; i < clip.getItemCount(); i++) {
                ClipData.Item item = clip.getItemAt(i);
                Uri uri = clip.getItemAt(i).getUri();
                LogUtils.logInfo("BaseMemoryInfoFragment", "uri=" + uri);
                LogUtils.logInfo("BaseMemoryInfoFragment", "mimeType=" + mimeType);

                if (uri != null) {
                    // For example, a uri item under "video/mp4" is queued as an attachment, while
                    // one under "application/pdf" only triggers the toast on the UI thread.
                    if (mimeType != null && (mimeType.startsWith("image") || mimeType.startsWith("video"))) {
                        addChaches.add(uri);
                    } else {
                        ThreadUtils.runOnUi(() -> ToastHelper.show(ResourceUtils.getString(R.string.toast_drag_not_support)));
                    }
                } else {
                    // Items without a uri fall back to their text. The text is inserted at the
                    // selection start without replacing a selected range.
                    CharSequence text = item.getText();
                    if (text != null) {
                        if (editText != null) {
                            editText.getText().insert(editText.getSelectionStart(), text);
                        }
                    }
                }
            }

            // Attachments are added once for the whole clip, so the group receives a single batch.
            if (addChaches.size() > 0) {
                addUriAttachments(addChaches);
            }
            return null;
        }
    }

    /**
     * Menu callback for text selection in both editors. allowMenu returns true, so the menus are
     * always allowed to show.
     */
    ActionMode.Callback selectionCallback = new ActionMode.Callback() {


        private boolean allowMenu(String debugTxt, final ActionMode mode, Menu menu) {

            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, Menu menu) {
            return allowMenu("Selection onPrepareActionMode", mode, menu);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            LogUtils.logInfo("BaseMemoryInfoFragment", "Selection onCreateActionMode");
            if (selectionActionMode != null) {
                // 只保留一个选择模式，先关闭旧的
                dismissSelectionMode(true);
            }
            // dismissSelectionMode acts only on the focused editor, so when neither editor has
            // focus the old mode is replaced here without being hidden first.
            selectionActionMode = mode;
            return allowMenu("Selection onCreateActionMode", mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            LogUtils.logInfo("BaseMemoryInfoFragment", "Selection onActionItemClicked, item = " + item.getItemId() +",title=" + item.getTitle());
            // Select All is recognised by comparing the item's title with the localized string,
            // not by its id. The handles are hidden at once, and after 100 ms the menu is hidden
            // and the view scrolls to the cursor.
            if (getResources().getString(R.string.title_select_all).contentEquals(item.getTitle())) {
                SelectionUtils.hideHandles(binding.editTitle);
                SelectionUtils.hideHandles(binding.editNote);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissSelectionMode(false);
                        scrollToCursor();
                    }
                }, 100);
            }
            // Returning false leaves the item unhandled here, so the editor still performs its
            // normal action, such as actually selecting all.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            LogUtils.logError("BaseMemoryInfoFragment", "Selection onDestroyActionMode");
        }
    };
    /**
     * Same pattern for the cursor (insertion) menu, except that the handles are hidden inside the
     * delayed task rather than immediately.
     */
    ActionMode.Callback insertionCallback = new ActionMode.Callback() {


        private boolean allowMenu(String debugTxt, final ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, Menu menu) {
            return allowMenu("Insertion onPrepareActionMode", mode, menu);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            LogUtils.logInfo("BaseMemoryInfoFragment", "Insertion onCreateActionMode");
            return allowMenu("Insertion onCreateActionMode", mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            LogUtils.logInfo("BaseMemoryInfoFragment", "Insertion onActionItemClicked, item = " + item.getItemId());
            if (getResources().getString(R.string.title_select_all).contentEquals(item.getTitle())) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SelectionUtils.hideHandles(binding.editTitle);
                        SelectionUtils.hideHandles(binding.editNote);
                        dismissSelectionMode(false);
                        scrollToCursor();
                    }
                }, 100);
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            LogUtils.logInfo("BaseMemoryInfoFragment", "Insertion onDestroyActionMode");
        }
    };
    /**
     * True from the first ACTION_MOVE of a scroll gesture until ACTION_UP, so the selection
     * handles are hidden once per gesture instead of on every move.
     */
    private boolean isNsvScrolling;
    /**
     * Posted with a delay by dismissSelectionMode(false). It marks the mode hidden through
     * SelectionUtils before hiding it, so the forced path in dismissSelectionMode can clear that
     * flag again.
     */
    private Runnable hideActionModeTask = new Runnable() {
        @Override
        public void run() {
            if (selectionActionMode != null) {
                SelectionUtils.setActionModeHidden(selectionActionMode, true);
                selectionActionMode.hide(0);
                selectionActionMode.invalidateContentRect();
            }
        }
    };

    /**
     * Chooses the MIME type for the clip item at index. One declared type applies to every item;
     * otherwise the type at the same index is used, or defaultMimeType when there are fewer types.
     * Example: [image/jpeg] at index 2 gives image/jpeg; [text/plain, image/png] gives image/png
     * at index 1 and the default at index 3.
     */
    private String getMimeTypeAt(ClipDescription description, int index, String defaultMimeType) {
        if (description == null) {
            return defaultMimeType;
        }
        String mimeType;
        if (description.getMimeTypeCount() == 1) {
            mimeType = description.getMimeType(0);
        } else {
            mimeType = defaultMimeType;
        }
        if (description.getMimeTypeCount() > index) {
            mimeType = description.getMimeType(index);
        }
        return mimeType;
    }

    /**
     * The window token is needed by hideSoftInputFromWindow. Without a focused view the decor
     * view's token belongs to the same window, so the keyboard is closed in both cases.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // 有焦点时用焦点View的token关闭软键盘
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Copies the toolbar's centre title into the blur value object and hands that object to the
     * attachment group.
     */
    private void initBlurStatusBar() {
        blurStatusBarVo.setTitle(binding.toolbar.getCenterTitleViewText().toString());
        binding.clAttachment.setBlurStatusBarVo(blurStatusBarVo);
    }

    /**
     * The scroll bar's first update is posted to the scroll view's queue. pageState is bound to
     * the nested layout, scroll view, blur layout and scroll bar here, and onDestroyView releases
     * it.
     */
    private void initScrollBar() {
        scrollBar = new com.torviria.widget.scrollbar.g_2(binding.nsvContent)
                .d(0, getResources().getDimensionPixelSize(R.dimen.scroller_padding_top), 0, 0)
                .a();
        binding.nsvContent.post(() -> scrollBar.i0(true));
        pageState.bind(binding.nestedLayout, binding.nsvContent, binding.blurStatusLayout, null, scrollBar, 0, 0);
        binding.blurStatusLayoutTemp.setBlurAlpha(1.0f);
    }

    /**
     * Labels show only when the classification value maps to a non-empty name. Stored labels are
     * split on "|". Album-type memories always get the album label first: "beach|sunset" becomes
     * [album, beach, sunset], and an empty label becomes [album]. Other types show only the split
     * labels, and the row hides when the list is empty.
     */
    private void bindLabels(MemoryInfoBean memoryInfoBean) {
        if(StringUtil.isEmpty(ClassificationUtils.getName(memoryInfoBean.getMemoryClassificationValue()))){
            binding.llItemCollectLabel.setVisibility(View.GONE);
            return;
        }
        tagNames.clear();
        if (memoryInfoBean.getType() == MemoryType.SCENE_T0_ALBUM) {
            //相册
            if(StringUtil.isEmpty(memoryInfoBean.getLabel())){
                tagNames.add(ResourceUtils.getString(R.string.memory_album));
            }else {
                final String[] labels = memoryInfoBean.getLabel().split("\\|");
                List<String> labelList = new ArrayList<String>(Arrays.asList(labels));
                //相册标签插入到首位
                labelList.add(0, ResourceUtils.getString(R.string.memory_album));
                tagNames.addAll(labelList);
            }
        } else {
            if (StringUtil.isNotEmpty(memoryInfoBean.getLabel())){
                final String[] labels = memoryInfoBean.getLabel().split("\\|");
                tagNames.addAll(Arrays.asList(labels));
            }
        }
        if (tagNames.isEmpty()) {
            binding.llItemCollectLabel.setVisibility(View.GONE);

        } else {
            binding.llItemCollectLabel.setVisibility(View.VISIBLE);
            binding.llItemCollectLabel.setTagName(tagNames);
        }
    }

    /**
     * Rebuilds the list from the group view and reports whether any image or video still points to
     * targetUri. The copy task calls it on the worker thread so that an item removed before its
     * copy starts is skipped.
     */
    private boolean hasAttachmentWithUri(Uri targetUri) {
        for (AttachmentInfoBean bean : getAttachmentInfoList()) {
            if ((bean.getType() == AttachmentType.IMAGE || bean.getType() == AttachmentType.VIDEO)) {
                IAttachment object = bean.getInfoObject(FileInfoBean.class);
                if(object instanceof FileInfoBean){
                    FileInfoBean fileToCheck = (FileInfoBean)object;
                    if (fileToCheck.getUri() != null && fileToCheck.getUri().equals(targetUri)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads a record into the page. A null info becomes a new blank memory with a fresh guid, the
     * current time as create, start and sort time, and classification "0"; other records are first
     * passed to AttachmentUtils.prepare. memoryInfo becomes a clone. The edit view then focuses
     * the note, while the detail view reports exposure and returns early.
     */
    @Override
    public void showMemoryInfo(MemoryInfoBean info, boolean isUpdateExit) {
        if (null == info) {
            info = new MemoryInfoBean();
            info.setGuid(FileUtils.generateGuid());
            info.setType(0);
            info.setCreateTime(System.currentTimeMillis());
            info.setStartTime(System.currentTimeMillis());
            info.setSortTime(System.currentTimeMillis());
            info.setFold(true);
            info.setMemoryClassification("0");
        } else {
            AttachmentUtils.prepare(info);
        }
        try {
            memoryInfo = info.clone();
            if (isUpdateExit) {
                // Restoring a draft: the baseline and its attachment list are kept under separate
                // keys, so the list is parsed with a TypeToken and attached again. When no stored
                // baseline exists, a fresh clone is used and persisted instead.
                String stringOld = SpUtils.getInstance("memoryInfo").getString("memoryinfo_old_memoryinfobean_key");
                oldMemoryInfo = JsonUtils2.fromJson(stringOld, MemoryInfoBean.class);
                if (oldMemoryInfo != null) {
                    stringOld = SpUtils.getInstance("memoryInfo").getString("memoryinfo_old_attachmentinfobean_key");
                    Type listType = new TypeToken<List<AttachmentInfoBean>>() {}.getType();
                    List<AttachmentInfoBean> attachmentList = (List<AttachmentInfoBean>) JsonUtils2.fromJsonType(stringOld, listType);
                    oldMemoryInfo.setAttachmentInfoList(attachmentList);
                }else{
                    oldMemoryInfo = info.clone();
                    saveOldMemoryTemp();
                }
            } else {
                oldMemoryInfo = info.clone();
                saveOldMemoryTemp();
            }
            // The working copy is persisted right away, so a draft exists even before the first
            // edit.
            saveMemoryTemp();
            // A stored title over 64 chars shows the limit tip once outside the detail view and
            // clears canWarnTitleMax. As a result, later watcher calls warn without cutting the
            // loaded title.
            if(!TextUtils.isEmpty(memoryInfo.getTitle()) && memoryInfo.getTitle().length() > 64 &&
                    (!(this instanceof DetailsMemoryInfoFragment))){
                // 超过最大标题长度，编辑页展示详情页不展示
                ToastUtils.showTip(hostActivity, R.string.memoryinfo_title_max);
                canWarnTitleMax = false;
            }
            binding.editNote.setText(memoryInfo.getNote());
            binding.editTitle.setText(memoryInfo.getTitle());
            attachmentContainer.getGroupView().setAttachments(memoryInfo.getAttachmentInfoList());
            String dateTips = dateFormatter.format(memoryInfo.getSortTime());
            binding.recvAddjournal.setDate(dateTips);
            binding.recvAddjournalTemp.setDate(dateTips);
            ViewCompat.setAccessibilityDelegate(binding.recvAddjournal.getDateTextView(), new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat nodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                    nodeInfo.setClassName(Button.class.getName());
                }
            });

            // The mood is looked up by id in MoodConfig.MOOD_LIST. An id that is not in the list
            // leaves both console bars unchanged.
            for (MoodInfoBean bean : MoodConfig.MOOD_LIST) {
                if (bean.getId() == memoryInfo.getMoodId()) {
                    binding.recvAddjournal.updateMood(bean.getBtnIcon(), bean.getDesc(), bean.getBtnTextColor(), bean.getBtnBgColor(), bean.getId());
                    binding.recvAddjournalTemp.updateMood(bean.getBtnIcon(), bean.getDesc(), bean.getBtnTextColor(), bean.getBtnBgColor(), bean.getId());
                    break;
                }
            }
            // Save is enabled only when there is some content and the normalized title is at most
            // 64 chars. The same test runs again after every edit, mood pick and attachment
            // change.
            if (isContentEmpty() || !isTitleWithinLimit()) {
                binding.toolbar.setRightButtonEnable(false);
            } else {
                binding.toolbar.setRightButtonEnable(true);
            }
            // On large screens the attachment grid switches to multiple columns and the
            // large-screen layout mode.
            attachmentContainer.setMultiColumn(screenState.isLargeScreen());
            attachmentContainer.updateLayoutMode(screenState.isLargeScreen());
        } catch (Exception e) {
            // A failure anywhere while binding is only logged, and the editor setup below still
            // runs.
            LogUtils.logFatalWithThrowable("BaseMemoryInfoFragment", "showMemoryInfoView:", e);
        }
        // On the first call the watchers are attached only after the loaded text has been set, so
        // loading the record does not trigger a watcher save.
        initTitleEditor();
        initNoteEditor();
        bindLabels(memoryInfo);
        // Detail view: an empty note is hidden, the mood button is locked when a mood is set, the
        // text_generated_ai subtitle shows when extra data exists, and exposure is reported with
        // labels joined by "&", so "a|b" is sent as "a&b".
        if (this instanceof DetailsMemoryInfoFragment) {
            if (StringUtil.isEmpty(memoryInfo.getNote())) {
                binding.editNote.setVisibility(View.GONE);
            } else {
                binding.editNote.setVisibility(View.VISIBLE);
            }
            binding.recvAddjournal.setNoEdit(memoryInfo.getMoodId() != 0);
            if(StringUtil.isNotEmpty(memoryInfo.getExtraData())){
                binding.toolbar.setSubtitle(ResourceUtils.getString(com.vivo.favorite.common.R.string.text_generated_ai));
            }
            StringBuilder label = new StringBuilder();
            if (StringUtil.isNotEmpty(info.getLabel())){
                final String[] labels = info.getLabel().split("\\|");
                for (int i = 0; i < labels.length; i++) {
                    if (i > 0) {
                        label.append("&");
                    }
                    label.append(labels[i]);
                }
            }
            StatisticsReporter.reportDetailExposure(ClassificationUtils.getName(memoryInfo.getMemoryClassificationValue()), label.toString());
            return;
        }
        // Edit view only: the session is reported, the label row enters delete mode, and focusing
        // the note with the cursor at its end is posted to run after the current layout work.
        sendAieSession(info);
        binding.llItemCollectLabel.enterDeleteMode(2);
        if (null != uiHandler) {
            uiHandler.post(() -> {
                if (null != binding) {
                    showKeyboard(getActivity(), binding.editNote);
                    Selection.setSelection(binding.editNote.getText(), binding.editNote.length());
                }
            });
        }
    }

    /**
     * Copies the on-screen attachment order into memoryInfo and saves it, then
     * downloadMissingAttachments starts copies for media that only have a uri.
     */
    protected void syncAttachmentsAndSave() {
        List<AttachmentInfoBean> attachmentInfoList = getAttachmentInfoList();
        memoryInfo.setAttachmentInfoList(attachmentInfoList);
        saveMemoryTemp();
        downloadMissingAttachments();
    }

    // 同步附件
    protected void syncAttachments() {
        // Like syncAttachmentsAndSave, but it starts no copies.
        List<AttachmentInfoBean> attachmentInfoList = getAttachmentInfoList();
        memoryInfo.setAttachmentInfoList(attachmentInfoList);
        saveMemoryTemp();
    }


    /**
     * Only events of type 1 delete anything, and the event's state carries the group position to
     * remove. memoryInfo is then refreshed from the view, but no draft save happens here.
     */
    protected void onAttachmentDeleted(AttachmentEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            int index = event.getState();
            LogUtils.logInfo("BaseMemoryInfoFragment", "deleteMemoryAttachmentInfo index:" + index);
            attachmentContainer.getGroupView().removeAttachmentAt(index);
            getMemoryInfo().setAttachmentInfoList(getAttachmentInfoList());
        }
    }

    /**
     * The group's map is copied into a TreeMap so entries come out in ascending key order,
     * whatever order the source map uses. Each bean gets index key + 1, so keys {0, 2} give
     * indexes 1 and 3. Null views are skipped.
     */
    public List<AttachmentInfoBean> getAttachmentInfoList() {
        List<AttachmentInfoBean> list = new ArrayList<>();
        TreeMap<Integer, MemoryAttachmentInfoView> treeMap = new TreeMap<>();
        treeMap.putAll(attachmentContainer.getGroupView().getTreeMap());
        Iterator<Map.Entry<Integer, MemoryAttachmentInfoView>> iterator = treeMap.entrySet().iterator();
        LogUtils.logFine("BaseMemoryInfoFragment", "getAttachmentInfoLists start---" + treeMap.size());
        while (iterator.hasNext()) {
            Map.Entry<Integer, MemoryAttachmentInfoView> entry = iterator.next();
            MemoryAttachmentInfoView attachmentView = entry.getValue();
            if (attachmentView == null) {
                continue;
            }
            AttachmentInfoBean attachmentInfoBean = attachmentView.getAttachmentContainer().getAttachmentInfo();
            attachmentInfoBean.setIndex(entry.getKey() + 1);
            LogUtils.logFine("BaseMemoryInfoFragment", "getAttachmentInfoList setIndex, attachmentInfoBean=" + attachmentInfoBean);
            list.add(attachmentInfoBean);
        }
        LogUtils.logFine("BaseMemoryInfoFragment", "getAttachmentInfoLists end---");
        return list;
    }

    /**
     * Lays the text out with a StaticLayout at the view's inner width and adds the top and bottom
     * padding. Before the first layout the width can be zero, so the full screen width is used
     * instead. Example: width 1080 with 48 px padding on each side lays out at 984 px.
     */
    public int measureTextHeight(TextView textView) {
        CharSequence text = textView.getText();
        TextPaint textPaint = textView.getPaint();
        int viewWidth = textView.getWidth() -
                textView.getPaddingLeft() -
                textView.getPaddingRight();

        if (viewWidth <= 0) {
            viewWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        StaticLayout staticLayout = new StaticLayout(
                text,
                textPaint,
                viewWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                true
        );

        return staticLayout.getHeight() +
                textView.getPaddingTop() +
                textView.getPaddingBottom();
    }

    /**
     * Returns true only when the trimmed, normalized title and note are both empty, the mood is
     * MOOD_LIST's first entry, and the group holds no attachments. A null memoryInfo skips the
     * mood test.
     */
    private boolean isContentEmpty() {
        String title = binding.editTitle.getText().toString().trim();
        title = StringUtil.normalize(title);
        if (!title.isEmpty()) {
            return false;
        }

        String text = binding.editNote.getText().toString().trim();
        text = StringUtil.normalize(text);
        if (!text.isEmpty()) {
            return false;
        }
        if (memoryInfo != null && memoryInfo.getMoodId() != MoodConfig.MOOD_LIST.get(0).getId()) {
            return false;
        }
        if (!getAttachmentInfoList().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * The limit counts chars of the trimmed, normalized title, so a 65-char title disables the
     * save button.
     */
    private boolean isTitleWithinLimit() {
        return StringUtil.normalize(binding.editTitle.getText().toString().trim()).length() <= 64;
    }

    public MemoryInfoBean getMemoryInfo() {
        return memoryInfo;
    }

    public AttachmentController getAttachmentContainer() {
        return attachmentContainer;
    }

    public ScreenStateHelper getScreenState() {
        return screenState;
    }

    public MoodPresenter getMoodPresenter() {
        return moodPresenter;
    }

    public DatePresenter getDatePresenter() {
        return datePresenter;
    }

    /**
     * Runs on a pool thread. Each clip item becomes a DragContentBean, preferring plain text, then
     * HTML, then a uri. Uris are kept only for image/ and video/ types; other uri types show a
     * toast. Texts are inserted into the note and media are added as attachments, both on the UI
     * thread.
     */
    private void handleDroppedData(DragAndDropPermissions dragAndDropPermissions, ClipDescription description, ClipData data) {
        if (data == null) {
            LogUtils.logVerbose("BaseMemoryInfoFragment", "drop no data");
            if (dragAndDropPermissions != null) {
                dragAndDropPermissions.release();
            }
            return;
        }
        int count = data.getItemCount();
        if (count <= 0) {
            LogUtils.logVerbose("BaseMemoryInfoFragment", "drop no data");
            if (dragAndDropPermissions != null) {
                dragAndDropPermissions.release();
            }
            return;
        }
        LogUtils.logInfo("BaseMemoryInfoFragment", "drop data count: " + count);

        // 按顺序依次处理
        ArrayList<DragContentBean> itemList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DragContentBean dcb = new DragContentBean();
            CharSequence text = data.getItemAt(i).getText();
            CharSequence htmlText = data.getItemAt(i).getHtmlText();
            Uri uri = data.getItemAt(i).getUri();
            // Text items fall back to text/plain and HTML to text/html, so the later
            // startsWith("text/") test routes them to the note.
            if (!TextUtils.isEmpty(text)) {
                dcb.setContent(text.toString());
                dcb.setMimetype(getMimeTypeAt(description, i, "text/plain"));
                LogUtils.logInfo("BaseMemoryInfoFragment", dcb.toString());
                itemList.add(dcb);
            } else if (!TextUtils.isEmpty(htmlText)) {
                dcb.setContent(htmlText.toString());
                dcb.setMimetype(getMimeTypeAt(description, i, "text/html"));
                LogUtils.logInfo("BaseMemoryInfoFragment", dcb.toString());
                itemList.add(dcb);
            } else if (uri != null) {
                dcb.setContent(uri.toString());
                // Uri items get no default type, so a uri whose type cannot be found is left out
                // of itemList without a toast.
                String mimeType = getMimeTypeAt(description, i, null);
                if (!TextUtils.isEmpty(mimeType)) {
                    if (mimeType.startsWith("image/") || mimeType.startsWith("video/")) {
                        dcb.setMimetype(mimeType);
                        itemList.add(dcb);
                    } else {
                        ThreadUtils.runOnUi(() -> ToastHelper.show(ResourceUtils.getString(R.string.toast_drag_not_support)));

                    }
                }
                LogUtils.logInfo("BaseMemoryInfoFragment", dcb.toString());
            }
        }

        // With nothing usable the drop permissions are released. Otherwise they stay with the
        // activity, so the dropped uris can still be copied after this returns.
        if (CollectionUtils.isCollectionEmpty(itemList)) {
            if (dragAndDropPermissions != null) {
                dragAndDropPermissions.release();
            }
            return;
        }

        ArrayList<Uri> addChaches = new ArrayList<>();
        for (DragContentBean itemDcb : itemList) {
            // Text inserts are posted one per item in list order, each at the note's cursor as it
            // is when that post runs.
            if (itemDcb == null || TextUtils.isEmpty(itemDcb.getContent())) {
                continue;
            }
            String mimeType = itemDcb.getMimetype();
            if (mimeType.startsWith("text/")) {
                ThreadUtils.runOnUi(() -> binding.editNote.getText().insert(binding.editNote.getSelectionStart(), itemDcb.getContent()));
            } else if (mimeType.startsWith("image/") || mimeType.startsWith("video/")) {
                addChaches.add(Uri.parse(itemDcb.getContent()));
            }
        }
        // All media from one drop are added as a single batch on the UI thread.
        ThreadUtils.runOnUi(() -> {
            if (!addChaches.isEmpty()) {
                addUriAttachments(addChaches);
            }
        });
    }

    /**
     * Only ACTION_DROP does any work, and every path returns true. Drop permissions are requested
     * first so the dropped uris can be read, then released again whenever the drop is ignored.
     */
    public boolean handleDragEvent(DragEvent event) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.logVerbose("BaseMemoryInfoFragment", "drop error, , activity = " + activity);
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                DragAndDropPermissions dragAndDropPermissions = activity.requestDragAndDropPermissions(event);
                ClipData clipData = event.getClipData();
                ClipDescription description = event.getClipDescription();
                if (description != null) {
                    PersistableBundle bundle = description.getExtras();
                    // 本应用自身拖出的内容不处理
                    if (bundle == null || !TextUtils.equals(bundle.getString("PackageName"), "com.vivo.favorite")) {
                        ThreadUtils.executePool(() -> handleDroppedData(dragAndDropPermissions, description, clipData));
                        return true;
                    }
                }
                if (dragAndDropPermissions != null) {
                    dragAndDropPermissions.release();
                }
                return true;
            default:
                LogUtils.logVerbose("BaseMemoryInfoFragment", "Unknown action type received by View.OnDragListener.");
                break;
        }
        return true;
    }

    /**
     * Called on the UI thread with (uri, path) after a copy finishes, or with (null, null) just to
     * recount. Counting restarts from zero: an image or video counts when it was just copied or
     * already has an existing file, one still waiting on a uri does not count, and everything else
     * counts. Example: map, copied image and pending video give 2/3, shown as 66%.
     */
    private void onFileDownloaded(Uri uri, String fileName) {
        // 锁住 blurStatusBarVo 对象
        synchronized (blurStatusBarVo) {
            List<AttachmentInfoBean> attachmentInfoList = getAttachmentInfoList();
            totalCount = attachmentInfoList.size();
            completedCount = 0;
            for (AttachmentInfoBean vo : attachmentInfoList) {
                if ((vo.getType() == AttachmentType.IMAGE || vo.getType() == AttachmentType.VIDEO)) {
                    IAttachment object = vo.getInfoObject(FileInfoBean.class);
                    if(object instanceof FileInfoBean) {
                        FileInfoBean fileToCheck = (FileInfoBean) object;
                        if (uri != null && uri.equals(fileToCheck.getUri())) {
                            // 下载的文件
                            fileToCheck.setPath(fileName);
                            // 当duration为0时，从文件中获取
                            if (vo.getType() == AttachmentType.VIDEO && fileToCheck.getDuration() == 0) {
                                fileToCheck.setDuration(AttachmentUtils.getDurationFromUri(fileToCheck.getUri()));
                            }
                            // The thumb status and the new path are stored on the bean, and the
                            // whole list is saved at once so a restored draft keeps the copied
                            // path.
                            vo.setThumbStatus(2);
                            vo.setInfoObject(fileToCheck);

                            memoryInfo.setAttachmentInfoList(attachmentInfoList);
                            saveMemoryTemp();
                            completedCount = completedCount + 1;
                            continue;
                        } else {
                            if (fileToCheck.getPath() != null && (new File(fileToCheck.getPath())).exists()) {
                                completedCount = completedCount + 1;
                                continue;
                            } else if (fileToCheck.getUri() != null) {
                                continue;
                            }
                        }
                    }
                }
                // else 其他类型附件直接补上
                completedCount = completedCount + 1;
            }
            LogUtils.logWarn("BaseMemoryInfoFragment", "count:" + completedCount + ",sum:" + totalCount);
            if (exportProgressBar != null && totalCount > 0) {
                exportProgressBar.setProgress(completedCount * 100 / totalCount);
            }
            if (exportProgressText != null) {
                exportProgressText.setText(completedCount + "/" + totalCount);
            }
            // notifyAll wakes any thread waiting on blurStatusBarVo once every attachment is
            // counted.
            if (completedCount >= totalCount) {
                blurStatusBarVo.notifyAll();
            }
        }
    }

    /**
     * Adds one finished attachment without recounting. downloadMissingAttachments calls it for an
     * image or video that has neither an existing local file nor a uri.
     */
    private void advanceProgress() {
        LogUtils.logVerbose("BaseMemoryInfoFragment", "refreshComposingError：");
        // 锁住 blurStatusBarVo 对象
        synchronized (blurStatusBarVo) {
            completedCount = completedCount + 1;
            if (exportProgressBar != null) {
                exportProgressBar.setProgress(completedCount * 100 / totalCount);
            }
            if (exportProgressText != null) {
                exportProgressText.setText(completedCount + "/" + totalCount);
            }
            if (completedCount >= totalCount) {
                blurStatusBarVo.notifyAll();
            }
        }
    }

    private void scrollToCursor() {
        if (ActivityUtils.isInMultiWindowMode(getActivity())) {
            // 分屏模式
            return;
        }
        if (this instanceof DetailsMemoryInfoFragment) {
            return;
        }
        try {
            int rootHeight = binding.clRoot.getRootView().getHeight();
            int keyboardHeight = keypadHeight;
            int[] location = new int[2];
            if (null == binding) {
                return;
            }
            int topY;
            int bottomY;
            if (binding.editTitle.hasFocus()) {
                int cursorPosition = binding.editTitle.getSelectionEnd();
                binding.editTitle.getLocationInWindow(location);
                int currentY = location[1] + binding.editTitle.getLayout().getLineTop(binding.editTitle.getLayout().getLineForOffset(cursorPosition));
                topY = currentY - binding.toolbar.getHeight() - ScreenUtils2.getStatusBarHeight();
                if(isKeypadOpen){
                    bottomY = rootHeight - currentY - keyboardHeight - DensityUtils.dp2px(getContext(), 0.0F) - binding.recvAddjournal.getHeight() - binding.editTitle.getLineHeight();
                } else {
                    bottomY = rootHeight - currentY - DensityUtils.dp2px(getContext(), 0.0F) - binding.recvAddjournal.getHeight() - binding.editTitle.getLineHeight() - navBarHeight;
                }
            } else if (binding.editNote.hasFocus()) {
                int cursorPosition = binding.editNote.getSelectionEnd();
                binding.editNote.getLocationInWindow(location);
                int currentY = location[1] + binding.editNote.getLayout().getLineTop(binding.editNote.getLayout().getLineForOffset(cursorPosition));
                topY = currentY - binding.toolbar.getHeight() - ScreenUtils2.getStatusBarHeight();
                if(isKeypadOpen){
                    bottomY = rootHeight - currentY - keyboardHeight - DensityUtils.dp2px(getContext(), 0.0F) - binding.recvAddjournal.getHeight() - binding.editNote.getLineHeight();
                } else {
                    bottomY = rootHeight - currentY - DensityUtils.dp2px(getContext(), 0.0F) - binding.recvAddjournal.getHeight() - binding.editNote.getLineHeight() - navBarHeight;
                }
            } else {
                return;
            }
            LogUtils.logWarn("BaseMemoryInfoFragment", "topY:" + topY + ",bottomY:" + bottomY);
            // A line hidden under the toolbar scrolls up by topY; otherwise a line hidden under
            // the keyboard or console scrolls down by -bottomY.
            if (topY < 0) {
                binding.nsvContent.smoothScrollBy(0, topY);
            } else if (bottomY < 0) {
                binding.nsvContent.smoothScrollBy(0, -bottomY);
            }
        } catch (Exception e) {
            LogUtils.logWarn("BaseMemoryInfoFragment", "postDelayed" + e);
        }
    }

    /**
     * Works only when one editor has focus, because the delayed hide is posted on that editor.
     * force cancels any pending delayed hide, hides the menu for 200 ms and clears the hidden
     * flag. Otherwise the hide is rescheduled 100 ms out, so a burst of calls ends in a single
     * hide.
     */
    private void dismissSelectionMode(boolean force) {

        VEditText editText = null;
        if (binding.editTitle.isFocused()) {
            editText = binding.editTitle;
        } else if (binding.editNote.isFocused()) {
            editText = binding.editNote;
        } else {
            return;
        }
        if (null != selectionActionMode) {
            if (force) {
                // 先取消延迟关闭任务，再立即隐藏
                editText.removeCallbacks(hideActionModeTask);
                selectionActionMode.hide(200);
                SelectionUtils.setActionModeHidden(selectionActionMode, false);
            } else {
                // 先取消前一个延迟任务，再重新延迟隐藏
                editText.removeCallbacks(hideActionModeTask);
                editText.postDelayed(hideActionModeTask, 100);
            }
        }
    }

    /**
     * Called before the page hands off to a picker, the camera or the map, so the keyboard closes
     * and the focused editor and its selection range are remembered.
     */
    public void saveCursorAndClearFocus() {
        hideKeyboard();
        if (binding.editTitle.isFocused()) {
            focusedEdit = binding.editTitle;
            editSelectionStart = focusedEdit.getSelectionStart();
            editSelectionEnd = focusedEdit.getSelectionEnd();
            binding.editTitle.clearFocus();
        } else if (binding.editNote.isFocused()) {
            focusedEdit = binding.editNote;
            editSelectionStart = focusedEdit.getSelectionStart();
            editSelectionEnd = focusedEdit.getSelectionEnd();
            binding.editNote.clearFocus();
        }
        // The console's layout params are assumed to be ConstraintLayout params, matching its
        // parent in the layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recvAddjournal.getLayoutParams();
        if (params.bottomMargin > navBarHeight){
            restoreBottomMargin = true;
        }
    }

    /**
     * Sets up the title editor: content receiver, selection menus, touch handling, Done or Enter
     * moving focus to the note, an input filter that caps new input at 64 code points, and a
     * watcher that trims overlong text and keeps the draft saved.
     */
    protected void initTitleEditor() {
        binding.editTitle.setOnReceiveContentListener(new String[] { "text/*", "image/*", "video/*" }, new ContentReceiver(binding.editTitle));
        binding.editTitle.setCustomSelectionActionModeCallback(selectionCallback);
        binding.editTitle.setCustomInsertionActionModeCallback(insertionCallback);
        binding.editTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A rapid repeat tap-down is consumed so it never reaches the editor. When the
                // selection has collapsed to a cursor, any selection menu left from before is
                // closed and forgotten.
                if (event.getAction() == MotionEvent.ACTION_DOWN && FastClickUtils.isFastClickDefault()) {
                    return true;
                }
                if (binding.editTitle.getSelectionEnd() == binding.editTitle.getSelectionStart()) {
                    if (selectionActionMode != null) {
                        dismissSelectionMode(true);
                        selectionActionMode = null;
                    }
                }
                return false;
            }
        });
        binding.editTitle.setOnEditorActionListener((v, actionId, event) -> {
            // A null event returns false before actionId is checked, so IME actions that arrive
            // without a KeyEvent keep their default handling. Done or Enter on key-down moves
            // focus to the end of the note.
            if (event == null || binding == null) {
                return false;
            }
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                binding.editNote.requestFocus();
                Selection.setSelection(binding.editNote.getText(), binding.editNote.length());
                resizeViewContent(true);
                return true;
            }
            return false;
        });
        binding.editTitle.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
                // Any insertion is rejected with a tip once the existing text already holds 64
                // code points, while deletions (empty source) always pass. Only dest is measured,
                // so pasting 10 chars into 63 code points is accepted whole, and the watcher then
                // cuts the result to 64.
                int codePointCount = Character.codePointCount(dest, 0, dest.length());
                if (source.length() == 0) {
                    return null;
                }
                if (codePointCount < 64) {
                    return null;
                } else {
                    ToastUtils.showTip(hostActivity, R.string.memoryinfo_title_max);
                    return "";
                }

            }
        }});
        binding.editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher counts code points of the trimmed text, so an emoji counts once.
                // Over 64, it detaches itself around setText so the truncation does not re-enter
                // the watcher, then moves the cursor to the end.
                String text = s.toString().trim();
                int codePointCount = Character.codePointCount(text, 0, text.length());
                if (codePointCount > 64) {
                    ToastUtils.showTip(hostActivity, R.string.memoryinfo_title_max);
                    if (canWarnTitleMax){
                        binding.editTitle.removeTextChangedListener(this);
                        binding.editTitle.setText(truncate(text, 64));
                        binding.editTitle.setSelection(binding.editTitle.getText().length());
                        binding.editTitle.addTextChangedListener(this);
                    }
                }else {
                    canWarnTitleMax = true;
                }
                // After any title change the spacer is resized and the view scrolls to the cursor
                // once layout completes.
                resizeViewContent(true);
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                // The title is stored trimmed, so leading and trailing spaces never reach the
                // draft.
                memoryInfo.setTitle(binding.editTitle.getText().toString().trim());
                saveMemoryTemp();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
            // Copies whole code points until maxLength of them are taken, so a surrogate pair is
            // never split. A 70-code-point title with maxLength 64 keeps its first 64.
            private String truncate(String str, int maxLength) {
                StringBuilder sb = new StringBuilder();
                int currentLength = 0;
                for (int i = 0; i < str.length(); ) {
                    int cp = Character.codePointAt(str, i);
                    if (currentLength >= maxLength) {
                        break;
                    }
                    sb.append(Character.toChars(cp));
                    currentLength++;
                    i += Character.charCount(cp);
                }
                return sb.toString();
            }
        });
    }

    /**
     * Same setup as the title editor, but with no input filter and no editor action. The note's
     * watcher caps the text at 1000 chars.
     */
    protected void initNoteEditor() {
        binding.editNote.setOnReceiveContentListener(new String[] { "text/*", "image/*", "video/*" }, new ContentReceiver(binding.editNote));
        binding.editNote.setCustomSelectionActionModeCallback(selectionCallback);
        binding.editNote.setCustomInsertionActionModeCallback(insertionCallback);
        binding.editNote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && FastClickUtils.isFastClickDefault()) {
                    return true;
                }
                if (binding.editNote.getSelectionEnd() == binding.editNote.getSelectionStart()) {
                    if (selectionActionMode != null) {
                        dismissSelectionMode(true);
                        selectionActionMode = null;
                    }
                }
                return false;
            }
        });
        binding.editNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                int length = text.length();
                // Length counts chars of the trimmed text, and the text is replaced by the first
                // 1000 chars of that trimmed text, so outer whitespace goes too. Example: 1005
                // chars become 1000 with the cursor at 1000. The watcher detaches around setText
                // to avoid re-entry.
                if (length > 1000) {
                    ToastUtils.show(hostActivity, R.string.memoryinfo_text_max);
                    binding.editNote.removeTextChangedListener(this);
                    binding.editNote.setText((s.toString().trim()).substring(0, 1000));
                    binding.editNote.setSelection(1000);
                    binding.editNote.addTextChangedListener(this);
                }
                resizeViewContent(true);
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                if (null != memoryInfo) {
                    memoryInfo.setNote(binding.editNote.getText().toString().trim());
                }
                saveMemoryTemp();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Compares the working copy with the baseline in order: normalized title and note, mood, sort
     * time, attachments pairwise with equals, then label. A null list counts as empty, so null
     * against empty is not a change, while the same attachments in a different order are.
     * oldMemoryInfo must already be set.
     */
    protected boolean hasChanges() {
        String newTitle = StringUtil.normalize(memoryInfo.getTitle());
        String newNote = StringUtil.normalize(memoryInfo.getNote());
        if (!newTitle.equals(StringUtil.normalize(oldMemoryInfo.getTitle()))) {
            return true;
        }
        if (!newNote.equals(StringUtil.normalize(oldMemoryInfo.getNote()))) {
            return true;
        }
        if (memoryInfo.getMoodId() != oldMemoryInfo.getMoodId()) {
            return true;
        }
        if (memoryInfo.getSortTime() != oldMemoryInfo.getSortTime()) {
            return true;
        }
        List<AttachmentInfoBean> newAttachmentList = memoryInfo.getAttachmentInfoList();
        List<AttachmentInfoBean> oldAttachmentList = oldMemoryInfo.getAttachmentInfoList();
        if (null == newAttachmentList) {
            newAttachmentList = new ArrayList<>();
        }
        if (null == oldAttachmentList) {
            oldAttachmentList = new ArrayList<>();
        }
        if (newAttachmentList.size() != oldAttachmentList.size()) {
            return true;
        }
        for (int i = 0; i < newAttachmentList.size(); i++) {
            AttachmentInfoBean newAttachment = newAttachmentList.get(i);
            AttachmentInfoBean oldAttachment = oldAttachmentList.get(i);
            if (!newAttachment.equals(oldAttachment)) {
                return true;
            }
        }
        if (!StringUtil.isEqual(memoryInfo.getLabel(), oldMemoryInfo.getLabel())) {
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memoryinfo;
    }

    /**
     * A touch outside the label row's screen bounds asks to leave delete mode, which only the
     * detail view honours. A touch inside enters delete mode only when isSelected is true.
     */
    public void updateLabelTouch(float rawX, float rawY, boolean isSelected) {
        if (null == binding) {
            return;
        }
        int[] viewPosition = new int[2];
        binding.llItemCollectLabel.getLocationOnScreen(viewPosition);
        if (rawX < viewPosition[0]
                || rawX > (viewPosition[0] + binding.llItemCollectLabel.getWidth())
                || rawY < viewPosition[1]
                || rawY > (viewPosition[1] + binding.llItemCollectLabel.getHeight())) {
            updateLabelState(false);
        } else {
            if (isSelected) {
                updateLabelState(true);
            }
        }
    }

    /**
     * Does nothing when the row is already in the requested state.
     */
    private void updateLabelState(boolean isChecked) {
        if (null == binding) {
            return;
        }
        if (binding.llItemCollectLabel.isDeleteMode() == isChecked) {
            return;
        }
        //编辑页不支持取消选中标签，防止误触
        if (!(this instanceof DetailsMemoryInfoFragment) && !isChecked) {
            return;
        }
        if (isChecked) {
            binding.llItemCollectLabel.enterDeleteMode(2);
        } else {
            binding.llItemCollectLabel.exitDeleteMode();
        }
    }

    /**
     * The memoryinfo_nosave choice clears the draft, reports the edit and finishes the activity.
     * The memoryinfo_save choice clicks the toolbar's right button, so saving follows the same
     * path as tapping that button. Touches outside the dialog do not cancel it.
     */
    @SuppressLint("RestrictedApi")
    protected void showDiscardDialog() {
        if (saveChangesDialog == null) {
            saveChangesDialog = new h_2(getContext(), -2).L(R.string.memoryinfo_save_changes_tip).z(R.string.memoryinfo_nosave, (dialog, which) -> {
                clearMemoryTemp();
                reportEditEvent();
                hostActivity.finish();
            }).H(R.string.memoryinfo_save, (dialog, which) -> binding.toolbar.getRightButton().performClick()).c();
            saveChangesDialog.setCanceledOnTouchOutside(false);
        }
        if(!saveChangesDialog.isShowing()){
            saveChangesDialog.show();
        }
    }

    @Override
    protected void bindListeners() {
        // Sets up the UI listeners and, at the end, the keyboard inset helper. It relies on the
        // presenters and attachment groups that onCreateView creates earlier.
        super.bindListeners();
        binding.toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                // Back arrow: unsaved changes to non-empty content open the save dialog; otherwise
                // the draft is cleared, the edit is reported and the activity finishes.
                hideKeyboardAndClearFocus();
                if (!isContentEmpty() && hasChanges()) {
                    showDiscardDialog();
                } else {
                    clearMemoryTemp();
                    reportEditEvent();
                    if(isKeypadOpen){
                        hideKeyboardAndClearFocus();
                    }
                    hostActivity.finish();
                }
            }
        });
        binding.recvAddjournal.setOnRichEditorConsoleListener(new RichEditorConsoleView.OnRichEditorConsoleListener() {
            @Override
            public void onDateClick() {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                // In multi-window the keyboard flag is cleared and the picker opens at once.
                // Otherwise, with the keyboard up, opening is deferred to pendingAction until
                // onEnd reports the keyboard closed. The keyboard is hidden in every case.
                if (!datePresenter.isShowing()) {
                    if(ActivityUtils.isInMultiWindowMode(getActivity())){
                        isKeypadOpen = false;
                        datePresenter.show(memoryInfo);
                    } else {
                        if (isKeypadOpen) {
                            pendingAction = () -> datePresenter.show(memoryInfo);
                        } else {
                            datePresenter.show(memoryInfo);
                        }
                    }
                }
                hideKeyboardAndClearFocus();
            }

            @Override
            public void onPictureClick() {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                saveCursorAndClearFocus();
                if (!AppIconUtils.isActivityValid(hostActivity)) {
                    return;
                }
                if(!SettingsUtils2.canSave(hostActivity)){
                    ((BaseActivity)hostActivity).showSavePropt(false);
                    return;
                }
                // At most 13 attachments are allowed: adding is refused once more than 12 exist,
                // and the picker is asked for 13 minus the current count, so 10 attachments allow
                // 3 more.
                if (attachmentContainer.getAttachmentCount() > 12) {
                    showAttachmentLimitToast();
                    return;
                }
                MediaPickerUtils.pickMedia(hostActivity, 13 - attachmentContainer.getAttachmentCount(), 1);
            }

            @Override
            public void onMoodClick() {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                // Same deferral as the date picker; the mood panel is told whether the screen is
                // large so it can choose its layout.
                if (!moodPresenter.isShowing()) {
                    if(ActivityUtils.isInMultiWindowMode(getActivity())){
                        isKeypadOpen = false;
                        moodPresenter.show(memoryInfo.getMoodId(), screenState.isLargeScreen());
                    } else {
                        if (isKeypadOpen) {
                            pendingAction = () -> moodPresenter.show(memoryInfo.getMoodId(), screenState.isLargeScreen());
                        } else {
                            moodPresenter.show(memoryInfo.getMoodId(), screenState.isLargeScreen());
                        }
                    }
                }
                hideKeyboardAndClearFocus();
            }

            @Override
            public void onCameraClick() {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                saveCursorAndClearFocus();
                if (!AppIconUtils.isActivityValid(hostActivity)) {
                    return;
                }
                if(!SettingsUtils2.canSave(hostActivity)){
                    ((BaseActivity)hostActivity).showSavePropt(false);
                    return;
                }
                // The camera is not offered in multi-window. With the keyboard up the popup is
                // deferred, and the keyboard is hidden through the title's window token.
                if(ActivityUtils.isInMultiWindowMode(getActivity())){
                    ToastUtils.show(hostActivity, R.string.camera_not_available);
                    return;
                }
                if (isKeypadOpen) {
                    pendingAction = () -> showAttachmentPopup(binding.recvAddjournal.getCameraView());
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(binding.editTitle.getWindowToken(), 0);
                } else {
                    showAttachmentPopup(binding.recvAddjournal.getCameraView());
                }
            }

            @Override
            public void onLocationClick() {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                saveCursorAndClearFocus();
                if (!AppIconUtils.isActivityValid(hostActivity)) {
                    return;
                }
                if(!SettingsUtils2.canSave(hostActivity)){
                    ((BaseActivity)hostActivity).showSavePropt(false);
                    return;
                }
                // Same limit and save checks as the picture button. With location off, a dialog
                // can send the user to the system location settings; otherwise the map search
                // opens when checkLocationPermission returns true.
                if (attachmentContainer.getAttachmentCount() > 12) {
                    showAttachmentLimitToast();
                    return;
                }
                if (!LocationUtils.isLocationEnabled(hostActivity)) {
                    LocationUtils.showOpenLocationDialog(hostActivity, () -> {
                        Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        hostActivity.startActivity(mIntent);
                    });
                } else {
                    if (LocationUtils.checkLocationPermission(hostActivity)) {
                        openSearchMap();
                    }

                }
            }
        });
        // Updates both console bars, stores the mood id, refreshes the save button and saves the
        // draft.
        moodPresenter.setOnMoodSelectedListener(new MoodPanel.OnMoodSelectedListener() {
            @Override
            public void onMoodSelected(MoodInfoBean bean) {
                LogUtils.logInfo("BaseMemoryInfoFragment", "add mood success");
                binding.recvAddjournal.updateMood(bean.getBtnIcon(), bean.getDesc(),bean.getBtnTextColor(), bean.getBtnBgColor(), bean.getId());
                binding.recvAddjournalTemp.updateMood(bean.getBtnIcon(), bean.getDesc(),bean.getBtnTextColor(), bean.getBtnBgColor(), bean.getId());
                memoryInfo.setMoodId(bean.getId());
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                saveMemoryTemp();
            }
        });
        // Listener for the main attachment group. Additions refresh the save button and start
        // copying uri media; removals clear focus, refresh the button and save the new order.
        binding.clAttachment.setOnChangeListener(new MemoryAttachmentInfoGroupView.GroupChangeListener() {
            @Override
            public void onReset() {
                syncAttachments();
            }

            @Override
            public void onItemClicked(int index) {
                MemoryAttachDetailActivity.start(hostActivity, memoryInfo, index, fromMode);

            }

            @Override
            public void onItemsAdded() {
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                downloadMissingAttachments();
            }

            @Override
            public void onDragEnded() {
                // Restores the z-order, hides the seat view and switches the blur and console
                // overlays off again; onDragStarted set them up through updateBlurAndConsole.
                attachmentContainer.getGroupView().setZ(0);
                binding.nestedLayout.setZ(0);
                binding.viewSeatTemp.setVisibility(View.GONE);
                blurStatusBarVo.setDragging(false);
                attachmentContainer.getGroupView().setBlurStatusBarVo(blurStatusBarVo);
                richEditorVo.setVisible(false);
                attachmentContainer.getGroupView().setRichEditorConsoleVo(richEditorVo);
            }

            @Override
            public void onDragStarted() {
                // Focus is cleared before the drag, then the group and the nested layout are
                // raised to z 10 so the dragged item draws above neighbouring content.
                if (binding.editTitle.isFocused()) {
                    binding.editTitle.clearFocus();
                } else if (binding.editNote.isFocused()){
                    binding.editNote.clearFocus();
                }
                updateBlurAndConsole();
                attachmentContainer.getGroupView().setZ(10);
                binding.nestedLayout.setZ(10);
                binding.viewSeatTemp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContentHeightChanged(float contentHeight) {
                // The group's content height decides where the title sits on large screens.
                adjustTitleConstraint(contentHeight);
            }

            @Override
            public void onItemRemoved() {
                binding.editTitle.clearFocus();
                binding.editNote.clearFocus();
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                syncAttachmentsAndSave();

            }
        });
        binding.clAttachment.setOnReceiveDragListener(new MemoryAttachmentInfoGroupView.DragEventListener() {
            @Override
            public void onDragEvent(DragEvent event) {
                handleDragEvent(event);
            }
        });
        binding.clAttachmentLeft.setOnReceiveDragListener(new MemoryAttachmentInfoGroupView.DragEventListener() {
            @Override
            public void onDragEvent(DragEvent event) {
                handleDragEvent(event);
            }
        });
        // Listener for the second (left) attachment group. On small screens its root is shown when
        // an item is added and hidden again once the list becomes empty.
        binding.clAttachmentLeft.setOnChangeListener(new MemoryAttachmentInfoGroupView.GroupChangeListener() {
            @Override
            public void onReset() {
                syncAttachments();
            }

            @Override
            public void onItemClicked(int index) {
                MemoryAttachDetailActivity.start(hostActivity, memoryInfo, index, fromMode);

            }

            @Override
            public void onItemsAdded() {
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                downloadMissingAttachments();
                if (!screenState.isLargeScreen() && binding.clRootLeft.getVisibility() == View.GONE){
                    binding.clRootLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDragEnded() {
                attachmentContainer.getGroupView().setZ(0);
                binding.clRootLeft.setZ(0);
            }

            @Override
            public void onDragStarted() {
                if (binding.editTitle.isFocused()) {
                    binding.editTitle.clearFocus();
                } else if (binding.editNote.isFocused()){
                    binding.editNote.clearFocus();
                }
                attachmentContainer.getGroupView().setZ(10);
                binding.clRootLeft.setZ(10);
            }

            @Override
            public void onContentHeightChanged(float contentHeight) {
            }

            @Override
            public void onItemRemoved() {
                if (isContentEmpty() || !isTitleWithinLimit()) {
                    binding.toolbar.setRightButtonEnable(false);
                } else {
                    binding.toolbar.setRightButtonEnable(true);
                }
                syncAttachmentsAndSave();
                if (!screenState.isLargeScreen() && (memoryInfo.getAttachmentInfoList() == null || memoryInfo.getAttachmentInfoList().isEmpty())){
                    binding.clRootLeft.setVisibility(View.GONE);
                }
            }
        });

        binding.nsvContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The toolbar divider shows whenever the content is scrolled away from the top.
                int scroller = binding.nsvContent.getScrollY();
                binding.toolbar.setTitleDividerVisibility(scroller != 0);
                if (null != scrollBar) {
                    scrollBar.i0(true);
                }
            }
        });
        binding.nsvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE){
                    if (isNsvScrolling) {
                        return false;
                    }
                    isNsvScrolling = true;
                    SelectionUtils.hideHandles(binding.editTitle);
                    SelectionUtils.hideHandles(binding.editNote);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP){
                    isNsvScrolling = false;
                }
                // Returning false lets the scroll view still handle every event of the gesture.
                return false;
            }
        });
        binding.llItemCollectLabel.setIsSupportDelete(true);
        binding.llItemCollectLabel.setOnTagItemClickListener(new CustomDetailTagView.TagClickListener() {
            @Override
            public void onTagClick(String tagName, int position) {
            }

            @Override
            public void onDeleteModeEnter(int position) {
                // In the detail view, a long press reports the label with source "local" for album
                // memories and "cloud" for all others.
                if (BaseMemoryInfoFragment.this instanceof DetailsMemoryInfoFragment) {
                    String tagName = tagNames.get(position);
                    if (memoryInfo.getType() == MemoryType.SCENE_T0_ALBUM) {
                        StatisticsReporter.reportLabelEvent("long_touch_label", tagName, "local", ClassificationUtils.getName(memoryInfo.getMemoryClassificationValue()), null, null);
                    } else {
                        StatisticsReporter.reportLabelEvent("long_touch_label", tagName, "cloud", ClassificationUtils.getName(memoryInfo.getMemoryClassificationValue()), null, null);
                    }

                }
                binding.llItemCollectLabel.enterDeleteMode(2);
            }

            @Override
            public void onTagDelete(String tagText, int position, int viewIndex) {
                // The position is checked against tagNames before the confirmation dialog opens.
                // On confirm, the tag view and LabelRepository drop the tag, and tagNames removes
                // it by value, so with duplicate texts the first occurrence goes.
                if (position < 0 || position >= tagNames.size()) {
                    LogUtils.logInfo("BaseMemoryInfoFragment", "deleteTagData position illegal");
                    return;
                }
                final String tag = tagNames.get(position);
                dialog.DateFormatter.getInstance().showDeleteDialog(hostActivity, tag, position, new dialog.DateFormatter.DeleteCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(int deletePos) {
                        binding.llItemCollectLabel.removeTag(deletePos);
                        // Checked before the removal, so a size of 1 means the last tag is being
                        // deleted.
                        if (tagNames.size() == 1) {
                            binding.llItemCollectLabel.setVisibility(View.GONE);
                        }
                        LabelRepository.getInstance().removeLabel(memoryInfo, tag);
                        tagNames.remove(tag);
                        // The detail view also reports old and new counts, where size + 1 is the
                        // old count, so 3 tags report "3" and "2". It then marks the memory for
                        // sync, stores its top info, notifies AieSyncManager and posts a
                        // MemoryEvent.
                        if (BaseMemoryInfoFragment.this instanceof DetailsMemoryInfoFragment) {
                            //统计上报
                            if (memoryInfo.getType() == MemoryType.SCENE_T0_ALBUM) {
                                StatisticsReporter.reportLabelEvent("delete_label", tag, "local", ClassificationUtils.getName(memoryInfo.getMemoryClassificationValue()), String.valueOf(tagNames.size() + 1), String.valueOf(tagNames.size()));
                            } else {
                                StatisticsReporter.reportLabelEvent("delete_label", tag, "cloud", ClassificationUtils.getName(memoryInfo.getMemoryClassificationValue()), String.valueOf(tagNames.size() + 1), String.valueOf(tagNames.size()));
                            }
                            // 修改了标签上报syncAie
                            memoryInfo.setSyncAieState(1);
                            MemoryDataManager.get().updateMemoryTopInfo(memoryInfo);
                            // 通知告知AIE标签变化
                            AieSyncManager.getInstance().notifyLabelChanged();
                            MemoryEvent memoryEvent = new MemoryEvent(7);
                            memoryEvent.setGuid(memoryInfo.getGuid());
                            memoryEvent.setMemoryInfo(memoryInfo);
                            RxBus.get().post(memoryEvent);
                        }
                    }

                });

            }
        });
        // Adjust-resize is set on the window, and the helper is registered for both inset changes
        // and the inset animation on the decor view.
        getActivity().getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        View decorView = getActivity().getWindow().getDecorView();
        KeypadHeightHelper keypadHeightHelper = new KeypadHeightHelper(1, getActivity(), getContext(), binding.recvAddjournal,
                new KeypadHeightHelper.Callback() {
                    @Override
                    public void onChange(int height) {
                        // During the animation the spacer takes the current height. While the
                        // keyboard is open, heights go through keypadHeightFilter, with
                        // navBarHeight used when zero is reported; while it is closed, the nav bar
                        // height and padding are refreshed instead.
                        LogUtils.logError("BaseMemoryInfoFragment", "onChange:" + height + ",mKeypadHeight:" + keypadHeight + ", isKeypadOpen=" +isKeypadOpen);
                        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewContent.getLayoutParams();
                        layoutParams.height = height;
                        binding.viewContent.setLayoutParams(layoutParams);
                        if (isKeypadOpen) {
                            if (height != 0) {
                                keypadHeightFilter.input(height);
                            } else {
                                keypadHeightFilter.input(navBarHeight);
                            }
                        } else {
                            updateNavBarHeight();
                            updateNavigationBarView();
                        }
                    }

                    @Override
                    public void onEnd(boolean open, int height) {
                        LogUtils.logError("BaseMemoryInfoFragment", "onEnd:" + height + ",mKeypadHeight:" + keypadHeight + ", isKeypadOpen=" + isKeypadOpen +",open=" + open +
                                ", navigationBarHeight=" + navBarHeight);
                        // Final state: the open flag and height are stored, and the console's
                        // bottom margin becomes the keyboard height. When the keyboard closes, the
                        // margin is 0 under gesture navigation and navBarHeight otherwise.
                        isKeypadOpen = open;
                        keypadHeight = height;
                        if (null != binding) {
                            if(isKeypadOpen){
                                ViewUtils.INSTANCE.setMarginBottom(binding.recvAddjournal, height);
                            } else {
                                ViewUtils.INSTANCE.setMarginBottom(binding.recvAddjournal, ScreenUtils2.isGestureNavigation(hostActivity) ? 0: navBarHeight);
                            }
                        }
                        // A deferred action runs only after the keyboard closes, so the panel does
                        // not open underneath it.
                        if (!isKeypadOpen && pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                        resizeViewContent(true);
                    }
                });
        ViewCompat.setOnApplyWindowInsetsListener(decorView, keypadHeightHelper);
        ViewCompat.setWindowInsetsAnimationCallback(decorView, keypadHeightHelper);
    }

    /**
     * Refreshes the mood panel for the current mood and passes on whether its layout configuration
     * should update, then refreshes the date picker.
     */
    public void refreshMood(boolean isUpdateLayoutConfig) {
        moodPresenter.refresh(memoryInfo.getMoodId(), isUpdateLayoutConfig);
        datePresenter.refresh();
    }

    public void requestBlurLayout() {
        attachmentContainer.getGroupView().requestLayout();
    }


    /**
     * Estimates the page height from both editors' text, the status bar, toolbar, nav bar and
     * console, plus the attachment grid on large screens, then adds the keyboard height. The
     * spacer grows by the overflow past the root height, capped at keypadHeight. Example: 1800 +
     * 900 against a 2400 root gives 300; an overflow of 1200 is capped at 900.
     */
    public void resizeViewContent(boolean alwaysFit) {
        if(null == binding || null == binding.editNote || null == binding.editTitle || null == binding.toolbar || null == binding.clRoot || null == binding.viewContent) {
            LogUtils.logInfo("BaseMemoryInfoFragment", "<resumeViewContentHeight> mBinding is null");
            return;
        }
        int containerHeight = measureTextHeight(binding.editNote)
                + measureTextHeight(binding.editTitle)
                + ScreenUtils2.getStatusBarHeight()
                + binding.toolbar.getHeight()
                + navBarHeight
                + binding.recvAddjournal.getHeight();

        if (screenState.isLargeScreen()){
            containerHeight += (int) attachmentContainer.getGroupView().getContentHeight();
        }

        int containerTop = containerHeight + keypadHeight;

        int rootBottom = binding.clRoot.getRootView().getHeight();
        int overflow = containerTop - rootBottom;

        boolean shouldExpand = overflow > 0;
        boolean notMultiWindow = !ActivityUtils.isInMultiWindowMode(getActivity());

        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) binding.viewContent.getLayoutParams();
        // Without overflow, with the keyboard closed, or in multi-window, the spacer height is 0.
        if (shouldExpand && isKeypadOpen && notMultiWindow) {
            params.height = (overflow > keypadHeight) ? keypadHeight : overflow;
        } else {
            params.height = 0;
        }
        binding.viewContent.setLayoutParams(params);

        // A one-shot layout listener scrolls to the cursor after the new spacer height has been
        // laid out; it removes itself so it fires only once.
        if (alwaysFit) {
            binding.viewContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.viewContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scrollToCursor();
                }
            });
        }

    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        updateNavBarHeight();
        updateNavigationBarView();
        binding.clAttachment.getEmptyBgHelper().setEmptyHeight(0);
        binding.clAttachmentLeft.getEmptyBgHelper().setEmptyHeight(0);
        lastOrientation = getResources().getConfiguration().orientation;
        lastUiMode = ConfigManager.getInstance().getDisplayMode();
        binding.editTitle.setTextSize(20);
        FontUtils.setFontWeight(binding.editTitle, 600);
        FontUtils.setFontWeight(binding.editNote, 400);
        // Line heights are 1.3 and 1.65 times the text size, so a title drawn at 60 px gets 78 px
        // lines.
        binding.editTitle.setLineHeight((int) Math.round(binding.editTitle.getTextSize() * 1.3));
        binding.editNote.setLineHeight((int) Math.round(binding.editNote.getTextSize() * 1.65));
        updateEditNoteMinHeight();
    }

    /**
     * Posted so the heights are read after layout. The note's minimum height is the root height
     * minus the console, toolbar, one note line, nav bar and 50 dp. Example: 2400 - 150 - 160 - 60
     * - 100 - 150 gives 1780 px.
     */
    private void updateEditNoteMinHeight(){
        if (this instanceof DetailsMemoryInfoFragment) {
            return;
        }
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (null == binding) {
                    return;
                }
                int minHeight = binding.clRoot.getRootView().getHeight()
                        - binding.recvAddjournal.getHeight()
                        - binding.toolbar.getHeight()
                        - binding.editNote.getLineHeight()
                        - navBarHeight
                        - DensityUtils.dp2px(getContext(), 50.0F);
                binding.editNote.setMinimumHeight(minHeight);
            }
        });
    }

    public void scrollToTop(){
        binding.nsvContent.smoothScrollTo(0, 0);
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    /**
     * Makes the same decision as the back arrow but does not report the edit event. It always
     * consumes the back press.
     */
    @Override
    public boolean interceptBackPress() {
        if (!isContentEmpty() && hasChanges()) {
            showDiscardDialog();
        } else {
            clearMemoryTemp();
            hostActivity.finish();
        }
        return true;
    }

    /**
     * Posted to the UI thread, and it expects showComposing to have created the dialog already.
     */
    protected void dismissComposing() {
        ThreadUtils.runOnUi(() -> {
            if (getActivity() != null && composingDialog.isShowing() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                composingDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is created once. Each time it is shown, its views are looked up again and filled
     * with the current counters; the cancel button only dismisses it, and the dismiss listener
     * sets isComposingDismissed.
     */
    protected void showComposing() {
        ThreadUtils.runOnUi(() -> {
            if (composingDialog == null) {
                composingDialog = new LoadingDialogBuilder(getActivity(), -1).setView(R.layout.dialog_loading_layout).create();
            }
            if (composingDialog != null && !composingDialog.isShowing()) {
                composingDialog.show();
                exportProgressBar = composingDialog.findViewById(R.id.export_progress_bar);
                exportProgressText = composingDialog.findViewById(R.id.export_progress_text);
                exportCancelView = composingDialog.findViewById(R.id.export_cancel);
                exportCancelView.setTextColor(ThemeUtils.getThemeColor());
                exportProgressBar.setProgress(completedCount * 100 / totalCount);
                exportProgressText.setText(completedCount + "/" + totalCount);
                exportCancelView.setOnClickListener(v -> dismissComposing());
                composingDialog.setOnDismissListener(dialog -> isComposingDismissed = true);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context has to be a FragmentActivity. The RxBus registration made here is undone in
        // onDetach.
        hostActivity = (FragmentActivity) context;
        RxBus.get().register(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logInfo("BaseMemoryInfoFragment", "<onConfigurationChanged>");
        updateEditNoteMinHeight();
        screenState.updateWindowState(MultiWindowUtils.getWindowState(getActivity()));
        // This branch runs only when the window was not in multi-window and still is not. On
        // foldables, a fold change resets the columns and layout and reopens an open mood or date
        // panel, while an orientation change alone refreshes the layout and mood.
        if (lastLayoutMode == MultiWindowUtils.isInMultiWindowMode(getContext()) && !MultiWindowUtils.isInMultiWindowMode(getContext())) {
            if(DeviceUtils3.isFoldableDevice()) {
                int configUiMode = DeviceUtils3.isUnfolded(getContext()) ? 1 : 0;
                if (lastUiMode != configUiMode) {
                    lastUiMode = configUiMode;

                    attachmentContainer.setMultiColumn(screenState.isLargeScreen());
                    attachmentContainer.updateLayoutMode(screenState.isLargeScreen());
                    if (attachmentContainer.isMoodShowing()) {
                        attachmentContainer.setMoodShowing(false);
                        moodPresenter.show(memoryInfo.getMoodId(),screenState.isLargeScreen());
                    } else if (attachmentContainer.isDateShowing()) {
                        attachmentContainer.setDateShowing(false);
                        datePresenter.onConfigChanged(newConfig);
                    }
                } else if (lastOrientation != newConfig.orientation) {
                    lastOrientation = newConfig.orientation;
                    attachmentContainer.updateLayoutMode(screenState.isLargeScreen());
                    refreshMood(screenState.isLargeScreen());
                }
                if (null != scrollBar){
                    scrollBar.i0(false);
                }
            }

        } else {
            // Entering or leaving multi-window, or staying in it, takes this path: fold and window
            // mode are snapshotted again, the layout is rebuilt, and whichever panel was showing
            // is reopened for the new size.
            lastUiMode = DeviceUtils3.isUnfolded(getContext()) ? 1 : 0;
            lastLayoutMode = MultiWindowUtils.isInMultiWindowMode(getContext());
            // 重新布局
            attachmentContainer.setMultiColumn(screenState.isLargeScreen());
            attachmentContainer.updateLayoutMode(screenState.isLargeScreen());
            if(getMoodPresenter().isShowing()) {
                //关闭心情组件
                getMoodPresenter().dismiss();
                moodPresenter.show(memoryInfo.getMoodId(),screenState.isLargeScreen());
            } else if (getDatePresenter().isShowing()) {
                getDatePresenter().dismiss();
                datePresenter.onConfigChanged(newConfig);
            }

            if (null != scrollBar){
                scrollBar.i0(false);
            }
        }
        if(null != moodPresenter){
            moodPresenter.onConfigChanged();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creation order matters. The presenters, handler, screen state, attachment controller and
        // filter must exist before initViews, initWidgets and bindListeners use them, and the
        // scroll bar and blur bar are set up last on the finished views.
        binding = FragmentMemoryinfoBinding.inflate(inflater, container, false);
        EventHub.getDefault().register(this);
        lastLayoutMode = MultiWindowUtils.isInMultiWindowMode(getContext());
        dateFormatter = new DateFormatter(getContext());
        presenter = new MemoryInfoPresenter();
        presenter.attach(this);
        moodPresenter = new MoodPresenter(getContext());
        datePresenter = new DatePresenter(getContext(), new DatePresenter.Callback() {
            @Override
            public void onDateChanged() {
                // After the date picker changes the sort time, both console bars show the new
                // date, the accessibility description is updated and the draft is saved.
                String dateStr = dateFormatter.format(memoryInfo.getSortTime());
                binding.recvAddjournal.setDate(dateStr);
                binding.recvAddjournalTemp.setDate(dateStr);
                String slideDescription = AppContext.get().getResources().getString(R.string.memory_attach_description_update_date, dateStr);
                binding.recvAddjournal.getDateView().setContentDescription(slideDescription);
                saveMemoryTemp();
            }
        });
        rootView = binding.getRoot();
        uiHandler = new Handler(Looper.getMainLooper());
        screenState = new ScreenStateHelper(BaseMemoryInfoFragment.this);
        attachmentContainer = new AttachmentController(BaseMemoryInfoFragment.this, getContext(), binding);
        keypadHeightFilter = new ValueFilter(new ValueFilter.Listener() {
            @Override
            public void onValue(int value) {
                // Applies a filtered height only while the keyboard is open and the activity
                // reports a navigation bar.
                if (!isKeypadOpen || !(NavBarUtils.getActivityNavBarHeight(hostActivity) > 0)) {
                    return;
                }
                LogUtils.logWarn("BaseMemoryInfoFragment", "ValueFilter value:" + value);
                ViewUtils.INSTANCE.setMarginBottom(binding.recvAddjournal, value);
            }
        });
        applyStatusBarPadding();
        initViews();
        initWidgets();
        bindListeners();
        initScrollBar();
        initBlurStatusBar();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StateManager.getInstance().reset(8);
        if(null != uiHandler){
            // Drops pending handler work, such as the focus post from showMemoryInfo, so it cannot
            // run after destruction.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        binding.editNote.setCustomSelectionActionModeCallback(null);
        binding.editNote.setCustomInsertionActionModeCallback(null);
        // binding is cleared before the helpers are released, so posted tasks that check binding
        // for null return without touching views.
        binding = null;
        if (null != moodPresenter) {
            moodPresenter.release();
            moodPresenter = null;
        }
        g_2 picker = timePicker;
        if (null != picker) {
            picker.dismiss();
            timePicker = null;
        }
        if (null != popupMenu) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        pageState.release();
        screenState.release();
        attachmentContainer.release();
        keypadHeightFilter.release();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // hostActivity is cleared only here, after the view has already been destroyed.
        hostActivity = null;
        RxBus.get().unregister(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiMode) {
        updateEditNoteMinHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background colour is set in a post that runs after layout. The keyboard margin is
        // applied again when the keyboard is still open and the activity reports a navigation bar.
        binding.blurStatusLayout.post(() -> {
            if (null == binding) {
                return;
            }
            binding.blurStatusLayout.setBackgroundColorResId(R.color.memory_info_bg_color);
        });
        pageState.resetBlur();
        if (isKeypadOpen && (NavBarUtils.getActivityNavBarHeight(hostActivity) > 0)) {
            ViewUtils.INSTANCE.setMarginBottom(binding.recvAddjournal, keypadHeight);
        }

    }

    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();
        updateNavBarHeight();
        updateNavigationBarView();
    }

    // 添加地址附件
    public void addLocationAttachment(double latitude, double longitude, String title,String guid) {
        // Builds a single-location map attachment whose start and end times are both the current
        // time, using the guid supplied by the caller.
        AttachmentInfoBean attachmentInfoBean = new AttachmentInfoBean();
        attachmentInfoBean.setType(901);
        MapInfoBean mapInfoBean = new MapInfoBean();
        long timeMillis = System.currentTimeMillis();
        mapInfoBean.setStartTime(timeMillis);
        mapInfoBean.setEndTime(timeMillis);
        mapInfoBean.addLocation(new MapInfoBean.Location(latitude, longitude, title));
        attachmentInfoBean.setInfoObject(mapInfoBean);
        attachmentInfoBean.setGuid(guid);
        List<AttachmentInfoBean> attachmentBeans = new ArrayList<>();
        attachmentBeans.add(attachmentInfoBean);
        attachmentContainer.getGroupView().addAttachments(attachmentBeans);
    }
    
    public void updateNavBarHeight() {
        navBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
    }

    // 添加拍照附件
    public void addCameraAttachment(int requestCode) {
        AttachmentInfoBean attachmentInfoBean = new AttachmentInfoBean();
        String cameraPath;
        if (requestCode == 2) {
            cameraPath = ThumbCache.getInstance().getPath(pendingImageName + ".jpg");
            attachmentInfoBean.setType(101);
            attachmentInfoBean.setGuid(pendingImageName);

            FileInfoBean fileInfoBean = new FileInfoBean(cameraPath);
            attachmentInfoBean.setInfoObject(fileInfoBean);
            LogUtils.logInfo("BaseMemoryInfoFragment", "add image success by camara");
        } else if (requestCode == 3) {
            attachmentInfoBean.setType(201);
            attachmentInfoBean.setGuid(pendingVideoName);
            cameraPath = ThumbCache.getInstance().getPath(pendingVideoName + ".mp4");
            FileInfoBean fileInfoBean = new FileInfoBean(cameraPath);
            fileInfoBean.setDuration(AttachmentUtils.getDurationFromPath(cameraPath));
            fileInfoBean.setTimestamp(System.currentTimeMillis());
            attachmentInfoBean.setInfoObject(fileInfoBean);
            LogUtils.logInfo("BaseMemoryInfoFragment", "add video success by camara");
        } else {
            return;
        }
        List<AttachmentInfoBean> attachmentBeans = new ArrayList<>();
        attachmentBeans.add(attachmentInfoBean);
        attachmentContainer.getGroupView().addAttachments(attachmentBeans);
    }

    /**
     * Pads both content roots below the status bar and toolbar and above the nav bar and console.
     * The console is then pinned to the parent's bottom, offset by navBarHeight only when the
     * activity reports a navigation bar.
     */
    public void updateNavigationBarView() {
        CutoutUtils.applyCutoutPadding(this, binding, item -> ((FragmentMemoryinfoBinding) item).toolbar, () -> {
            if(null == binding) {
                return;
            }
            binding.constraintLayout.setPadding(0, ScreenUtils2.getStatusBarHeight() + binding.toolbar.getHeight(), 0, navBarHeight + binding.recvAddjournal.getHeight());
            binding.clRootLeft.setPadding(0, ScreenUtils2.getStatusBarHeight() + binding.toolbar.getHeight(), 0, navBarHeight + binding.recvAddjournal.getHeight());
        });
        CutoutUtils.applyCutoutPadding(this, binding, item -> ((FragmentMemoryinfoBinding) item).recvAddjournal, () -> {
            if(null == binding) {
                return;
            }
            binding.constraintLayout.setPadding(0, ScreenUtils2.getStatusBarHeight() + binding.toolbar.getHeight(), 0, navBarHeight + binding.recvAddjournal.getHeight());
            binding.clRootLeft.setPadding(0, ScreenUtils2.getStatusBarHeight() + binding.toolbar.getHeight(), 0, navBarHeight + binding.recvAddjournal.getHeight());
        });

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.clRoot);
        set.clear(R.id.recv_addjournal);
        set.constrainHeight(R.id.recv_addjournal, -2);
        // In these ConstraintSet calls, 4, 6 and 7 are the library's BOTTOM, START and END sides,
        // 0 is the parent, and -2 is wrap content.
        set.connect(R.id.recv_addjournal, 4, 0, 4, (NavBarUtils.getActivityNavBarHeight(hostActivity) > 0) ? navBarHeight : 0);
        set.connect(R.id.recv_addjournal, 6, 0, 6);
        set.connect(R.id.recv_addjournal, 7, 0, 7);
        set.applyTo(binding.clRoot);

        // viewSeat shows only when the activity reports a navigation bar and navBarHeight is
        // positive.
        if ((NavBarUtils.getActivityNavBarHeight(hostActivity) > 0)) {
            if (navBarHeight > 0) {
                binding.viewSeat.setVisibility(View.VISIBLE);
            } else {
                binding.viewSeat.setVisibility(View.GONE);
            }
        } else {
            binding.viewSeat.setVisibility(View.GONE);
        }
    }

    // 添加图片和视频附件
    public void addUriAttachments(List<Uri> addChaches) {
        // AttachmentUtils builds the beans from the uris; copying the files into the local cache
        // happens later in downloadMissingAttachments.
        List<AttachmentInfoBean> attachmentInfoBeans = AttachmentUtils.createAttachments(addChaches);
        attachmentContainer.getGroupView().addAttachments(attachmentInfoBeans);
    }

    /**
     * Positions the title from the attachment content height. On large screens, a height under 10
     * dp counts as one line with a 22 dp top margin; otherwise the margin is 34 dp plus the
     * content height. An untitled detail view collapses the title to height 1. Small screens
     * ignore contentHeight. Example: 300 px at 3x density gives 102 + 300 = 402 px.
     */
    private void adjustTitleConstraint(float contentHeight) {
        final int title_left_padding = 24;
        final int title_1line_top_padding = 22;
        final int title_2line_top_bottom_padding = 34;

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.constraintLayout);

        set.clear(R.id.edit_title);
        if (screenState.isLargeScreen()) {
            if (this instanceof DetailsMemoryInfoFragment) {
                //详情页
                if (null != getMemoryInfo() && StringUtil.isEmpty(getMemoryInfo().getTitle())) {
                    set.constrainHeight(R.id.edit_title, 1);
                    if (contentHeight < DensityUtils.dp2px(getContext(), 10)) {
                        // 1 line
                        set.connect(R.id.edit_title, 3, 0, 3, 0);
                    } else {
                        // multi lines
                        set.connect(R.id.edit_title, 3, 0, 3, (int) (DensityUtils.dp2px(getContext(), 12) + contentHeight));
                    }
                } else {
                    set.constrainHeight(R.id.edit_title, -2);
                    if (contentHeight < DensityUtils.dp2px(getContext(), 10)) {
                        // 1 line
                        set.connect(R.id.edit_title, 3, 0, 3, DensityUtils.dp2px(getContext(), title_1line_top_padding));
                    } else {
                        // multi lines
                        set.connect(R.id.edit_title, 3, 0, 3, (int) (DensityUtils.dp2px(getContext(), title_2line_top_bottom_padding) + contentHeight));
                    }
                }
            } else {
                    //编辑页
                    set.constrainHeight(R.id.edit_title, -2);
                    if (contentHeight < DensityUtils.dp2px(getContext(), 10)) {
                        // 1 line
                        set.connect(R.id.edit_title, 3, 0, 3, DensityUtils.dp2px(getContext(), title_1line_top_padding));
                    } else {
                        // multi lines
                        set.connect(R.id.edit_title, 3, 0, 3, (int) (DensityUtils.dp2px(getContext(), title_2line_top_bottom_padding) + contentHeight));
                    }
            }
        } else {
            //详情页
            if (this instanceof DetailsMemoryInfoFragment) {
                if (getMemoryInfo() != null && StringUtil.isEmpty(getMemoryInfo().getTitle())) {
                    set.constrainHeight(R.id.edit_title, 1);
                    set.connect(R.id.edit_title, 3, 0, 3, 0);
                } else {
                    set.constrainHeight(R.id.edit_title, -2);
                    set.connect(R.id.edit_title, 3, 0, 3, DensityUtils.dp2px(getContext(), title_1line_top_padding));
                }
            } else {
                //编辑页
                set.constrainHeight(R.id.edit_title, -2);
                set.connect(R.id.edit_title, 3, 0, 3, DensityUtils.dp2px(getContext(), title_1line_top_padding));
            }
        }
        set.connect(R.id.edit_title, 6, 0, 6, DensityUtils.dp2px(getContext(), title_left_padding));
        set.connect(R.id.edit_title, 7, 0, 7, DensityUtils.dp2px(getContext(), title_left_padding));
        set.applyTo(binding.constraintLayout);
    }

    /**
     * 更新拖动开始后的模糊组件
     */
    private void updateBlurAndConsole() {
        // 更新viewSeat位置
        ConstraintSet set = new ConstraintSet();
        // The temp seat is one nav bar high and is placed at the bottom of the visible area. Its
        // offset adds scrollY because the seat lives inside the scrolled layout.
        set.clone(binding.constraintLayout);
        set.clear(R.id.view_seat_temp);
        set.constrainHeight(R.id.view_seat_temp, navBarHeight);
        set.connect(R.id.view_seat_temp, 3, 0, 3, binding.getRoot().getHeight() - navBarHeight - binding.blurStatusLayout.getHeight() + binding.nsvContent.getScrollY());
        set.connect(R.id.view_seat_temp, 6, 0, 6);
        set.connect(R.id.view_seat_temp, 7, 0, 7);
        set.applyTo(binding.constraintLayout);
        // 更新模糊层
        blurStatusBarVo.setDragging(true);
        // The blur rectangle covers the status-bar-high strip just above the current scroll
        // position: its top is scrollY minus the blur height and its bottom is scrollY.
        if (binding.nsvContent.getScrollY() != 0) {
            blurStatusBarVo.setScrolled(true);
        } else {
            blurStatusBarVo.setScrolled(false);
        }
        blurStatusBarVo.setBlurRect(new RectF(0.0F, -binding.blurStatusLayout.getHeight() + binding.nsvContent.getScrollY(), attachmentContainer.getGroupView().getWidth(), binding.nsvContent.getScrollY()));
        attachmentContainer.getGroupView().setBlurStatusBarVo(blurStatusBarVo);
        // 更新富文本编辑台的位置和模糊层
        if (keypadHeight == 0) {
            richEditorVo.setRect(new RectF(0.0F,
                    binding.getRoot().getHeight() - navBarHeight - binding.blurStatusLayout.getHeight() - binding.recvAddjournal.getHeight() + binding.nsvContent.getScrollY(),
                    binding.recvAddjournal.getWidth(),
                    binding.getRoot().getHeight() - navBarHeight - binding.blurStatusLayout.getHeight() + binding.nsvContent.getScrollY()
                    ));
        } else {
            richEditorVo.setRect(new RectF(0.0F,
                    binding.getRoot().getHeight() - keypadHeight - binding.blurStatusLayout.getHeight() - binding.recvAddjournal.getHeight() + binding.nsvContent.getScrollY(),
                    binding.recvAddjournal.getWidth(),
                    binding.getRoot().getHeight() - navBarHeight - binding.blurStatusLayout.getHeight() + binding.nsvContent.getScrollY()
            ));
        }
        richEditorVo.setVisible(true);
        attachmentContainer.getGroupView().setRichEditorConsoleVo(richEditorVo);
        attachmentContainer.getGroupView().bringChildToFront(binding.blurStatusLayoutTemp);
    }


    /**
     * Builds the two-item popup once and reuses it. Each choice checks multi-window and the
     * 13-item limit again, picks a new guid, and launches capture into that guid's cache path with
     * request code 2 for a photo or 3 for a video, which addCameraAttachment matches.
     */
    private void showAttachmentPopup(View v) {
        Activity activity = AppIconUtils.getActivity(getContext());
        if (!AppIconUtils.isActivityValid(activity)) {
            return;
        }
        if (null == popupMenu) {
            List<com.torviria.widget.popup.a_2> menuItems = new ArrayList<>();
            menuItems.add(new PopupMenuItem(hostActivity.getResources().getString(R.string.memoryinfo_photo), 0));
            menuItems.add(new PopupMenuItem(hostActivity.getResources().getString(R.string.memoryinfo_video), 1));
            popupMenu = new ItemPopupMenu(activity, menuItems, new PopupMenuListener() {
                @Override
                public void onItemClick(int position, int id) {
                    if (position == 0) {
                        if (ActivityUtils.isInMultiWindowMode(getActivity())) {
                            ToastUtils.show(hostActivity, R.string.camera_not_available);
                            return;
                        }
                        if (attachmentContainer.getAttachmentCount() > 12) {
                            showAttachmentLimitToast();
                            return;
                        }
                        pendingImageName = FileUtils.generateGuid();
                        String imagePath = ThumbCache.getInstance().getPath(pendingImageName + ".jpg");
                        MediaPickerUtils.takePhoto(hostActivity, 2, imagePath);
                    } else if (position == 1) {
                        if (ActivityUtils.isInMultiWindowMode(getActivity())) {
                            ToastUtils.show(hostActivity, R.string.camera_not_available);
                            return;
                        }
                        if (attachmentContainer.getAttachmentCount() > 12) {
                            showAttachmentLimitToast();
                            return;
                        }
                        pendingVideoName = FileUtils.generateGuid();
                        String videoPath = ThumbCache.getInstance().getPath(pendingVideoName + ".mp4");
                        MediaPickerUtils.recordVideo(hostActivity, 3, videoPath);
                    }
                }
            });
            popupMenu.setStyle(1);
        }
        if (!popupMenu.isShowing()) {
            popupMenu.showAt(v);
        }
    }

    public void openSearchMap() {
        Intent intent = new Intent(hostActivity, SearchMapActivity.class);
        intent.putExtra("memoryinfobean_info", memoryInfo);
        // Sends the whole working copy to the map search and expects its result under request code
        // 4.
        hostActivity.startActivityForResult(intent, 4);
    }

    private void showKeyboard(Activity activity, View view) {
        if (null == view || null == activity) {
            return;
        }
        // Focus is requested before asking for the keyboard, because the input method opens for
        // the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Builds "^"-joined summaries of type, mood flag, sort time, title flag, note flag and
     * attachment count for the new and old states, such as "0^1^<time>^1^0^2". Unless the toolbar
     * title is the record_add text, the old summary is sent as "^^^^^". Both attachment lists have
     * to be non-null.
     */
    protected void reportEditEvent() {
        String memoryIdNew = memoryInfo.getAieMemoryId() == 0 ? "2" : "1";
        String typeNew = memoryInfo.getType() + "";
        String moodNew = memoryInfo.getMoodId() > 0 ? "1" : "0";
        String sortTimeNew = TimeUtils.formatTime(memoryInfo.getSortTime());
        String titleNew, noteNew, attachmentSumNew;
        if (memoryInfo.getTitle() != null && !memoryInfo.getTitle().isEmpty()) {
            titleNew = "1";
        } else {
            titleNew = "0";
        }
        if (memoryInfo.getNote() != null && !memoryInfo.getNote().isEmpty()) {
            noteNew = "1";
        } else {
            noteNew = "0";
        }
        attachmentSumNew = memoryInfo.getAttachmentInfoList().size() + "";
        String sumNew = typeNew + "^" +
                moodNew + "^" +
                sortTimeNew + "^" +
                titleNew + "^" +
                noteNew + "^" +
                attachmentSumNew;

        String typeOld = oldMemoryInfo.getType() + "";
        String moodOld = oldMemoryInfo.getMoodId() > 0 ? "1" : "0";
        String sortTimeOld = TimeUtils.formatTime(oldMemoryInfo.getSortTime());
        String titleOld, noteOld, attachmentSumOld;
        if (oldMemoryInfo.getTitle() != null && !oldMemoryInfo.getTitle().isEmpty()) {
            titleOld = "1";
        } else {
            titleOld = "0";
        }
        if (oldMemoryInfo.getNote() != null && !oldMemoryInfo.getNote().isEmpty()) {
            noteOld = "1";
        } else {
            noteOld = "0";
        }
        attachmentSumOld = oldMemoryInfo.getAttachmentInfoList().size() + "";
        String sumOld = typeOld + "^" +
                moodOld + "^" +
                sortTimeOld + "^" +
                titleOld + "^" +
                noteOld + "^" +
                attachmentSumOld;

        if (!getText(R.string.record_add).equals(binding.toolbar.getCenterTitleViewText())) {
            sumOld = "^^^^^";
        }

        StatisticsReporter.reportEdit(memoryIdNew, sumOld, sumNew);
    }

    /**
     * Sets isDiscarded and removes all four draft keys under the same lock the save tasks take. A
     * save queued earlier therefore either runs before the removal or sees isDiscarded and skips.
     */
    protected void clearMemoryTemp() {
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseMemoryInfoFragment.this) {
                    isDiscarded = true;
                    SpUtils.getInstance("memoryInfo").remove("memoryinfo_memoryinfobean_key");
                    SpUtils.getInstance("memoryInfo").remove("memoryinfo_attachmentinfobean_key");
                    SpUtils.getInstance("memoryInfo").remove("memoryinfo_old_memoryinfobean_key");
                    SpUtils.getInstance("memoryInfo").remove("memoryinfo_old_attachmentinfobean_key");
                }
            }
        });
    }

    /**
     * The title is reported by char length but the note only as 1 or 0, while wordSum adds both
     * lengths. A title "Trip" with a 20-char note gives "4", "1" and wordSum 24. locationNum
     * becomes 1 when any map attachment exists.
     */
    protected void reportMemoryEvent() {
        String memoryIdNew = memoryInfo.getAieMemoryId() == 0 ? "2" : "1";
        String typeNew = memoryInfo.getType() + "";
        String moodNew = memoryInfo.getMoodId() > 0 ? "1" : "0";
        String createTimeNew = TimeUtils.formatTime(memoryInfo.getCreateTime());
        String titleWordSumNew, noteWordSumNew, attachmentSumNew;
        int wordSum = 0;
        if (memoryInfo.getTitle() != null && !memoryInfo.getTitle().isEmpty()) {
            titleWordSumNew = memoryInfo.getTitle().length() + "";
            wordSum = memoryInfo.getTitle().length();
        } else {
            titleWordSumNew = "0";
        }
        if (memoryInfo.getNote() != null && !memoryInfo.getNote().isEmpty()) {
            wordSum += memoryInfo.getNote().length();
            noteWordSumNew = "1";
        } else {
            noteWordSumNew = "0";
        }
        attachmentSumNew = memoryInfo.getAttachmentInfoList().size() + "";
        String sumNew = typeNew + "^" +
                moodNew + "^" +
                createTimeNew + "^" +
                titleWordSumNew + "^" +
                noteWordSumNew + "^" +
                attachmentSumNew;

        String typeOld = oldMemoryInfo.getType() + "";
        String moodOld = oldMemoryInfo.getMoodId() > 0 ? "1" : "0";
        String createTimeOld = TimeUtils.formatTime(oldMemoryInfo.getCreateTime());
        String titleWordSumOld, noteWordSumOld, attachmentSumOld;
        if (oldMemoryInfo.getTitle() != null && !oldMemoryInfo.getTitle().isEmpty()) {
            titleWordSumOld = oldMemoryInfo.getTitle().length() + "";
        } else {
            titleWordSumOld = "0";
        }
        if (oldMemoryInfo.getNote() != null && !oldMemoryInfo.getNote().isEmpty()) {
            noteWordSumOld = "1";
        } else {
            noteWordSumOld = "0";
        }
        attachmentSumOld = oldMemoryInfo.getAttachmentInfoList().size() + "";
        String sumOld = "new".equals(fromMode) ? "^^^^^" : typeOld + "^" +
                moodOld + "^" +
                createTimeOld + "^" +
                titleWordSumOld + "^" +
                noteWordSumOld + "^" +
                attachmentSumOld;

        String sessionId = memoryInfo.getAieSessionId();
        sessionId = sessionId == null ? "" : sessionId;
        String memoryIdText = memoryInfo.getAieMemoryId() + "";
        String memoryId = "0".equals(memoryIdText) ? "" : memoryIdText;

        String source;
        // Either package check matching gives the "copilot" source. Otherwise the source depends
        // on whether an Aie memory id is set.
        if (!"com.vivo.ai.copilot".equals(memoryInfo.getSource()) && !"com.vivo.ai.base.copilot".equals(oldMemoryInfo.getSource())) {
            source = memoryInfo.getAieMemoryId() == 0 ? "memento" : "aie";
        } else {
            source = "copilot";
        }

        int locationNum = 0;
        int videoNum = 0;
        int imageNum = 0;

        for (AttachmentInfoBean vo : memoryInfo.getAttachmentInfoList()) {
            if (vo.getType() == AttachmentType.IMAGE) {
                imageNum = imageNum + 1;
            } else if (vo.getType() == AttachmentType.VIDEO) {
                videoNum = videoNum + 1;
            } else if (vo.getType() == AttachmentType.MAP_SINGLE_LOC || vo.getType() == AttachmentType.MAP_MULTIPLE_LOC) {
                locationNum = 1;
            }
        }
        // The sort time is sent only when it differs from the create time (no Aie id) or from the
        // recommend time (with an Aie id); otherwise it is sent as null.
        String sortTimeNew = null;
        if(memoryInfo.getAieMemoryId() == 0){
            sortTimeNew =  memoryInfo.getSortTime() != memoryInfo.getCreateTime() ? TimeUtils.formatTime(memoryInfo.getSortTime()) : null;
        }else{
            sortTimeNew =  memoryInfo.getSortTime() != memoryInfo.getRecommendTime() ? TimeUtils.formatTime(memoryInfo.getSortTime()) : null;
        }
        StatisticsReporter.reportSave(memoryIdNew, typeNew, createTimeNew, titleWordSumNew, noteWordSumNew, attachmentSumNew, sumNew, sumOld, sessionId, memoryId, moodNew, String.valueOf(wordSum), String.valueOf(imageNum), sortTimeNew, source, String.valueOf(locationNum), String.valueOf(videoNum), memoryInfo.getGuid());
    }

    /**
     * A missing session id and a zero memory id are both sent as empty strings.
     */
    private void sendAieSession(MemoryInfoBean info) {
        String sessionId = info.getAieSessionId();
        sessionId = sessionId == null ? "" : sessionId;
        String memoryId = "" + info.getAieMemoryId();
        memoryId = "0".equals(memoryId) ? "" : memoryId;
        StatisticsReporter.reportAieSession(sessionId, memoryId, info.getGuid());
    }

    private void showAttachmentLimitToast() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastToastTime >= 2000) {
            // 弹出Toast提示
            ToastUtils.show(hostActivity, R.string.memoryinfo_attachmentinfo_toplimit);
            // 更新上次Toast显示时间
            lastToastTime = currentTimeMillis;
        }
    }

    protected void hideKeyboardAndClearFocus() {
        hideKeyboard();
        binding.editTitle.clearFocus();
        binding.editNote.clearFocus();
    }

    /**
     * Serializes on a pool thread under the fragment lock, so saves never interleave. memoryInfo
     * is read when the task runs, so a burst of edits saves the latest state each time. The
     * attachment list is also stored under its own key.
     */
    private void saveMemoryTemp() {
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                synchronized(BaseMemoryInfoFragment.this) {
                    if(!isDiscarded) {
                        String memoryInfoStr = JsonUtils2.toJson(memoryInfo);
                        LogUtils.logFine("BaseMemoryInfoFragment", "tempSaveMemoryInfo:" + memoryInfoStr);
                        SpUtils.getInstance("memoryInfo").putString("memoryinfo_memoryinfobean_key", memoryInfoStr);
                        memoryInfoStr = JsonUtils2.toJson(memoryInfo.getAttachmentInfoList());
                        SpUtils.getInstance("memoryInfo").putString("memoryinfo_attachmentinfobean_key", memoryInfoStr);
                    }
                }
            }
        });
    }

    /**
     * Same as saveMemoryTemp but for the baseline, under the keys that showMemoryInfo reads back
     * when isUpdateExit is true.
     */
    private void saveOldMemoryTemp() {
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                synchronized(BaseMemoryInfoFragment.this) {
                    if(!isDiscarded) {
                        String memoryInfoStr = JsonUtils2.toJson(oldMemoryInfo);
                        LogUtils.logFine("BaseMemoryInfoFragment", "tempSaveOldMemoryInfo:" + memoryInfoStr);
                        SpUtils.getInstance("memoryInfo").putString("memoryinfo_old_memoryinfobean_key", memoryInfoStr);
                        memoryInfoStr = JsonUtils2.toJson(oldMemoryInfo.getAttachmentInfoList());
                        SpUtils.getInstance("memoryInfo").putString("memoryinfo_old_attachmentinfobean_key", memoryInfoStr);
                    }
                }
            }
        });
    }

    /**
     * First recounts progress, syncs the list and saves it. Then, for each image or video: an
     * existing local file only gets a missing video duration filled in, while a uri-only item gets
     * a cache path from its guid and is copied on a pool thread. A failed copy removes the item; a
     * successful one reports through onFileDownloaded unless the activity is finishing.
     */
    protected void downloadMissingAttachments() {
        onFileDownloaded(null, null);
        ContentResolver contentResolver = getContext().getContentResolver();
        List<AttachmentInfoBean> attachmentInfoList = getAttachmentInfoList();
        memoryInfo.setAttachmentInfoList(attachmentInfoList);
        saveMemoryTemp();
        for (AttachmentInfoBean vo : attachmentInfoList) {
            if (vo.getType() != AttachmentType.IMAGE && vo.getType() != AttachmentType.VIDEO) {
                continue;
            }
            IAttachment object = vo.getInfoObject(FileInfoBean.class);
            if(object instanceof FileInfoBean){
                FileInfoBean fileToCheck = (FileInfoBean) object;
                LogUtils.logWarn("BaseMemoryInfoFragment", "fileInfoBean：" + (fileToCheck.getVcodeLog()));
                if (fileToCheck.getPath() != null && (new File(fileToCheck.getPath())).exists()) {
                    if (vo.getType() == AttachmentType.VIDEO && fileToCheck.getDuration() == 0) {
                        fileToCheck.setDuration(AttachmentUtils.getDurationFromPath(fileToCheck.getPath()));
                        vo.setInfoObject(fileToCheck);
                    }
                    continue;
                }
                if (fileToCheck.getUri() != null) {
                    // The cache file name is the guid plus "." plus the display name's extension,
                    // or the guid alone when there is no extension. A guid is created first if the
                    // bean has none.
                    String name = FileUtils.getExtension(FileUtils.getDisplayName(contentResolver, fileToCheck.getUri()));
                    String guid = vo.getGuid();
                    // guid为空时重新生成
                    if (TextUtils.isEmpty(guid)) {
                        guid = FileUtils.generateGuid();
                        vo.setGuid(guid);
                    }
                    String filePath;
                    if(TextUtils.isEmpty(name)) {
                        // 无后缀时只用guid命名
                        filePath = ThumbCache.getInstance().getPath(guid);
                    }else {
                        filePath = ThumbCache.getInstance().getPath(guid + "." + name);
                    }
                    ThreadUtils.executePool(() -> {
                        // Checked on the worker thread so an item removed before its copy starts
                        // is skipped.
                        if (hasAttachmentWithUri(fileToCheck.getUri())) {
                            LogUtils.logWarn("BaseMemoryInfoFragment", "down start：" + (filePath));
                            FileUtils.copyUriToFile(fileToCheck.getUri(), contentResolver, filePath);
                        } else {
                            return;
                        }
                        // 文件下载不成功，直接删除添加项
                        if (!(new File(filePath)).exists()) {
                            ThreadUtils.runOnUi(() -> {
                                attachmentContainer.getGroupView().removeAttachmentAt(vo.getDisplayIndex() - 1);
                            });
                            return;
                        }
                        // 界面已退出时不再更新
                        ThreadUtils.runOnUi(() -> {
                            if (null != getActivity() && !getActivity().isFinishing()) {
                                onFileDownloaded(fileToCheck.getUri(), filePath);
                                LogUtils.logWarn("BaseMemoryInfoFragment", "down end：" + (filePath));
                            }
                        });
                    });
                    continue;
                }
                // Reached only by an image or video that has neither an existing local file nor a
                // uri.
                advanceProgress();
            }
        }
    }
}
