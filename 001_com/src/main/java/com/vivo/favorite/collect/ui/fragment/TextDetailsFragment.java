/*
 * Shows one saved text favorite as read-only text or in an editor, and lets the user edit,
 * relabel, rename, share, delete it and remove its tags. Setup runs through initWidgets: the
 * arguments or the launching intent choose collectInfo, the toolbar and popup menu are built,
 * views and listeners are wired, and loadContent fills both the TextView and the VEditText from
 * the note file at the bean's URL or from the bean itself. setEditMode swaps the two views and the
 * soft keyboard, and cancelEdit and hasUnsavedChanges compare the trimmed editor text with the
 * stored text before leaving edit mode. Saves write JSON note files and database rows on the
 * ThreadUtils pool. The keypad observer, text watcher and window-inset callbacks keep the cursor
 * and the bottom navigation area in view.
 */
package com.vivo.favorite.collect.ui.fragment;

import org.apache.commons.lang3.math.NumberUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import app.AppContext;

import com.torviria.widget.dialog.g_2;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DimenUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.NoteInfoBean;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.manager.aiclassification.CollectAIClassificationEvent;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.collect.utils.CollectFileUtils;
import com.vivo.favorite.collect.utils.CollectJumpUtils;
import com.vivo.favorite.collect.utils.CollectShareUtils;
import com.vivo.favorite.collect.utils.KeypadObserver;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.CustomDetailTagView;

import dialogs.CollectDialogUtils;

import callback.FragmentHostCallback;

import dialog.InputDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import bean.ContentTagRelBean;
import ra.TagRelationManager;

import statistics.StatisticsReporter;

import stats.StatsReporter;

import dialog.DateFormatter;

public class TextDetailsFragment extends CollectDetailBaseFragment {
    /**
     * Read from the intent extra "showMoreBtn" (default true) only on the intent path, and passed
     * to toolbar.Q0 in initToolbar, which runs after parseArguments so the value is already set.
     */
    private boolean showMoreButton = true;
    /**
     * Consulted only when fromDeepLink is true: back or navigation then opens the main
     * "tabCollect" tab before finishing, unless the intent extra "backToMainPage" was false.
     */
    private boolean backToMainPage = true;
    /**
     * Parsed note from the file at collectInfo's URL. While it is non-null, saves go to its
     * content through updateNoteFile instead of to the bean's summary; updateSummaryFile and
     * updateTitleFile replace it from the pool thread.
     */
    private NoteInfoBean noteInfo;
    private Vibrator vibrator;
    private BaseActivity baseActivity;
    /**
     * Host set through setCallback and null-checked at each use. When present, rename, label and
     * delete in split mode go through it instead of straight to the database.
     */
    private FragmentHostCallback detailCallback;
    /**
     * Taken from the "isSplit" argument in onCreate, default false. It chooses host delegation for
     * rename, label and delete, the status-bar padding, and whether interceptBackPress finishes
     * the activity.
     */
    private boolean isSplit;
    private VEditText editText;
    /**
     * From the "EditStatus" argument; loadContent ends with setEditMode(editStatus), so the
     * fragment can open straight into the editor.
     */
    private boolean editStatus;
    /**
     * Holds "come_from_collection" or "come_from_fsd" on the argument path and stays null on the
     * intent path. Any other non-empty value makes back and navigation open the main tab.
     */
    private String comeFrom;
    private CustomDetailTagView tagView;
    private List<TagBean> tagList;
    /**
     * Set when a share is requested before saving has been agreed to; onPause2 performs that share
     * once SettingsUtils2.isSaveAgreed reports true, then clears it.
     */
    private boolean pendingSave;
    /**
     * Set to true only when the intent URI has both from and dbId and the lookup is reached; it
     * changes the navigation icon and all back handling.
     */
    private boolean fromDeepLink;
    private CoordinatorLayout rootContainer;

    private BlurNavigationBarLayout blurNavLayout;
    private NestedScrollView scrollView;
    private TextView contentText;
    private View titleDivider;
    /**
     * keypadHeight and keypadVisible change only in onKeypadAnimEnd; adjustScrollForCursor reads
     * them to choose how much space to keep free below the cursor.
     */
    private int keypadHeight;
    private boolean keypadVisible;
    /**
     * Built lazily on first use and reused afterwards, so a second request while it is showing
     * does not stack another dialog.
     */
    private g_2 saveTipDialog;
    /**
     * Run once and cleared in onKeypadAnimEnd when the keypad finishes hiding.
     */
    private Runnable pendingAction;

    /**
     * Copied from onPageVisibilityChanged's isVisible; when true, onWindowInsetsChanged uses 0
     * instead of the main bottom bar height.
     */
    private boolean bottomBarHidden;
    /**
     * Holds the multi-window state seen at initWidgets or at the previous configuration change,
     * not a device type; onConfigurationChanged compares against it to choose its delay.
     */
    private boolean wasTablet;
    // Long press on the content starts dragging its text
    private final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 is only delivered if no ACTION_UP or ACTION_CANCEL removed it first, so
            // reaching here means the finger stayed down past the scheduled time.
            if (msg.what == 1) {
                if (contentText == null || scrollView == null) {
                    return;
                }
                // The vibrator comes from initContentView; a device without one skips the 50 ms
                // buzz and still starts the drag.
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(50);
                }
                // Drags the whole displayed text, not a selection, starting from the scroll view,
                // and passes the text size along with it.
                DragAndDropUtils.startDragTextWithAlpha(scrollView, contentText.getText().toString(), contentText.getTextSize());
            }
        }
    };

    /**
     * Sets "from" to this app's package so parseArguments reads the bundle instead of the intent,
     * and fixes come_from to the collection value so the serialized infoBean is the one used.
     */
    public static TextDetailsFragment newInstance(CollectInfoBean infoBean, boolean isSplit, boolean isEdit) {
        TextDetailsFragment fragment = new TextDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoBean", infoBean);
        bundle.putBoolean("isSplit", isSplit);
        bundle.putString("from", AppContext.getInstance().getPackageName());
        bundle.putBoolean("EditStatus", isEdit);
        bundle.putString("come_from", "come_from_collection");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_detail;
    }

    /**
     * Compares the trimmed editor text with the stored text: note content when a note is loaded,
     * else the bean's summary. A difference raises the save-tip dialog and stays in edit mode;
     * equal text restores both views and leaves edit mode. Example: stored "abc" and typed "abc  "
     * trim to equal strings, so it exits without asking.
     */
    private void cancelEdit() {
        if (noteInfo != null) {
            String inputText = editText.getText().toString().trim();
            String originalText = noteInfo.getContent();
            if (!TextUtils.equals(originalText, inputText)) {
                showSaveTipDialog();
            } else {
                editText.setText(noteInfo.getContent());
                contentText.setText(noteInfo.getContent());
                setEditMode(false);
            }

        } else if (collectInfo != null) {
            String inputText = editText.getText().toString().trim();
            String originalText = collectInfo.getSummary();
            if (!TextUtils.equals(originalText, inputText)) {
                showSaveTipDialog();
            } else {
                editText.setText(collectInfo.getSummary());
                contentText.setText(collectInfo.getSummary());
                setEditMode(false);
            }
        }
    }

    /**
     * Scrolls so the cursor's line is neither hidden under the toolbar nor behind the keypad or
     * bottom area. It is posted from text changes and keypad callbacks, so it runs after layout.
     */
    private void adjustScrollForCursor() {
        try {
            int rootH = rootContainer.getHeight();
            int keypadHeight = this.keypadHeight;
            int[] location = new int[2];

            // Only the focused editor is adjusted; when the read-only text view is shown, the
            // editor has no focus and nothing scrolls.
            if (!editText.hasFocus()) {
                return;
            }

            int cursorPos = editText.getSelectionStart();
            editText.getLocationInWindow(location);
            // Window y of the editor plus the top of the line that holds the cursor gives the
            // line's y position in the window.
            int dyInEdit = location[1] + editText.getLayout().getLineTop(editText.getLayout().getLineForOffset(cursorPos));
            int toolbarH = toolbar.getHeight();
            int top = ScreenUtils2.getStatusBarHeight();
            // A negative value means the cursor line sits under the status bar and toolbar.
            // Example: dyInEdit 150, toolbar 120, status bar 60 gives -30, so the view scrolls up
            // 30 px.
            int rectTop = dyInEdit - toolbarH - top;

            int distanceToBottom;
            // With the keypad up, its height plus 64 dp is kept free; otherwise 164 dp plus one
            // line height plus 60 px. Example: rootH 2000, cursor 1500, keypad 700, 64 dp as 192
            // px gives -392, so it scrolls down 392 px.
            if (keypadVisible) {
                int cursorBottom = dyInEdit;
                distanceToBottom = rootH - cursorBottom - keypadHeight - DimenUtils.dp2px(getContext(), 64.0f);
            } else {
                int cursorBottom = dyInEdit;
                int keypadBottomBar = DimenUtils.dp2px(getContext(), 164.0f);
                int lineHeight = editText.getLineHeight();
                distanceToBottom = rootH - cursorBottom - keypadBottomBar - lineHeight - 60;
            }

            LogUtils.logWarn("TextDetailsFragment", "topY:" + rectTop + ",bottomY:" + distanceToBottom);

            // The top case wins, so one call scrolls in at most one direction.
            if (rectTop < 0) {
                scrollView.smoothScrollBy(0, rectTop);
            } else if (distanceToBottom < 0) {
                scrollView.smoothScrollBy(0, -distanceToBottom);
            }
        } catch (Exception e) {
            LogUtils.logWarn("TextDetailsFragment", "postDelayed" + e);
        }
    }

    /**
     * Reached from the dialog's save button. The emptiness check uses the untrimmed text, so
     * whitespace-only input passes here, is skipped by the save method after trimming, and still
     * refreshes the host list. Truly empty input only shows a toast and stays in edit mode.
     */
    private void saveEditedText() {
        if (noteInfo != null && !TextUtils.isEmpty(editText.getText())) {
            saveNoteContent(noteInfo);
            notifyCallback();
        } else if (collectInfo != null && !TextUtils.isEmpty(editText.getText())) {
            saveSummary(collectInfo);
            notifyCallback();
        } else {
            ToastUtils.showToast(activity, R.string.collect_edit_content_tips);
        }
    }

    /**
     * Discards edits by restoring the stored text in both views and leaving edit mode; with
     * neither noteInfo nor collectInfo set it does nothing.
     */
    private void resetText() {
        if (noteInfo != null) {
            editText.setText(noteInfo.getContent());
            contentText.setText(noteInfo.getContent());
            setEditMode(false);
        } else if (collectInfo != null) {
            editText.setText(collectInfo.getSummary());
            contentText.setText(collectInfo.getSummary());
            setEditMode(false);
        }
    }

    private void notifyCallback() {
        if (detailCallback != null) {
            detailCallback.refreshListView();
        }
    }

    /**
     * Text that is empty after trimming changes nothing and keeps edit mode. Otherwise the note is
     * updated in memory first and the file write runs on the pool, so the UI shows the new text
     * before the write finishes.
     */
    private void saveNoteContent(NoteInfoBean noteInfo) {
        String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            noteInfo.setContent(text);
            updateNoteFile();
            setEditMode(false);
            contentText.setText(text);
        }
    }

    /**
     * The summary is set on the bean before updateSummaryFile runs, because that background task
     * builds the new note file from collectInfo's summary.
     */
    private void saveSummary(CollectInfoBean favoriteInfo) {
        String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            favoriteInfo.setSummary(text);
            updateSummaryFile();
            setEditMode(false);
            contentText.setText(text);
        }
    }

    private void showSaveTipDialog() {
        if (saveTipDialog == null) {
            // The callback given with collect_title_nosave discards edits and refreshes the host
            // list; the one given with collect_title_save goes through saveEditedText.
            saveTipDialog = new h_2(activity, -1)
                    .L(R.string.collect_save_tip)
                    .z(R.string.collect_title_nosave, (dialog, itemPosWhich) -> {
                        resetText();
                        notifyCallback();
                    })
                    .H(R.string.collect_title_save, (dialog, itemPosWhich) -> saveEditedText())
                    .c();
            // Back and outside taps cannot dismiss it, so the user must pick one of the two
            // buttons.
            saveTipDialog.setCancelable(false);
            saveTipDialog.setCanceledOnTouchOutside(false);
        }
        if (!saveTipDialog.isShowing()) {
            saveTipDialog.show();
        }
    }

    /**
     * Called when tag delete mode starts or a toolbar menu item is tapped; only on a pad with a
     * large display does it ask the host to leave full-screen mode.
     */
    private void resetTagDeleteState() {
        if (detailCallback != null) {
            if (DeviceUtils3.isPadDevice() && DeviceUtils3.isLargeDisplay(activity)) {
                detailCallback.setFullScreenMode(false);
            }
        }
    }

    /**
     * Sizes rootView for large screens, and only while the fragment is attached. Small windows or
     * displays that are not large get the full screen width. Multi-window full-screen windows get
     * the display width, plus 30 dp on foldables. Otherwise the width of getContentWidth is used,
     * scaled to 60% when the host is not in full-screen mode.
     */
    private void updateRootWidth() {
        if (!ViewUtils.isLargeScreen(activity)) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        int footWidth;
        if (ActivityUtils.isSmallWindow(baseActivity) || !DeviceUtils3.isLargeDisplay(baseActivity)) {
            int screenWidth = DensityUtils.getScreenWidth(activity);
            footWidth = screenWidth;
            ViewUtils.INSTANCE.setWidth(rootView, footWidth);
        } else if (DeviceUtils3.isLargeDisplay(baseActivity)) {
            if (MultiWindowUtils.isInMultiWindow(activity) && ScreenUtils2.isFullScreenWindow(activity)) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (ScreenUtils2.isFoldable()) {
                    footWidth = screenWidth + DensityUtils.dp2px(30.0f);
                } else {
                    footWidth = screenWidth;
                }
                ViewUtils.INSTANCE.setWidth(rootView, footWidth);
            } else {
                footWidth = getContentWidth();
                if (detailCallback != null && !detailCallback.isFullScreenMode()) {
                    // Example: a content width of 2560 px while the host is not full screen gives
                    // (int)(2560 * 0.6) = 1536 px.
                    footWidth = (int) (footWidth * 0.6);
                    ViewUtils.INSTANCE.setWidth(rootView, footWidth);
                } else {
                    ViewUtils.INSTANCE.setWidth(rootView, footWidth);
                }
            }
        }
    }

    /**
     * On pads in multi-window the window's own shape decides between the portrait and landscape
     * width; in every other case the configuration orientation decides. A non-portrait
     * orientation, including undefined, gives the landscape width.
     */
    private int getContentWidth() {
        int totalScreenWidth = 0;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (DeviceUtils3.isPadDevice()) {
            if (MultiWindowUtils.isInMultiWindow(activity)) {
                if (ScreenUtils2.isPortraitWindow(activity)) {
                    totalScreenWidth = ScreenUtils2.getPortraitWidth();
                } else {
                    totalScreenWidth = ScreenUtils2.getLandscapeWidth();
                }
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    totalScreenWidth = ScreenUtils2.getPortraitWidth();
                } else {
                    totalScreenWidth = ScreenUtils2.getLandscapeWidth();
                }
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                totalScreenWidth = ScreenUtils2.getPortraitWidth();
            } else {
                totalScreenWidth = ScreenUtils2.getLandscapeWidth();
            }
        }
        return totalScreenWidth;
    }

    /**
     * Confirm stores the new label on the bean and persists it through updateRemarkLabel, which
     * also retitles the popup item; cancel only reports a statistics event.
     */
    private void showEditLabelDialog(CollectInfoBean collectInfo) {
        CollectDialogUtils.showEditLabelDialog(activity, collectInfo, ResourceUtils.getString(R.string.complete), new InputDialog.Callback() {
            @Override
            public void onCancel() {
                StatsReporter.report("mp_detail", "edit_close", collectInfo);
            }

            @Override
            public void onConfirm(String noteLabel) {
                collectInfo.setLabel(noteLabel);
                updateRemarkLabel(collectInfo);
                StatsReporter.report("mp_detail", "edit_save", collectInfo);
            }
        });
    }

    /**
     * Returns true only when the trimmed editor text differs from the stored text, in which case
     * the save-tip dialog is now showing. With a null toolbar, or when toolbar.V() returns false,
     * it returns false and changes nothing. Equal text restores the editor, leaves edit mode and
     * returns false.
     */
    public boolean hasUnsavedChanges() {
        if (toolbar == null) {
            return false;
        }
        if (!toolbar.V()) {
            return false;
        }
        if (noteInfo != null) {
            String inputText = editText.getText().toString().trim();
            String originalText = noteInfo.getContent();
            if (!TextUtils.equals(originalText, inputText)) {
                showSaveTipDialog();
                return true;
            } else {
                editText.setText(noteInfo.getContent());
                setEditMode(false);
            }
        } else if (collectInfo != null) {
            String inputText = editText.getText().toString().trim();
            String originalText = collectInfo.getSummary();
            if (!TextUtils.equals(originalText, inputText)) {
                showSaveTipDialog();
                return true;
            } else {
                editText.setText(collectInfo.getSummary());
                setEditMode(false);
            }
        }
        return false;
    }

    /**
     * If the InputMethodManager call reports failure, the same show or hide request is retried
     * through the window insets controller of the activity window.
     */
    private void toggleSoftInput(boolean show) {
        // The fallback runs only when the InputMethodManager call returns false; on show, a null
        // manager skips both the call and the fallback.
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            if (imm != null && !imm.showSoftInput(editText, 0)) {
                WindowCompat.getInsetsController(baseActivity.getWindow(), editText)
                        .show(WindowInsetsCompat.Type.ime());
            }
        } else {
            if (!imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
                WindowCompat.getInsetsController(baseActivity.getWindow(), editText)
                        .hide(WindowInsetsCompat.Type.ime());
            }
        }
    }

    /**
     * Serializes the current noteInfo on the pool to the file at collectInfo's URL, updates the
     * database with the note's text (its title shortened as a saved note's is), then posts a
     * classification event. Failures are logged.
     */
    private void updateNoteFile() {
        // The title and summary are taken from noteInfo when the task runs on the pool, not when
        // it is queued, so a later edit before it runs is what gets saved.
        ThreadUtils.executePool(() -> {
            try {
                // Example: content "Hello\n  world" gives the database title "Hello world", while
                // the file keeps the original line break in the content.
                collectInfo.setTitle(noteTitle(noteInfo.getContent()));
                collectInfo.setSummary(noteInfo.getContent());
                String jsonString = JsonUtils2.toJson(noteInfo);
                FileUtils.writeString(CollectFileUtils.resolveFile(collectInfo.getUrl()), jsonString);
                CollectDataManager.get().update(collectInfo);
                // The event is posted only after the file write and the database update return
                // without throwing.
                RxBus.get().post(new CollectAIClassificationEvent("TextDetailsFragment", collectInfo, 2));
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("TextDetailsFragment", "updateNoteFile error!", e);
            }
        });
    }

    /**
     * Collapses all whitespace runs to single spaces and trims, so "  a\n\n b " becomes "a b";
     * titles are then cut to 100 characters.
     */
    private static String noteTitle(String text) {
        // A null argument throws on trim; callers that run it inside the pool tasks catch that and
        // log it, which ends that save.
        String title = text.trim().replaceAll("\\s+", " ");
        return title.length() > 100 ? title.substring(0, 100) : title;
    }

    /**
     * Runs on the pool. It creates a file named by the SHA-256 of a random UUID, writes a note
     * built from the bean, points the bean's URL at it, updates the database and posts a
     * classification event. Any exception is logged.
     */
    private void updateSummaryFile() {

        // Each call creates a new file named by a fresh hash, so repeated saves from the summary
        // path give the bean a new URL every time.
        ThreadUtils.executePool(() -> {
            try {
                String uuid = StringUtil.randomUuid();
                String hex = StringUtil.hash(uuid, null, "SHA-256");
                File fileDir = FileUtils.createFile(activity, hex);
                // Work goes on only when createFile returned an existing regular file; otherwise
                // only a log line is written and the bean is left unchanged.
                if (fileDir != null && fileDir.exists() && fileDir.isFile()) {
                    NoteInfoBean noteInfoBean = new NoteInfoBean();
                    // An empty title falls back to the summary before noteTitle shortens it, so a
                    // bean with no title gets its first 100 normalized summary characters.
                    String title = collectInfo.getTitle();
                    if (StringUtil.isEmpty(title)) {
                        title = collectInfo.getSummary();
                    }
                    title = noteTitle(title);
                    noteInfoBean.setTitle(title);
                    noteInfoBean.setContent(collectInfo.getSummary());
                    String jsonString = JsonUtils2.toJson(noteInfoBean);
                    FileUtils.writeString(fileDir, jsonString);
                    collectInfo.setUrl(fileDir.getAbsolutePath());
                    // noteInfo is replaced from the pool thread, so later saves take the note path
                    // and overwrite this file instead of creating another one.
                    noteInfo = noteInfoBean;
                    String noteJson = JsonUtils2.toJson(noteInfoBean);
                    FileUtils.writeString(CollectFileUtils.resolveFile(collectInfo.getUrl()), noteJson);
                    // The database row is updated only after the file writes have returned, so the
                    // stored URL names a file that has been written.
                    CollectDataManager.get().update(collectInfo);
                    RxBus.get().post(new CollectAIClassificationEvent("TextDetailsFragment", collectInfo, 2));
                } else {
                    LogUtils.logVerbose("TextDetailsFragment", "Invalid fileDir: ${info.resultMsg}");
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("TextDetailsFragment", "updateSummaryFile error!", e);
            }
        });
    }

    /**
     * Called by loadContent when no note could be read, to turn a summary-only or title-only bean
     * into a note file. It works like updateSummaryFile, but the content falls back to the title
     * and no classification event is posted. Example: summary "" and title "Trip plan" give a note
     * whose title and content are both "Trip plan".
     */
    private void updateTitleFile() {
        ThreadUtils.executePool(() -> {
            try {
                String uuid = StringUtil.randomUuid();
                String hex = StringUtil.hash(uuid, null, "SHA-256");
                File fileDir = FileUtils.createFile(activity, hex);
                if (fileDir != null && fileDir.exists() && fileDir.isFile()) {
                    NoteInfoBean noteInfoBean = new NoteInfoBean();
                    String title = collectInfo.getTitle();
                    if (StringUtil.isEmpty(title)) {
                        title = collectInfo.getSummary();
                    }
                    title = noteTitle(title);
                    noteInfoBean.setTitle(title);
                    if (!StringUtil.isEmpty(collectInfo.getSummary())) {
                        noteInfoBean.setContent(collectInfo.getSummary());
                    } else {
                        noteInfoBean.setContent(title);
                    }
                    String jsonString = JsonUtils2.toJson(noteInfoBean);
                    FileUtils.writeString(fileDir, jsonString);
                    collectInfo.setUrl(fileDir.getAbsolutePath());
                    noteInfo = noteInfoBean;
                    String noteJson = JsonUtils2.toJson(noteInfoBean);
                    FileUtils.writeString(CollectFileUtils.resolveFile(collectInfo.getUrl()), noteJson);
                    CollectDataManager.get().update(collectInfo);
                } else {
                    LogUtils.logVerbose("TextDetailsFragment", "Invalid fileDir: ${info.resultMsg}");
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("TextDetailsFragment", "updateTitleFile error!", e);
            }
        });
    }

    /**
     * Always reports the back press as handled. Open tag delete mode is only closed; otherwise,
     * outside split mode, the activity finishes, first opening the main tab when launched by deep
     * link with backToMainPage set. In split mode nothing else happens.
     */
    @Override
    protected boolean interceptBackPress() {
        // 关闭自定义标签删除模式
        if (tagView != null && tagView.isDeleteMode()) {
            tagView.exitDeleteMode();
        } else {
            if (activity != null && !isSplit) {
                if (fromDeepLink) {
                    if (backToMainPage) {
                        AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                    }
                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        }
        return true;
    }

    /**
     * Status bar padding is wanted only in split mode, where isSplit was read in onCreate from the
     * "isSplit" argument.
     */
    @Override
    protected boolean needStatusBarPadding() {
        return isSplit;
    }

    @Override
    protected boolean supportEdit() {
        return true;
    }

    /**
     * When editing is turned off the editor also loses focusability, long press and enabled state,
     * so the hidden view cannot keep taking input.
     */
    private void setEditMode(boolean status) {
        toolbar.setEditMode(status);
        contentText.setVisibility(status ? View.GONE : View.VISIBLE);
        editText.setVisibility(status ? View.VISIBLE : View.GONE);
        editText.setFocusable(status);
        editText.setFocusableInTouchMode(status);
        editText.setLongClickable(status);
        editText.setEnabled(status);
        editText.setTextColor(ResourceUtils.getColor(R.color.collect_text_color));
        if (status) {
            // The flags are applied again after 50 ms, then focus is requested, the cursor goes to
            // the end, a toast warns when the text exceeds 20000 characters, and the keyboard is
            // shown.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setEnabled(true);
                    editText.setLongClickable(true);
                    editText.requestFocus();
                    editText.setSelection(editText.getText().toString().length());
                    if (editText.getText().toString().length() > 20000) {
                        ToastUtils.showToast(activity, R.string.max_count_toast);
                    }
                    toggleSoftInput(true);
                }
            }, 50);
        } else {
            toggleSoftInput(false);
        }
    }

    /**
     * In split mode the host's addFavorite receives the bean and this fragment does nothing more.
     * Otherwise it calls closeIsLand, removes the record on the pool, shows a toast, returns
     * RESULT_OK with the "detail_cancel_collect" extra and finishes; the finish does not wait for
     * the removal.
     */
    private void deleteFavourite(CollectInfoBean collectInfo) {
        if (isSplit) {
            if (detailCallback != null) {
                detailCallback.addFavorite(collectInfo);
            }
        } else {
            CollectManager.get().closeIsLand(collectInfo.getStartTime(), 10, collectInfo);
            ThreadUtils.executePool(() -> CollectDataManager.get().removeCollect(collectInfo));

            ToastUtils.showToast(baseActivity, R.string.remove_favorite_toast);
            Intent intent = new Intent();
            intent.putExtra("detail_cancel_collect", "TextDetailsFragment");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Registration with RxBus lasts from attach to detach, which is the span in which
     * onCollectLabelUpdate can be delivered.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        RxBus.get().register(this);
    }

    /**
     * Label update events from RxBus are forwarded unchanged to onCollectLabelUpdate2.
     */
    @RxBus.Subscribe
    public void onCollectLabelUpdate(CollectLabelUpdateEvent event) {
        onCollectLabelUpdate2(event);
    }

    /**
     * Only pads recompute the root width. The change into multi-window, from not multi-window to
     * multi-window, waits 400 ms; every other change runs on the next loop pass. Example:
     * wasTablet false and now multi-window gives 400, and leaving multi-window gives 0.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        if (DeviceUtils3.isPadDevice()) {
            int delay = (!wasTablet && isMultiWindow) ? 400 : 0;
            rootView.postDelayed(() -> {
                updateRootWidth();
            }, delay);
        }
        wasTablet = isMultiWindow;
    }


    /**
     * Reached when the arguments are missing or come from another package. A null intent finishes
     * the activity. A URI without both from and dbId finishes it too; a dbId that does not parse
     * as a long, such as "abc", is logged and finishes it, while "12" looks up record 12. A lookup
     * that returns null leaves collectInfo null, and loadContent then only logs.
     */
    private void parseIntentData() {
        Intent intent = baseActivity.getIntent();
        LogUtils.logFine("TextDetailsFragment", "initIntentDeepLinkData intent: " + intent + " uri: " + ((intent == null) ? "null" : intent.getData()));
        if (intent == null) {
            baseActivity.finish();
            return;
        }
        try {
            showMoreButton = intent.getBooleanExtra("showMoreBtn", true);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("TextDetailsFragment", "initIntentDeepLinkData error!", e);
        }
        try {
            backToMainPage = intent.getBooleanExtra("backToMainPage", true);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("TextDetailsFragment", "initIntentDeepLinkData error!", e);
        }
        LogUtils.logFine("TextDetailsFragment", "initIntentDeepLinkData mShowToolbarMoreBtn: " + showMoreButton + " mBackToMainPage: " + backToMainPage);
        Uri uri = intent.getData();
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            String dbId = uri.getQueryParameter("dbId");
            LogUtils.logFine("TextDetailsFragment", "initIntentDeepLinkData from: " + comeFrom + " dbId: " + dbId);
            if (StringUtil.isEmpty(from) || StringUtil.isEmpty(dbId)) {
                baseActivity.finish();
                return;
            }
            try {
                fromDeepLink = true;
                collectInfo = CollectDataManager.get().getCollectById(Long.parseLong(dbId));
                LogUtils.logFine("TextDetailsFragment", "initIntentDeepLinkData mInfoBean: " + collectInfo);
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("TextDetailsFragment", "initIntentDeepLinkData error!", e);
                baseActivity.finish();
                return;
            }
        }
    }

    /**
     * isSplit is read here, before initWidgets runs, and defaults to false when there are no
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSplit = getArguments().getBoolean("isSplit", false);
        }
    }

    /**
     * The text watcher is detached from the editor before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    /**
     * Order matters: parseArguments sets collectInfo, fromDeepLink and showMoreButton before
     * initToolbar and initMoreMenu read them, and initContentView creates the views that
     * loadContent fills. Content is loaded only when SettingsUtils2.isFavoriteUse is true.
     */
    @Override
    protected void initWidgets() {
        baseActivity = (BaseActivity) getActivity();
        wasTablet = MultiWindowUtils.isInMultiWindow(baseActivity);
        parseArguments();
        initToolbar();
        initMoreMenu();
        initContentView();
        if (SettingsUtils2.isFavoriteUse(baseActivity)) {
            loadContent();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    /**
     * A share that waited for the save agreement runs first once it has been given. Otherwise,
     * when favorites are in use, the content is reloaded, which rewrites the editor from the
     * stored text and applies editStatus again.
     */
    @Override
    public void onPause2() {
        super.onPause2();
        if (!SettingsUtils2.isFavoriteUse(activity)) {
            LogUtils.logVerbose("TextDetailsFragment", "agreeRequest isFavoriteUse false!");
        }
        if (SettingsUtils2.isSaveAgreed(activity) && pendingSave) {
            CollectShareUtils.share(activity, collectInfo);
            pendingSave = false;
        } else if (SettingsUtils2.isFavoriteUse(activity)) {
            loadContent();
        }
    }

    private void initContentView() {
        // Top padding of the status bar height keeps the content below it; needStatusBarPadding is
        // a separate switch read elsewhere.
        rootView.setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, 0);
        rootContainer = rootView.findViewById(R.id.root_container);
        vibrator = (Vibrator) baseActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // On pads a color of 0 is treated as not found and the container keeps its current
        // background; other devices always get white.
        if (DeviceUtils3.isPadDevice()) {
            try {
                int color = ResourceUtils.getColor(R.color.page_background_color);
                if (color != 0) {
                    rootContainer.setBackgroundColor(color);
                } else {
                    LogUtils.logVerbose("TextDetailsFragment", "Failed to get background color from resources.");
                }
            } catch (Exception e) {
                LogUtils.logVerbose("TextDetailsFragment", "An error occurred while getting the background color." + e.getMessage());
            }
        } else {
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
        editText = rootView.findViewById(R.id.favorite_text);
        contentText = rootView.findViewById(R.id.tv_content);
        scrollView = rootView.findViewById(R.id.scroll_view);
        // Starts the long-press timer on ACTION_DOWN and cancels it on ACTION_UP or ACTION_CANCEL.
        // Returning false lets the scroll view keep handling the touch, so scrolling still works.
        scrollView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long downTime = event.getDownTime();
                    Message message = Message.obtain();
                    message.obj = v;
                    message.what = 1;
                    longPressHandler.removeMessages(1);
                    // The time is absolute uptime: down time plus the system long-press timeout
                    // plus an extra timeout. Example: down at 1000 ms, timeout 400, extra 100
                    // fires at 1600 ms. Earlier pending messages are removed first so only one
                    // stays queued.
                    longPressHandler.sendMessageAtTime(message, (downTime + ViewConfiguration.getLongPressTimeout() + LongPressUtils.getExtraTimeout(baseActivity)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longPressHandler.removeMessages(1);
                    break;
                default:
                    break;
            }
            return false;
        });
        tagView = rootView.findViewById(R.id.ll_item_collect_label);
        titleDivider = rootView.findViewById(R.id.view_title_bar_divider);
        blurNavLayout = rootView.findViewById(R.id.blur_navigation_layout);
        // Limits the text to 20000 characters
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // When an empty editor receives more than 20000 characters at once, as with a long
            // setText in loadContent, only the first 20000 are kept and that shortened text is
            // saved back to the note file or the bean.
            if (source.length() > 20000 && TextUtils.isEmpty(dest)) {
                ToastUtils.showToast(activity, R.string.max_word_limit_toast);
                String jsonString = source.subSequence(0, 20000).toString();
                if (noteInfo != null) {
                    noteInfo.setContent(jsonString);
                    updateNoteFile();
                } else if (collectInfo != null) {
                    collectInfo.setSummary(jsonString);
                    updateSummaryFile();
                }
                return source.subSequence(0, 20000);
            } else if (dest.length() + source.length() > 20000) {
                if (FastClickUtils.isFastClickWithin("edit_fast_key", 2000)) {
                    return "";
                }
                ToastUtils.showToast(activity, R.string.max_count_toast);
                return "";
            }
            // Returning null keeps the incoming text unchanged, as InputFilter defines.
            return null;
        }});
        // Entering delete mode asks the host to leave full screen on large pads, a delete request
        // opens the confirm dialog in deleteTag, and a plain tag tap opens a tag search.
        tagView.setIsSupportDelete(true);
        tagView.setOnTagItemClickListener(new CustomDetailTagView.TagClickListener() {
            @Override
            public void onDeleteModeEnter(int wordLines) {
                resetTagDeleteState();
            }

            @Override
            public void onTagDelete(String tagName, int posi, int row) {
                deleteTag(collectInfo, tagName, posi);
            }

            @Override
            public void onTagClick(String tagName, int posi) {
                CollectJumpUtils.openTagSearch(activity, collectInfo, tagName);
            }
        });
        tagView.setOnTouchListener(new View.OnTouchListener() {//关闭自定义标签删除模式

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tagView != null && tagView.isDeleteMode()) {
                    tagView.exitDeleteMode();
                }
                // Returning false lets the tag view still handle the touch, so the tap that closes
                // delete mode is also seen by the tags.
                return false;
            }
        });
        editText.addTextChangedListener(textWatcher);
        if (ViewUtils.needRefreshNavBarColor(activity)) {
            activity.getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        }
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The divider shows only once the content has scrolled away from the top.
                titleDivider.setVisibility(scrollY <= 0 ? View.GONE : View.VISIBLE);
            }
        });
        // This only takes effect when setCallback ran before initWidgets, because detailCallback
        // is read here once during setup.
        if (blurNavLayout != null) {
            if (DeviceUtils3.isPadDevice()) {
                if (detailCallback != null && detailCallback.isFullScreenMode()) {
                    blurNavLayout.refreshNavLayout(false);
                    blurNavLayout.setBlurAlpha(1);
                }
            }
        }
        // Half the gap between the title bar height and the toolbar's measured height becomes the
        // top margin of both views, so they line up. Example: 180 and 144 give 18 px, using
        // integer division.
        int padding = (ScreenUtils2.getTitleBarHeight() - toolbar.getVToolbarMeasureHeight()) / 2;
        ViewUtils.INSTANCE.setTopMargin(editText, padding);
        ViewUtils.INSTANCE.setTopMargin(contentText, padding);
        // The observer is installed both as the scroll view's insets listener and as its insets
        // animation callback. Each height change and animation end posts adjustScrollForCursor to
        // the editor's queue so it runs after layout.
        KeypadObserver keypadObserver = new KeypadObserver(1, getActivity(), getContext(), null,
                new KeypadObserver.Listener() {
                    @Override
                    public void onKeypadHeightChange(int height) {
                        LogUtils.logError("TextDetailsFragment", "onChange:" + height + ",mKeypadHeight:" + keypadHeight);
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                adjustScrollForCursor();
                            }
                        });
                    }

                    @Override
                    public void onKeypadAnimEnd(final boolean visible, final int height) {
                        LogUtils.logError("TextDetailsFragment", "onEnd:" + visible + ",height:" + height);
                        // Visibility and height are stored before the scroll is posted, so
                        // adjustScrollForCursor uses the final keypad size.
                        keypadVisible = visible;
                        keypadHeight = height;
                        if (!keypadVisible && pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                adjustScrollForCursor();
                            }
                        });
                    }
                });
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, keypadObserver);
        ViewCompat.setWindowInsetsAnimationCallback(scrollView, keypadObserver);
        // Drags without clip data are declined. A drop is always consumed, and the result of
        // acceptDrag does not affect the return value.
        rootView.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                try {
                    if (event.getClipData() == null) {
                        return false;
                    }
                    if (event.getAction() == DragEvent.ACTION_DROP) {
                        acceptDrag(event);
                        return true;
                    }
                } catch (Exception e) {
                    LogUtils.logVerbose("TextDetailsFragment", "onDrag Exception:" + e.getMessage());
                }
                return false;
            }
        });
    }

    /**
     * Must be called before initWidgets for the host to receive the toolbar and for the pad
     * full-screen styling of the bottom layout to apply.
     */
    public void setCallback(FragmentHostCallback callback) {
        detailCallback = callback;
    }

    public static boolean acceptDrag(DragEvent event) {
        return true;
    }

    /**
     * Text from the "fsd" source is shown as its summary only. Otherwise a non-empty URL is read
     * as a note file. A note with empty content leaves the editor unchanged, and without a note
     * the summary, else the title, is shown and a note file is created with updateTitleFile. The
     * editor text is then copied to the read-only view and editStatus is applied.
     */
    private void loadContent() {
        if (collectInfo != null) {
            if ("come_from_fsd".equals(comeFrom)) {
                editText.setText(collectInfo.getSummary());
            } else {
                if (!TextUtils.isEmpty(collectInfo.getUrl())) {
                    noteInfo = JsonUtils2.fromJson(CollectFileUtils.readFileContent(collectInfo.getUrl()), NoteInfoBean.class);
                    LogUtils.logInfo("TextDetailsFragment", "mNoteInfoBean is null" + (noteInfo == null));
                }
                if (noteInfo != null) {
                    if (noteInfo.getContent() != null && !noteInfo.getContent().isEmpty()) {
                        editText.setText(noteInfo.getContent());
                    }
                } else if (collectInfo != null && collectInfo.getSummary() != null && !collectInfo.getSummary().isEmpty()) {
                    editText.setText(collectInfo.getSummary());
                    updateTitleFile();
                } else if (collectInfo != null && collectInfo.getTitle() != null && !collectInfo.getTitle().isEmpty()) {
                    editText.setText(collectInfo.getTitle());
                    updateTitleFile();
                }
            }
            contentText.setText(editText.getText().toString());
            setEditMode(editStatus);
        } else {
            LogUtils.logInfo("TextDetailsFragment", "mInfoBean is null");
        }
    }

    /**
     * The bundle is read only when its "from" value equals this app's package name; otherwise, or
     * with no arguments, the activity intent is parsed. editStatus is read either way. The "fsd"
     * source builds a new bean of type 6 from the "fsd_title" and "fsd_desc_content" strings, and
     * unknown sources leave collectInfo unset.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            String fromPackage = bundle.getString("from", "");
            editStatus = bundle.getBoolean("EditStatus", false);
            if (TextUtils.equals(fromPackage, AppContext.getInstance().getPackageName())) {
                comeFrom = bundle.getString("come_from", "");
                if ("come_from_collection".equals(comeFrom)) {
                    Serializable serializable = bundle.getSerializable("infoBean");
                    if (serializable instanceof CollectInfoBean) {
                        collectInfo = (CollectInfoBean) serializable;
                    }
                } else if ("come_from_fsd".equals(comeFrom)) {
                    String title = bundle.getString("fsd_title", "");
                    String desc = bundle.getString("fsd_desc_content", "");
                    collectInfo = CollectInfoBean.create(6);
                    collectInfo.setTitle(title);
                    collectInfo.setSummary(desc);
                }
            } else {
                parseIntentData();
            }
        }else{
            parseIntentData();
        }
    }

    @Override
    public void onDataRefresh() {
        onWindowInsetsChanged();
    }

    /**
     * isVisible is stored as bottomBarHidden as it arrives, and the bottom spacing is then
     * recomputed.
     */
    @Override
    public void onPageVisibilityChanged(boolean isVisible) {
        bottomBarHidden = isVisible;
        onWindowInsetsChanged();
    }

    /**
     * Computes one value that becomes both the bottom margin of the blur navigation layout and the
     * bottom padding of the scroll view. It returns early when detached or before the views exist.
     * Example on a phone, not in multi-window, with a visible navigation bar of 120 px: both are
     * set to 120; with the bar hidden, both are set to 0.
     */
    @Override
    public void onWindowInsetsChanged() {
        LogUtils.logInfo("TextDetailsFragment", "updateViewBottom");
        if (!isAdded()) {
            return;
        }
        if (scrollView == null) {
            return;
        }
        int offBottom = bottomBarHidden ? 0 : ResourceUtils.getDimenPixels(R.dimen.main_bottom_height);
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        boolean isPadScreen = DeviceUtils3.isPadDevice();
        boolean isTablet = DeviceUtils3.isLargeDisplay(activity);
        boolean isSoftHide = ScreenUtils2.isNavigationBarHidden(activity);
        int height = NavBarUtils.getActivityNavBarHeight(getActivity());
        FragmentActivity mActivity = requireActivity();
        int distance = 0;
        int blurNavigationBarHeight = NavBarUtils.getNavBarHeightInternal(mActivity, false, true);
        // This branch is taken outside freeform windows when the window is either not in
        // multi-window or is on a pad with a large display; on a pad without a large display, the
        // internal navigation bar height is applied unchanged.
        if (!ActivityUtils.isFreeformWindow(activity) && (!isMultiWindow || isPadScreen) && (!isMultiWindow || isTablet)) {
            boolean isSplitScreen = MultiWindowUtils.isSplitMode(activity);
            if (isPadScreen) {
                if (DeviceUtils3.isLargeDisplay(activity)) {
                    boolean isNotFull = detailCallback != null && !detailCallback.isFullScreenMode();
                    LogUtils.logInfo("TextDetailsFragment", "setNavigationBottom:isNotFull:" + isNotFull);
                    // In multi-window split mode the value becomes the bottom bar height when the
                    // host is not full screen, else 0. In multi-window outside split mode the
                    // internal height is kept.
                    if (isMultiWindow && (!isSplitScreen || isSoftHide)) {
                        if (isSplitScreen) {
                            if (isNotFull) {
                                distance = offBottom;
                            }
                            blurNavigationBarHeight = distance;
                        }
                    } else {
                        if (bottomBarHidden) {
                            if (isNotFull) {
                                distance = offBottom;
                            }
                        } else {
                            // Outside multi-window, with the bottom bar shown and the host not
                            // full screen, the activity navigation bar height is added to the
                            // bottom bar height. Example: 48 + 160 = 208 px. A hidden bottom bar
                            // adds 0.
                            if (isNotFull) {
                                blurNavigationBarHeight = height;
                                distance = offBottom;
                            }
                        }
                        blurNavigationBarHeight += distance;
                    }
                }
            } else {
                // On phones and in freeform or phone multi-window the value is the navigation bar
                // height, or 0 when the bar is hidden.
                if (!isSoftHide) {
                    distance = blurNavigationBarHeight;
                }
                blurNavigationBarHeight = distance;
            }
        } else {
            if (!isSoftHide) {
                distance = blurNavigationBarHeight;
            }
            blurNavigationBarHeight = distance;
        }
        LogUtils.logInfo("TextDetailsFragment", "setNavigationBottom:height:" + height + ",blurNavigationBarHeight:" + blurNavigationBarHeight);
        ViewUtils.INSTANCE.setBottomMargin(blurNavLayout, blurNavigationBarHeight);
        ViewUtils.INSTANCE.setBottomPadding(scrollView, blurNavigationBarHeight);
    }

    /**
     * The navigation icon is set here when launched by deep link or when there is no host;
     * otherwise the host refreshes the toolbar after setToolbar has given it this toolbar.
     */
    private void initToolbar() {
        toolbar = (VToolbar) rootView.findViewById(R.id.common_tool_bar);
        toolbar.setTitle(getString(R.string.original_article));
        updateToolbarLayout();
        if (detailCallback != null) {
            detailCallback.setToolbar(toolbar);
        }
        if (fromDeepLink) {
            toolbar.setNavigationIcon(3859);
        } else {
            if (detailCallback != null) {
                detailCallback.refreshToolbar();
            } else {
                toolbar.setNavigationIcon(3859);
            }
        }
        // With a host, the root width is recomputed on the next pass and the host handles the back
        // tap. Without a host, only unrecognised comeFrom values open the main tab before
        // finishing. Deep links open it only when backToMainPage is set.
        toolbar.setNavigationOnClickListener(v -> {
            if (!fromDeepLink) {
                if (detailCallback != null) {
                    rootView.post(() -> {
                        updateRootWidth();
                    });
                    detailCallback.onToolbarBackClick();
                } else {
                    if (!"come_from_fsd".equals(comeFrom)
                            && !"come_from_collection".equals(comeFrom)
                            && !TextUtils.isEmpty(comeFrom)) {
                        AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                    }
                    baseActivity.finish();
                }
            } else {
                if (backToMainPage) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                activity.finish();
            }
        });
        toolbar.Q0(showMoreButton);
        toolbar.setTitleDividerVisibility(false);
        // Any menu tap first leaves tag delete mode; only item id 65521 opens the popup, anchored
        // on the toolbar's popup view.
        toolbar.setMenuItemClickListener(item -> {
            resetTagDeleteState();
            if (tagView != null && tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
            int itemId = item.getItemId();
            if (itemId == 65521) {
                morePopupWindow.show(toolbar.getPopupView());
            }
            return true;
        });
        toolbar.setCenterTitleText(getString(R.string.favorite_detail_edit));
        toolbar.setHighlightVisibility(false);
        toolbar.setLeftButtonText(getString(R.string.cancel));
        toolbar.setRightButtonText(getString(R.string.complete));
        toolbar.G0(65521, ResourceUtils.getString(R.string.talk_back_more_tips));
        // The left button goes through cancelEdit, so unsaved changes raise the dialog. The right
        // button saves directly and is enabled only while the trimmed text is non-empty.
        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });
        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteInfo != null) {
                    saveNoteContent(noteInfo);
                } else if (collectInfo != null) {
                    saveSummary(collectInfo);
                }
            }
        });
        toolbar.setOnTitleClickListener(v -> {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Item ids 0 to 4 map to share, rename, label, edit text and delete. The label entry sits at
     * list position 2, which updateRemarkLabel retitles after a label change. Its first title
     * depends on whether the bean already has a label.
     */
    private void initMoreMenu() {
        String title = collectInfo != null && !TextUtils.isEmpty(collectInfo.getLabel()) ? getString(R.string.favorite_detail_edit_label) : getString(R.string.favorite_detail_create_label);
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.share_dialog_title), 0));
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.label_rename), 1));
        popupItems.add(new PopupMenuItem(title, 2));
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.favorite_detail_edit_origin_text), 3));
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.delete_favourite), 4));
        morePopupWindow = new ItemPopupMenu(activity, popupItems, new PopupMenuListener() {
            @Override
            public void onItemClick(int postion, int id) {
                if (id == 2) {
                    showEditLabelDialog(collectInfo);
                    StatsReporter.report("mp_detail", "edit", collectInfo);
                } else if (id == 3) {
                    setEditMode(true);
                    StatsReporter.report("mp_detail", "edit_text", collectInfo);
                } else if (id == 1) {
                    showRenameDialog(collectInfo);
                    StatsReporter.report("mp_detail", "rename", collectInfo);
                } else if (id == 4) {
                    confirmDelete(collectInfo);
                    StatsReporter.report("mp_detail", "cancel", collectInfo);
                } else if (id == 0) {
                    shareCollect(collectInfo);
                    StatsReporter.report("mp_detail", "share", collectInfo);
                }
            }
        });
    }

    /**
     * Checks the bean, its tag list, the name and the position before showing the confirm dialog.
     * The tag id comes from NumberUtils.toLong with a default of -1, so a null bean or a
     * non-numeric id such as "abc" gives -1. On confirm, AI tags and related tags are removed in
     * different ways.
     */
    private void deleteTag(CollectInfoBean collectInfoBean, String tagName, int position) {
        if (collectInfoBean == null || collectInfoBean.getTagList() == null || collectInfoBean.getTagList().isEmpty() || TextUtils.isEmpty(tagName)) {
            LogUtils.logInfo("TextDetailsFragment", "deleteTagData data null");
            return;
        }
        tagList = collectInfoBean.getTagList();
        if (position < 0 || position >= tagList.size()) {
            LogUtils.logInfo("TextDetailsFragment", "deleteTagData pos illegal");
            return;
        }
        TagBean tagBean = tagList.get(position);
        long finalTagId = tagBean == null ? -1 : NumberUtils.toLong(tagBean.getId(), -1L);
        DateFormatter.getInstance().showDeleteDialog(activity, tagName, position,
                new DateFormatter.DeleteCallback() {
                    @Override
                    public void onConfirm(int positionRemove) {
                        // For AI tags the view and list change at once, and the stored AI tag
                        // string is rewritten on the pool afterwards; the result of that write is
                        // only logged.
                        if (collectInfoBean.getUseAITags()) {
                            tagView.refreshItem(positionRemove);
                            tagView.exitDeleteMode();
                            tagList.remove(positionRemove);
                            collectInfo.setTagList(tagList);
                            ThreadUtils.executePool(() -> {
                                String aiTags = collectInfo.getAiTags();
                                String newAiTags = CallerVerifier.removeAiTag(aiTags, tagName);
                                collectInfo.setAiTags(newAiTags);
                                boolean isSuccess = CollectDataManager.get().updateAiTags(collectInfo.getUuid(), newAiTags);
                                LogUtils.logInfo("TextDetailsFragment", "deleteTag isSuccess:" + isSuccess);
                            });
                        } else {
                            // Only the first relation's content id is used to remove the tag link,
                            // and the view and list change only after the delete reports success.
                            List<ContentTagRelBean> contentTagRelBeans = TagRelationManager.getInstance().queryTagRels(collectInfoBean.getDbId());
                            if (contentTagRelBeans != null && contentTagRelBeans.size() != 0) {
                                long contentid = contentTagRelBeans.get(0).getContentId();
                                LogUtils.logInfo("TextDetailsFragment", "deleteTagDialog tag:" + tagName + "  posi:" + positionRemove + "  finalTagId:" + finalTagId + "  contentid:" + contentid);
                                TagRelationManager.getInstance().deleteTagContent(finalTagId, contentid,
                                        aBoolean -> {
                                            LogUtils.logInfo("TextDetailsFragment", "deleteTag onResult aBoolean:" + aBoolean);
                                            if (aBoolean) {
                                                tagView.refreshItem(positionRemove);
                                                tagView.exitDeleteMode();
                                                tagList.remove(position);
                                                collectInfo.setTagList(tagList);
                                            }
                                        });
                            } else {
                                LogUtils.logInfo("TextDetailsFragment", "contentTagRelBean is empty");
                                // With no relations found, the method returns before the "remove"
                                // statistics event is reported.
                                return;
                            }
                        }
                        StatisticsReporter.reportEvent(4,
                                "remove_label", "remove", "", "", "");
                    }

                    @Override
                    public void onCancel() {
                        StatisticsReporter.reportEvent(4,
                                "remove_label", "cancel", "", "", "");
                    }
                });
        // This report runs when the dialog is shown, whatever the user later chooses.
        StatisticsReporter.reportTag(4, collectInfo.getClassification(),
                tagName, 2);
    }

    /**
     * In split mode the host's onFavoriteAdded receives the renamed bean. Otherwise the update
     * runs on the pool and the success toast appears right away, before the write finishes.
     */
    protected void renameFavourite(CollectInfoBean collectInfoBean) {
        if (isSplit) {
            if (detailCallback != null) {
                detailCallback.onFavoriteAdded(collectInfoBean);
            }
        } else {
            ThreadUtils.executePool(() -> CollectDataManager.get().update(collectInfoBean));
            ToastUtils.showToast(baseActivity, R.string.title_rename_success);
        }
    }

    /**
     * In split mode the host receives the change and the popup title updates only when a host
     * exists. Otherwise the database update runs on the pool and the popup title and toast change
     * on the UI thread afterwards. The title reads the label of collectInfo.
     */
    protected void updateRemarkLabel(CollectInfoBean collectInfoBean) {
        if (isSplit) {
            if (detailCallback != null) {
                detailCallback.onFavoriteChanged(collectInfoBean);
                popupItems.get(2).setTitle(getString(TextUtils.isEmpty(collectInfo.getLabel()) ?
                        R.string.favorite_detail_create_label : R.string.favorite_detail_edit_label));
            }
        } else {
            ThreadUtils.executePool(() -> {
                CollectDataManager.get().update(collectInfoBean);
                activity.runOnUiThread(() -> {
                    if (popupItems.get(2) != null) {
                        popupItems.get(2).setTitle(getString(TextUtils.isEmpty(collectInfo.getLabel()) ?
                                R.string.favorite_detail_create_label : R.string.favorite_detail_edit_label));
                    }
                    ToastUtils.showToast(baseActivity, R.string.edit_notes_success_tip);
                });
            });
        }

    }

    /**
     * Returns true when the press was used here. When toolbar.V() returns true, edits are
     * discarded without the save-tip dialog; otherwise open tag delete mode is closed. Else a deep
     * link or an unrecognised comeFrom opens the main tab, and false lets the caller finish the
     * back handling.
     */
    public boolean handleBackPressed() {
        if (toolbar != null && toolbar.V()) {
            resetText();
            return true;
        }
        if (tagView != null && tagView.isDeleteMode()) {
            tagView.exitDeleteMode();
            return true;
        }
        if ((!"come_from_fsd".equals(comeFrom)
                && !"come_from_collection".equals(comeFrom)
                && !TextUtils.isEmpty(comeFrom)) || fromDeepLink) {
            AppJumpUtils.jumpToMainTab(activity, "tabCollect");
        }
        return false;
    }

    /**
     * Shares at once when saving is agreed; otherwise shows the save prompt and leaves pendingSave
     * for onPause2 to finish the share.
     */
    public void shareCollect(CollectInfoBean collectInfoBean) {
        if (SettingsUtils2.isSaveAgreed(activity)) {
            CollectShareUtils.share(activity, collectInfoBean);
            pendingSave = false;
        } else {
            baseActivity.showSavePropt(false);
            pendingSave = true;
        }
    }

    /**
     * Waits 350 ms, then checks rootView again, because it can be gone by the time the delay ends.
     */
    public void restoreRootWidth(){
        if(rootView != null){
            rootView.postDelayed(() -> {
                if(rootView != null){
                    updateRootWidth();
                }
            },350);
        }
    }

    /**
     * Only a positive result deletes the favorite; the callback returns true in every case. The
     * button text is the longer delete string under a Chinese locale and the short one otherwise.
     */
    public void confirmDelete(CollectInfoBean collectInfoBean) {
        DialogManager.debounceShowConfirmDialog(activity, ResourceUtils.getString(R.string.network_tip_title),
                ResourceUtils.getString(R.string.delete_selected_favourite_confirm_tip),
                ResourceUtils.getString(FavoriteUtils.isChineseLocale() ? R.string.delete_favourite : R.string.delete),
                ResourceUtils.getString(R.string.network_tip_exit),
                new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean positiveResult, boolean noMoreAsk) {
                        if (positiveResult) {
                            deleteFavourite(collectInfoBean);
                        }
                        return true;
                    }
                }, ResourceUtils.getColor(R.color.readme_text_color_ai), true);
    }

    public void showRenameDialog(CollectInfoBean collectInfoBean) {
        CollectDialogUtils.showRenameDialog(activity, "mp_detail", collectInfoBean, ResourceUtils.getString(R.string.label_rename),
                ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel), new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                        StatsReporter.report("mp_detail", "rename_cancel", collectInfoBean);
                    }

                    // The confirmed title is stored both as the title and as the user-defined
                    // title before renameFavourite persists it or hands it to the host.
                    @Override
                    public void onConfirm(String title) {
                        collectInfoBean.setTitle(title);
                        collectInfoBean.setUserDefinedTitle(title);
                        renameFavourite(collectInfoBean);
                        StatsReporter.report("mp_detail", "rename_enter", collectInfoBean);
                    }
                });
    }

    /**
     * Each text change posts a cursor scroll check to run after layout. The complete button
     * follows the trimmed text: "   " disables it, and "a " enables it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    adjustScrollForCursor();
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                if (toolbar != null) {
                    toolbar.setRightButtonEnable(false);
                }
            } else {
                if (toolbar != null) {
                    toolbar.setRightButtonEnable(true);
                }
            }
            editText.post(new Runnable() {
                @Override
                public void run() {
                    adjustScrollForCursor();
                }
            });
        }
    };

}
