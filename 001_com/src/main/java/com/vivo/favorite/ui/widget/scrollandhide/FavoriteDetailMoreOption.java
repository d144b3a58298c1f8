/*
 * Builds and runs the overflow menu of a favorite's detail screen, with speak, share, edit,
 * rename, delete and open-in-browser or open-in-app actions. show fills two parallel lists, one of
 * labels and one of enum actions, and hands the labels to a popup; a click position is mapped back
 * through the action list in onMoreOptionSelected. The speak label switches between start and stop
 * through setSpeakState, driven by the speak manager's listener, by toggleSpeak and by
 * refreshSpeakOption. The constructor registers with RxBus and with the speak manager, so destroy
 * must be called to undo both.
 */
package com.vivo.favorite.ui.widget.scrollandhide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.controller.speak.BaseState;
import com.vivo.favorite.controller.speak.ISpeakStateChangeListener;
import com.vivo.favorite.controller.speak.Idle;
import com.vivo.favorite.controller.speak.Speak;
import com.vivo.favorite.controller.speak.SpeakManager;
import com.vivo.favorite.controller.speak.SpeakNotification;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.sdk.utils.NetworkUtils;
import com.vivo.favorite.ui.DetailActivity;
import com.vivo.favorite.ui.FavoriteEditActivity;
import com.vivo.favorite.ui.OriginOpenFailActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager;
import com.vivo.favorite.utils.SpeakUtilKt;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.NailOperateUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.ShareUtils;
import com.vivo.favorite.utils.FavoriteUtils;

import core.listener.Refreshable;

import dialog.DialogManager;

import request.HeavyWorker;

import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteLog;

import app.util.FavoriteSwitchPrefsUtil;

import app.favorite.report.CommonCollectData;

import favorite.dialog.FavoriteEditDialog;

import rx.functions.Action1;

import org.jetbrains.annotations.NotNull;

import popuphelper.ItemInfo;

public class FavoriteDetailMoreOption {

    private static final String TAG = "FavoriteDetailMoreOption";
    // Speak state of the current favorite
    private static final int SPEAK_STATE_START = 1;
    private static final int SPEAK_STATE_STOP = 2;
    /**
     * Replaced with a new popup on each show; the speak listener and the configuration subscriber
     * dismiss whichever one is current.
     */
    private VListPopupWindow popupWindow;

    private final Context context;
    /**
     * Kept index-aligned with moreOptions: entry i is the label shown for action i, so both lists
     * must always be cleared and filled together.
     */
    private final List<ItemInfo> optionLabels = new ArrayList<>();
    private final FavoriteEntity favorite;
    private final Refreshable callback;
    /**
     * Click positions from the popup index into this list, so its order is the display order built
     * by show, not the enum's declaration order.
     */
    private final ArrayList<MoreOption> moreOptions = new ArrayList<>();
    /**
     * Starts as stopped; it only changes once show has filled the lists, because setSpeakState
     * returns early while they are empty.
     */
    private int speakState = SPEAK_STATE_STOP;
    /**
     * Mirrors speak manager state changes onto this menu's speak label.
     */
    private final ISpeakStateChangeListener speakStateListener = new ISpeakStateChangeListener() {
        @Override
        public void onChange(@NotNull BaseState currentState, FavoriteEntity readedFavorite) {
            // While speaking, the label reads stop only if the favorite being read equals this
            // one; another favorite or a null on either side gives the start label.
            if (currentState instanceof Speak) {
                if (readedFavorite != null && favorite != null) {
                    if (favorite.equals(readedFavorite)) {
                        setSpeakState(SPEAK_STATE_START);
                    } else {
                        setSpeakState(SPEAK_STATE_STOP);
                    }
                } else {
                    setSpeakState(SPEAK_STATE_STOP);
                }
            } else if (currentState instanceof Idle) {
                setSpeakState(SPEAK_STATE_STOP);
                // The dismiss is posted to the main thread because the popup is a view and this
                // callback may arrive on another thread.
                HeavyWorker.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        }
    };

    /**
     * Both registrations here stay in place until destroy removes them.
     */
    public FavoriteDetailMoreOption(Context context, FavoriteEntity favorite, Refreshable callback) {
        RxBus.getInstance().register(this);
        this.context = context;
        this.favorite = favorite;
        this.callback = callback;
        SpeakManager.Companion.get().addStatusChangeListener(speakStateListener);
    }

    /**
     * Runs on the main thread for each Configuration posted on RxBus, closing the open popup.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void dismissPopupWindow(Configuration configuration) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Asks before deleting; a no answer returns at once and nothing is deleted.
     */
    private void showDeleteConfirmDialog() {
        DialogManager.ButtonCallback buttonCallback = new DialogManager.ButtonCallback() {
            @Override
            public boolean onResult(DialogInterface dialog, boolean yesButtonClick, boolean checkBoxChecked) {
                if (!yesButtonClick) {
                    return true;
                }
                Action1<Throwable> error = new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "call:[cancelFavorite] deleteFavorite error " + throwable.getMessage());
                    }
                };
                // After a successful delete, the favorite's nail flag and cached files are cleared
                // before the callback refreshes the screen; errors are only logged, so a failed
                // delete leaves the screen unchanged.
                Action1<Void> task = new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        FavoriteLog.debug(TAG, "call:[cancelFavorite] deleteFavorite");
                        NailOperateUtils.clearNailFavoriteFlag(favorite);
                        FavoriteUtils.deleteCachedFiles(favorite);
                        if (callback != null) {
                            callback.refresh();
                        }
                    }
                };
                // Type 2 entries take the scroll-shot delete path; every other type uses
                // deleteFavoriteAll.
                if (favorite.getType() == 2) {
                    DataAccessManager.getInstance().getRxDataAccessMaker().deleteScrollShotFavorite(favorite).subscribe(task, error);
                } else {
                    DataAccessManager.getInstance().getRxDataAccessMaker().deleteFavoriteAll(favorite).subscribe(task, error);
                }
                return true;
            }
        };

        DialogManager.showDialogWithCheck(context, ResUtils.getString(R.string.network_tip_title),
                context.getString(R.string.delete_favourite_confirm),
                FavoriteUtils.isChineseLocale() ? context.getString(R.string.delete_favourite) : context.getString(R.string.delete),
                context.getString(R.string.network_tip_exit),
                buttonCallback, ResUtils.getColor(R.color.readme_text_color_ai), false);
    }

    /**
     * Stops speaking if this favorite's label shows the started state; otherwise tries to start
     * reading it, showing a toast when it can't.
     */
    private void toggleSpeak(Context context) {
        SpeakManager speakManager = SpeakManager.Companion.get();
        // Stopping sets the label at once, while starting leaves it to the listener's Speak event.
        if (speakState == SPEAK_STATE_START) {
            speakManager.exitSpeak();
            setSpeakState(SPEAK_STATE_STOP);
        } else {
            // The floating ball registration and the notification instance are set up before any
            // speak call below.
            FloatingBallManager.Companion.getInstance().registerSpeakManager();
            SpeakNotification.getInstance();
            FavoriteLog.info(TAG, "speak manager is speaking: " + speakManager.isSpeaking());
            // When something is already being read, no speak report is sent on any branch.
            if (speakManager.isSpeaking()) {
                FavoriteEntity speakingFavorite = speakManager.getCurrentFavorite();
                // Same favorite already being read: nothing is restarted.
                if (favorite.equals(speakingFavorite)) {
                    FavoriteLog.info(TAG, "tts is speaking,and the favorite is same with current!");
                } else if (!speakManager.canBeSpeak(favorite)) {
                    ToastManager.showToast(context, ResUtils.getString(R.string.not_supported_voice), 2000);
                    speakManager.exitSpeak();
                } else {
                    speakManager.speak(favorite);
                }
            } else if (!speakManager.canBeSpeak(favorite)) {
                ToastManager.showToast(context, ResUtils.getString(R.string.not_supported_voice), 2000);
                CollectFavoriteData.reportSpeakFavorite(favorite, "1");
            } else if (favorite.getCacheState() == 1) {
                speakManager.speak(favorite);
                CollectFavoriteData.reportSpeakFavorite(favorite, "0");
            } else if (!NetworkUtils.isNetworkAvailable()) {
                ToastManager.showToast(context, ResUtils.getString(R.string.fail_to_connect_network), 2000);
            } else {
                speakManager.speak(favorite);
                CollectFavoriteData.reportSpeakFavorite(favorite, "0");
            }
        }
    }

    /**
     * Brings the speak label in line with the manager when the menu opens.
     */
    private void refreshSpeakOption() {
        // Nothing changes unless SpeakUtilKt.isNetworkOffline() is true, the same condition show
        // requires before adding the speak item.
        if (!SpeakUtilKt.isNetworkOffline()) {
            return;
        }
        SpeakManager speakManager = SpeakManager.Companion.get();
        // A paused reading counts like an active one, so pausing this favorite still shows the
        // stop label.
        if (!speakManager.isSpeaking() && !speakManager.isPause()) {
            setSpeakState(SPEAK_STATE_STOP);
        } else {
            FavoriteEntity speakingFavorite = speakManager.getCurrentFavorite();
            if (favorite.equals(speakingFavorite)) {
                setSpeakState(SPEAK_STATE_START);
            } else {
                setSpeakState(SPEAK_STATE_STOP);
            }
        }
    }

    /**
     * Falls back to a failure screen, keyed by the favorite's createTime, when the deep link can't
     * be opened.
     */
    private void openInOriginApp(Context context, String deepLink, String packageName) {
        // The deep link uses the passed context, while the fallback intent and its start use the
        // field context.
        if (!FavoriteUtils.openDeepLinkInApp(context, deepLink, packageName) && favorite != null) {
            Intent intent = new Intent(this.context, OriginOpenFailActivity.class);
            intent.putExtra("createTime", favorite.getCreateTime());
            this.context.startActivity(intent);
        }
    }

    /**
     * Maps a popup position to its action; e.g. with speak enabled, type not 4, classification 0
     * and a deep link, positions 0 to 5 are Speak, Share, Rename, CancelFavorite, ViewInBrowser
     * and ViewInOriginApp.
     */
    private void onMoreOptionSelected(int position) {
        MoreOption moreOption = moreOptions.get(position);
        switch (moreOption) {
            case ViewInBrowser:
                // Only classification 0 opens a web page, and type 2 is passed as the scroll-shot
                // flag.
                if (favorite.getClassification() == 0) {
                    boolean isScrollshot = favorite.getType() == 2;
                    FavoriteUtils.openWebPage(context, favorite.getUrl(), isScrollshot);
                }
                break;
            case Edit:
                if (favorite.getClassification() == 2) {
                    Intent intent = new Intent(context, FavoriteEditActivity.class);
                    // NEW_TASK lets the start work from a non-activity context; CLEAR_TOP reuses
                    // an edit screen already in the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("createTime", favorite.getCreateTime());
                    // A missing edit activity is logged instead of crashing the menu.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        FavoriteLog.error(TAG, "onClick: FavoriteEditActivity", e);
                    }
                }
                break;
            case Rename:
                DialogManager.showFavoriteEdit(context, favorite, null, ResUtils.getString(R.string.label_rename),
                        ResUtils.getString(R.string.confirm), ResUtils.getString(R.string.cancel), new FavoriteEditDialog.FavoriteEditCallback() {
                            @Override
                            public void onConfirm(String title) {
                                // The shared entity is retitled before it is persisted; a failed
                                // update puts the old title back.
                                String oldTitle = favorite.getTitle();
                                favorite.setTitle(title);
                                renameFavorite(favorite, oldTitle);
                            }
                        });
                break;
            // Deletion only happens after the confirm dialog.
            case CancelFavorite:
                showDeleteConfirmDialog();
                break;
            case ViewInOriginApp:
                openInOriginApp(context, favorite.getDeeplink(), favorite.getPackageName());
                break;
            // Sharing always happens; only the report differs by classification.
            case Share:
                ShareUtils.shareFavorite(context, favorite, context.getString(R.string.share_dialog_title), "0");
                if (favorite.getClassification() == 2) {
                    CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.btn_share), "tp");
                } else {
                    CollectFavoriteData.reportShareButtonClick(favorite, "dp_m", "0");
                }
                break;
            case Speak:
                if (favorite.getClassification() == 2) {
                    CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.speak_favorite), "tp");
                }
                toggleSpeak(context);
                break;
        }
    }

    /**
     * Persists the already-retitled entity and puts oldTitle back if the update fails.
     */
    private void renameFavorite(FavoriteEntity favorite, String oldTitle) {
        DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(favorite).subscribe(new rx.Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                // If the activity is finishing, the success toast and the report are skipped; the
                // new title is already stored.
                if (((DetailActivity) context).isFinishing()) {
                    return;
                }
                FavoriteLog.debug(TAG, "onNext:[renameFavoriteTitle2Db] rename favoriteTitle success! favorite : " + favorite.toString());
                ToastManager.showToast(context, ResUtils.getString(R.string.title_rename_success), 2000);
                CollectFavoriteData.reportRenameFavourite(FavoriteDetailMoreOption.this.favorite, "dp", "succ");
            }

            @Override
            public void onError(Throwable e) {
                FavoriteLog.error(TAG, "onError:[renameFavoriteTitle2Db] rename favoriteTitle favorite : " + favorite.toString(), e);
                // Restores the in-memory title so the entity matches the stored data again.
                favorite.setTitle(oldTitle);
            }

            @Override
            public void onCompleted() {
                // nothing to do
            }
        });
    }

    /**
     * Stores the state and swaps the label of the Speak entry in place; the entry count and order
     * stay the same.
     */
    private void setSpeakState(int newState) {
        // Before show has built the lists this is a no-op and speakState stays as it was.
        if (moreOptions.isEmpty() || optionLabels.isEmpty()) {
            return;
        }
        speakState = newState;
        // The index is -1 when show left speak out, and then only speakState changes.
        int index = moreOptions.indexOf(MoreOption.Speak);
        if (index == -1) {
            return;
        }
        if (newState == SPEAK_STATE_START) {
            optionLabels.set(index, new ItemInfo(ResUtils.getString(R.string.article_speak_stop)));
        } else {
            optionLabels.set(index, new ItemInfo(ResUtils.getString(R.string.article_speak)));
        }
    }

    /**
     * Must be called when the screen goes away, or the speak manager and RxBus keep references to
     * this object.
     */
    public void destroy() {
        SpeakManager.Companion.get().removeStatusChangeListener(speakStateListener);
        RxBus.getInstance().unregister(this);
    }

    /**
     * Rebuilds both lists on each call, so the entries follow the favorite's current state; e.g.
     * classification 2 and type 4 give just Share, Edit and the delete entry at positions 0, 1 and
     * 2.
     */
    public void show(Context context, VToolbar anchorView) {
        Resources resources = this.context.getResources();

        // Both lists are cleared together to keep their indexes aligned.
        optionLabels.clear();
        moreOptions.clear();
        // All four checks must pass for speak to be offered.
        boolean speakEnabled = SpeakUtilKt.isNetworkOffline() && SpeakManager.Companion.get().canBeSpeak(favorite) && favorite.getClassification() == 0 && FavoriteSwitchPrefsUtil.isFavoriteEnabled();
        if (speakEnabled) {
            optionLabels.add(new ItemInfo(resources.getString(R.string.article_speak)));
            moreOptions.add(MoreOption.Speak);
            // Called after the Speak entry is added, so setSpeakState finds a non-empty list and a
            // valid index.
            refreshSpeakOption();
        }
        optionLabels.add(new ItemInfo(resources.getString(R.string.share_dialog_title)));
        moreOptions.add(MoreOption.Share);
        if (favorite.getClassification() == 2) {
            optionLabels.add(new ItemInfo(resources.getString(R.string.favorite_edit)));
            moreOptions.add(MoreOption.Edit);
        }
        // Type 4 entries get no rename entry.
        if (4 != favorite.getType()) {
            optionLabels.add(new ItemInfo(resources.getString(R.string.label_rename)));
            moreOptions.add(MoreOption.Rename);
        }
        optionLabels.add(new ItemInfo(FavoriteUtils.isChineseLocale() ?
                resources.getString(R.string.delete_favourite) : resources.getString(R.string.delete)));
        moreOptions.add(MoreOption.CancelFavorite);
        if (favorite.getClassification() == 0) {
            optionLabels.add(new ItemInfo(resources.getString(R.string.view_in_browser)));
            moreOptions.add(MoreOption.ViewInBrowser);
            // Open in app needs a non-empty deep link and a package name other than one fixed
            // package.
            if (!TextUtils.isEmpty(favorite.getDeeplink()) && !TextUtils.equals("com.vivo.browser", favorite.getPackageName())) {
                optionLabels.add(new ItemInfo(resources.getString(R.string.view_in_origin_app)));
                moreOptions.add(MoreOption.ViewInOriginApp);
            }
            FavoriteLog.debug(TAG, "getDeeplink =" + favorite.getDeeplink() + ", getPackageName =" + favorite.getPackageName());
        }

        // The popup gets the passed context, while labels come from the field context's resources.
        popupWindow = new VListPopupWindow(context);
        popupWindow.setItems(optionLabels);
        popupWindow.setPositionMode(0);
        popupWindow.resetOffsetFlags();
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the action runs, so dialogs or activities opened
                // by the action don't sit under it.
                popupWindow.dismiss();
                onMoreOptionSelected(position);
            }
        });
        // The popup hangs from the toolbar's own popup anchor view, not the toolbar itself.
        View anchor = anchorView.getPopupView();
        popupWindow.setAnchorView(anchor);
        popupWindow.show();
    }

    /**
     * Declaration order has no effect on the menu; show decides which entries appear and in what
     * order.
     */
    private enum MoreOption {
        ViewInBrowser,
        Edit,
        Rename,
        CancelFavorite,
        ViewInOriginApp,
        Share,
        Speak
    }
}
