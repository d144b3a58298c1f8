/*
 * Builds the top action bar of a favorite's detail page and wires its back, title, speak, nail and
 * more-options actions once bind supplies the entity. Which actions appear depends on the entity's
 * classification, region, the favorite switch and orientation. A SpeakManager listener registered
 * in the constructor keeps speakActionState, and with it the speak icon, in line with whether this
 * entity is being read aloud. Nail clicks post RxBus events and ask for the nail process first
 * when it is not running. bind must run before any click, since the handlers dereference
 * favoriteEntity and moreOption. release undoes the registrations.
 */
package com.vivo.favorite.ui.widget.scrollandhide;

import core.listener.Refreshable;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vivo.favorite.controller.speak.BaseState;
import com.vivo.favorite.controller.speak.ISpeakStateChangeListener;
import com.vivo.favorite.controller.speak.Idle;
import com.vivo.favorite.controller.speak.Speak;
import com.vivo.favorite.controller.speak.SpeakManager;
import com.vivo.favorite.controller.speak.SpeakNotification;
import com.vivo.favorite.event.AddNailEvent;
import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.sdk.utils.NetworkUtils;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager;
import com.vivo.favorite.ui.widget.FavouriteActionBar;
import com.vivo.favorite.utils.SpeakUtilKt;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;

import app.favorite.report.CommonCollectData;

import request.HeavyWorker;

import app.util.ThreadUtils;
import app.util.PlatformUtils;
import app.util.IrregularScreenUtils;
import app.util.FeatureUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;

import org.jetbrains.annotations.NotNull;

public class FavoriteActionLayout extends RelativeLayout {
    private static final String TAG = "FavouriteActionLayout";
    private FavouriteActionBar actionBar;
    private FavoriteDetailMoreOption moreOption;
    private FavoriteEntity favoriteEntity;
    private BackListener backListener;
    private TitleListener detailTitleListener;
    public static int STATE_SPEAKING = 1;  //正在语音合成
    public static int STATE_IDLE = 2; //空闲状态
    /**
     * Starts idle and decides whether a speak click stops playback or starts it.
     */
    private int speakActionState = STATE_IDLE;
    private int sourceIndex;
    /**
     * Passed to the more-options menu built in bind, so it must be set before bind to reach that
     * menu.
     */
    public Refreshable favoriteCallback;

    /**
     * A Speak state marks this layout speaking only when both entities are non-null and equal. Any
     * other Speak case, and every Idle state, marks it idle. Other state types leave it unchanged.
     */
    private ISpeakStateChangeListener speakStateListener = new ISpeakStateChangeListener() {
        @Override
        public void onChange(@NotNull BaseState state, FavoriteEntity entity) {
            if (state instanceof Speak) {
                if (entity != null && favoriteEntity != null) {
                    // 正在合成
                    if (favoriteEntity.equals(entity)) {
                        setSpeakActionState(STATE_SPEAKING);
                    } else {
                        setSpeakActionState(STATE_IDLE);
                    }
                    return;
                }
                // 异常都置为空闲状态
                setSpeakActionState(STATE_IDLE);
            } else if (state instanceof Idle) {
                // 空闲状态
                setSpeakActionState(STATE_IDLE);
            }
        }
    };

    public FavoriteActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays registered until release removes it, so each layout must be released to stop
        // receiving updates.
        SpeakManager.Companion.get().addStatusChangeListener(speakStateListener);
        handler = new Handler(context.getMainLooper());
        inflateActionBar();
    }

    Handler handler;

    /**
     * A second click while speaking stops playback. Otherwise, if playback of another favorite is
     * running, it switches to this one, or stops with a toast when this one cannot be spoken; if
     * this same favorite is already playing, nothing happens. When nothing plays, the favorite is
     * spoken if supported and either cached or online. The speaking state is set later by the
     * listener, not here.
     */
    private void onSpeakClick() {
        SpeakManager manager = SpeakManager.Companion.get();
        if (speakActionState == STATE_SPEAKING) {
            manager.exitSpeak();
            setSpeakActionState(STATE_IDLE);
        } else {
            FloatingBallManager.Companion.getInstance().registerSpeakManager();
            SpeakNotification.getInstance();
            FavoriteLog.info(TAG, "speak manager is speaking: " + manager.isSpeaking());
            if (manager.isSpeaking()) {
                // 正在播放时点了播放
                final FavoriteEntity current = manager.getCurrentFavorite();
                if (!favoriteEntity.equals(current)) {
                    // 正在播放时点了另一个收藏
                    if (!manager.canBeSpeak(favoriteEntity)) {
                        ToastManager.showToast(getContext(), ResUtils.getString(R.string.not_supported_voice), 2000);
                        manager.exitSpeak();
                    } else {
                        manager.speak(favoriteEntity);
                    }
                } else {
                    FavoriteLog.info(TAG, "tts is speaking,and the favorite is same with current!");
                }
            } else {
                if (!manager.canBeSpeak(favoriteEntity)) {
                    ToastManager.showToast(getContext(), ResUtils.getString(R.string.not_supported_voice), 2000);
                    CollectFavoriteData.reportSpeakFavorite(favoriteEntity, "1");
                } else if (favoriteEntity.getCacheState() == 1) {
                    manager.speak(favoriteEntity);
                    CollectFavoriteData.reportSpeakFavorite(favoriteEntity, "0");
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    String msg = getResources().getString(R.string.fail_to_connect_network);
                    ToastManager.showToast(getContext(), msg, 2000);
                } else {
                    manager.speak(favoriteEntity);
                    CollectFavoriteData.reportSpeakFavorite(favoriteEntity, "0");
                }
            }

        }
    }

    private void refreshSpeakState() {
        // Changes the state only when isNetworkOffline returns true; otherwise the current state
        // is kept. A paused favorite that matches this entity also counts as speaking.
        if(SpeakUtilKt.isNetworkOffline()) {
            SpeakManager manager = SpeakManager.Companion.get();
            if (!manager.isSpeaking() && !manager.isPause()) {
                // 空闲状态
                setSpeakActionState(STATE_IDLE);
                return;
            } else {
                // 正在播放或者暂停状态时
                final FavoriteEntity current = manager.getCurrentFavorite();
                if (favoriteEntity.equals(current)) {
                    // 跟当前收藏是同一个
                    setSpeakActionState(STATE_SPEAKING);
                    return;
                }
            }
            // 其他情况都置为空闲状态
            setSpeakActionState(STATE_IDLE);
        }
    }

    private void addNail() {
        // Posts to the main-process tag, unlike release, which posts to the nail-process tag.
        RxBus.getInstance().post(new AddNailEvent(favoriteEntity), "com.vivo.favorite");
        CommonCollectData.reportBtnClick(favoriteEntity, ResUtils.getString(R.string.btn_nail), "dp");
    }

    private void addNailDelayed() {
        // Runs addNail on the main thread after 1000 ms; it is used only right after a
        // NailProcessEvent(2) is posted because the nail process was not running.
        HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                addNail();
            }
        },1000L);
    }

    private void bindActionBar() {
        updateMargins();
        // The speak action appears only when isNetworkOffline holds, the entity can be spoken, and
        // either its classification is non-zero or the favorite switch is off. A classification 0
        // entity with the switch on gets no speak action.
        if (SpeakUtilKt.isNetworkOffline()
                && SpeakManager.Companion.get().canBeSpeak(favoriteEntity)
                && (favoriteEntity.getClassification() != 0 || !FavoriteSwitchPrefsUtil.isFavoriteEnabled())) {
            actionBar.setSpeakAction(true, new FavouriteActionBar.ActionClickListener() {
                @Override
                public void onAction() {
                    // Classification 2 additionally reports a page event before the speak click is
                    // handled.
                    if (favoriteEntity.getClassification() == 2) {
                        CommonCollectData.reportPageEventOverseas(ResUtils.getString(R.string.vcode_speak_favorite), "tp");
                    }
                    onSpeakClick();
                }
            });
        } else {
            actionBar.setSpeakAction(false, null);
        }
        // The nail action needs a non-overseas build, classification 0 and the favorite switch on.
        // Landscape in the system configuration then hides it regardless.
        boolean isNailVisible = !PlatformUtils.isOverseas() && favoriteEntity.getClassification() == 0 && FavoriteSwitchPrefsUtil.isFavoriteEnabled();
        if(Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            isNailVisible = false;
        }
        // The setters are chained, so each returns the action bar; the listeners read backListener
        // and detailTitleListener at click time.
        actionBar.setNavigationWithListener(sourceIndex, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(backListener != null) {
                            FavoriteLog.error(TAG, "onClick: setBackButton");
                            backListener.onBack();
                        }
                    }
                })
                .setTitleAction(getResources().getString(R.string.detail), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailTitleListener != null) {
                    FavoriteLog.error(TAG, "onClick: setTitleButton");
                    detailTitleListener.onTitleClick();
                }
            }
        })
                .setNailAction(isNailVisible, new FavouriteActionBar.ActionClickListener() {
                    @Override
                    public void onAction() {
                            if(!ThreadUtils.isProcessRunning(getContext(), "com.vivo.favorite:nail")) {
                                RxBus.getInstance().post(new NailProcessEvent(2),"com.vivo.favorite");
                                addNailDelayed();
                                FavoriteLog.debug(TAG, "delay nail");
                            }else {
                                addNail();
                                FavoriteLog.debug(TAG, "add nail");
                            }
                    }
                })
                .setCloseListener(new FavouriteActionBar.ActionClickListener() {
            @Override
            public void onAction() {
                // moreOption is created in bind after this method returns, and it is read only
                // when the close action is clicked.
                moreOption.show(getContext(), actionBar.getToolbar());
            }
        });
    }

    /**
     * The field is updated at once and the icon update is posted to the action bar's queue, so
     * callers need not be on the UI thread. Both branches use the same label text; only the icon
     * and the accessibility description differ.
     */
    private void setSpeakActionState(int state) {
        speakActionState = state;
        if (actionBar == null) {
            FavoriteLog.warn(TAG, "actionBar play ImageView is null");
            return;
        }
        actionBar.post(new Runnable() {
            @Override
            public void run() {
                if(state == STATE_SPEAKING){
                    actionBar.updateSpeakItem(R.drawable.ic_speak_open,  ResUtils.getString(R.string.speak_open));
                    TalkBackUtils.setAccessibilityDescription(actionBar.getSpeakView(), ResUtils.getString(R.string.talkback_checkable_close));
                } else {
                    actionBar.updateSpeakItem(R.drawable.ic_speak_close, ResUtils.getString(R.string.speak_open));
                    TalkBackUtils.setAccessibilityDescription(actionBar.getSpeakView(), ResUtils.getString(R.string.talkback_checkable_open));
                }
            }
        });
    }

    public void inflateActionBar() {
        // Inflating with this as the root attaches the layout to this view, so the action bar is
        // found inside it.
        View view = View.inflate(getContext(), R.layout.favourite_action_layout, this);
        actionBar = view.findViewById(R.id.detail_action_bar);
        if (!PlatformUtils.isOverseas()) {
            // Outside overseas builds, the nail process is asked to start as soon as the layout is
            // created.
            RxBus.getInstance().post(new NailProcessEvent(2), "com.vivo.favorite");
        }
    }

    /**
     * Undoes the constructor and bind: unregisters from RxBus, destroys the menu, removes the
     * speak listener, and outside overseas builds posts NailProcessEvent(3) to the nail process.
     */
    public void release() {
        RxBus.getInstance().unregister(this);
        if (moreOption != null) {
            moreOption.destroy();
        }
        SpeakManager.Companion.get().removeStatusChangeListener(speakStateListener);
        if (!PlatformUtils.isOverseas()) {
            RxBus.getInstance().post(new NailProcessEvent(3), "com.vivo.favorite:nail");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only acts when FeatureUtils.isFolded returns true. Landscape hides the nail action.
        // Portrait restores it by the same rules as bindActionBar, except that a missing entity
        // counts as classification 0.
        if(FeatureUtils.isFolded()){
            FavoriteLog.debug(TAG, "onConfigurationChanged: orientation = " + newConfig.orientation);
            if(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){
                actionBar.setNailAction(false,null);
                return;
            }
            if((favoriteEntity == null || favoriteEntity.getClassification() == 0)
                    && !PlatformUtils.isOverseas() && FavoriteSwitchPrefsUtil.isFavoriteEnabled()){
                FavoriteLog.debug(TAG, "onConfigurationChanged: url article");
                actionBar.setNailAction(true, new FavouriteActionBar.ActionClickListener() {
                    @Override
                    public void onAction() {
                        if(!ThreadUtils.isProcessRunning(getContext(), "com.vivo.favorite:nail")) {
                            RxBus.getInstance().post(new NailProcessEvent(2),"com.vivo.favorite");
                            addNailDelayed();
                            FavoriteLog.debug(TAG, "delay nail");
                        }else {
                            addNail();
                            FavoriteLog.debug(TAG, "add nail");
                        }
                    }
                });
            } else {
                FavoriteLog.debug(TAG, "onConfigurationChanged: not url article");
                actionBar.setNailAction(false,null);
            }
        }
    }

    public void bind(@NonNull FavoriteEntity entity,int index) {
        // The fields are set first because refreshSpeakState and bindActionBar read them. The menu
        // is built last with the callback current at this moment.
        this.favoriteEntity = entity;
        sourceIndex = index;
        refreshSpeakState();
        bindActionBar();
        this.moreOption = new FavoriteDetailMoreOption(getContext(), favoriteEntity, favoriteCallback);
    }

    public void updateMargins(){
        // The top margin is 0 when isFolded is true; otherwise it is the notch height on supported
        // irregular screens, or the status bar height.
        int marginValue = FeatureUtils.isFolded() ? 0 : (IrregularScreenUtils.isSupported() ? IrregularScreenUtils.getEarHeight() : FeatureUtils.getStatusBarHeight());
        LayoutParams lp = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
        // Only the top margin is set; the other three are zeroed.
        lp.setMargins(0, marginValue, 0, 0);
    }
    public interface BackListener{
        void onBack();
    }

    public void setBackBtnClick(BackListener listener) {
        backListener= listener;
    }
    public void setBackIcon(int resId){
        // actionBar is set in the constructor, so this can be called before bind.
        actionBar.setNavigationIconRes(resId);
    }
    public interface TitleListener{
        void onTitleClick();
    }

    public void  setDetailTitleClick(TitleListener listener){
        detailTitleListener = listener;
    }

    public void setFavoriteCallback(Refreshable callback) {
        this.favoriteCallback = callback;
    }
}
